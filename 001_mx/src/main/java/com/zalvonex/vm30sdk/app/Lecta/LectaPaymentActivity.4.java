package com.zalvonex.vm30sdk.app.Lecta;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvonex.vm30sdk.R;
import com.zalvonex.vm30sdk.app.peticiones.ConexionRest;
import com.zalvonex.vm30sdk.app.peticiones.RequestApi;
import com.zalvonex.vm30sdk.utils.ApiKeyUtil;
import com.melmerio.vm20sdk.api.EmvApi;
import com.melmerio.vm20sdk.api.KeyApi;
import com.melmerio.vm20sdk.api.LcdApi;
import com.melmerio.vm20sdk.api.PedApi;
import com.melmerio.vm20sdk.utils.CommonConvert;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.TimeZone;

import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LectaPaymentActivity extends AppCompatActivity {

    private RequestApi apiService;
    private static final String TAG = LectaPaymentActivity.class.getName();


    private  Dialog dialog;
    /**
     * Passed to every ConexionRest built here.
     */
    private String ambiente = "DES";

    private String amount = "00";
    private String serialNumber ="" ;
    private Hashtable<String,String> pagoData;
    private Hashtable<String,String> myDecodeData;
    private TextView statusEditText;
    private String dataSentToServer = "";
    private JSONObject jsonAnswerFromServer = null;
    /**
     * Read once at construction and used by getBlowfishKey.
     */
    private String KEY = ApiKeyUtil.shared().getBlowKey();
    private boolean activeTransaction = false;

    private String productId= "Pago";
    private String cashbackAmount = "";
    /**
     * Chip reads take the online-result path in the server answer; the default is true.
     */
    private boolean chipRead = true;
    private boolean waitForRemove= false;
    private boolean secondServerRquest = false;
    private String numeroAutorizacion = "";
    private String folioZalvoNex = "";
    private boolean batchDataRespuesta = false;
    private boolean OnlineProcessRespuesta= false;
    private String tipoMpos = "";
    private boolean pasaPantalla= false;
    private boolean isNFC = false;
    private String idUsuario = "";

    /**
     * Sleeps 5 seconds on the calling thread before completing, so it must not run on the UI
     * thread; the toast is posted back to it.
     */
    private void simulated3030(){
        try {
            Thread.sleep(5000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Completes the EMV transaction with the "3030" ("00", approved) response code
        final int finalRet = EmvApi.EMV_Complete_Api((byte) 0, CommonConvert.ascStringToBCD("3030"), new byte[2], 0,
                new byte[2], 0, new byte[400], 0);
        Log.e("complete", "ret = " + finalRet);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), "ret = " + finalRet, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the amount, plus cashback only when it is not empty; confirm sends pagoData and
     * myDecodeData, cancel finishes without setting a result.
     */
    private  void askForConfirmation (){


        String text = getString(R.string.amount)+" : $ "+amount;

        if(!cashbackAmount.equals("")){
            text=text+"\n"+getString(R.string.cashback_amount)+ ": "+"$"+cashbackAmount;
        }

        dialog = new Dialog(this,android.R.style.Theme_DeviceDefault_Dialog_Alert);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.confirm_dialog);
        Log.e("PRODUCT","2 CANCEL: "+productId);

        // The title depends on productId matching "Cancelacion de Pago" ignoring case, the same
        // test that routes the send.
        if (productId.equalsIgnoreCase("Cancelacion de Pago")){
            dialog.setTitle("Confirmar Monto a Cancelar");
        }else{
            dialog.setTitle(getString(R.string.confirm_amount));
        }
        TextView textView = (TextView)dialog.findViewById(R.id.messageTextView);
        textView.setText(text);
        dialog.findViewById(R.id.confirmButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG,"ddddddddd");
                sendPostRequest(pagoData,myDecodeData);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Adds tipoDispositivo and idUsuario to the caller's object, and ksn only for BLUETOOTH;
     * returns "" when anything throws.
     */
    public String enviarTransaccion (JSONObject p_data){

        ConexionRest conexion = new ConexionRest(ambiente, this);
        String json="";

        Log.e("Parametros", "Payment: "+p_data);
        try {

                Log.e("KSN","SE AGREGA KSN");
                Log.e("KSN","TIPO BT: "+tipoMpos);
                p_data.put("tipoDispositivo",tipoMpos);

            // accumulate turns an existing key into an array, so passing the same object twice
            // sends idUsuario as ["u","u"] instead of "u".
            p_data.accumulate("idUsuario",idUsuario);


            if (tipoMpos.equals("BLUETOOTH")){
                p_data.put("ksn",serialNumber);

                    }

            if(productId.equalsIgnoreCase("Cancelacion de Pago")){
                json = conexion.procesarCancelacion(p_data);
            }else{

                Log.e("Parametros", "Payment: "+p_data);
                json = conexion.procesarTransaccion(p_data);
            }
            Log.e("Respuesta", "Payment: "+json);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Same fields as enviarTransaccion plus a time-based key, then posts asynchronously; the
     * outcome arrives only through the callbacks.
     */
    public void enviarTransaccionRetrofit (JSONObject p_data){


        ConexionRest conexion = new ConexionRest(ambiente, this);


        try {

            Log.e("KSN","SE AGREGA KSN");
            Log.e("KSN","TIPO BT: "+tipoMpos);

            p_data.put("tipoDispositivo",tipoMpos);
            p_data.put("key",conexion.dateBlowfish());
            // accumulate turns an existing key into an array, so passing the same object twice
            // sends idUsuario as ["u","u"] instead of "u".
            p_data.accumulate("idUsuario",idUsuario);
            if (tipoMpos.equals("BLUETOOTH")){
                p_data.put("ksn",serialNumber);

            }

            if(productId.equalsIgnoreCase("Cancelacion de Pago")){

                // The Retrofit service takes a Gson JsonObject, so the org.json object is
                // converted through its string form.
                JsonObject json = (JsonObject) new JsonParser().parse(p_data.toString());
                Call<ResponseBody> call = apiService.procesarPago(json);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        // A non-2xx status clears activeTransaction and shows the invalid-answer
                        // message without parsing the body.
                        if(response.isSuccessful()) {

                            String c = "Json from server:"+response.body()+"Json to server:"+dataSentToServer+"Data From Card:"+statusEditText.getText().toString();
                            Log.e("CONTENT","C: "+c);

                            String jsonString ;
                            JSONObject json;
                            try {
                                // string() consumes the body and can be read only once; the log
                                // line above prints only the body object's toString, so the
                                // content is still unread when it reaches here.
                                jsonString = response.body().string();
                                json = new JSONObject(jsonString);
                                jsonAnswerFromServer = json;
                            } catch (JSONException e) {
                                statusEditText.setText(getString(R.string.invalid_server_answer));
                                return;
                            } catch (Exception e) {
                                statusEditText.setText(getString(R.string.invalid_server_answer));
                                return;
                            }




                            try {

                                if (json.has("pago")) {
                                    Log.e("PAGO", "Tiene pago");
                                    JSONObject jsonPago = json.getJSONObject("pago");
                                    if (jsonPago != null) {

                                        //Hacer el flujo de renviar al servidor en caso de EMV
                                        if(chipRead){


                                            // On a chip read with onlineProcessResult, the auth
                                            // number and folio are stored and the result goes to
                                            // the NFC or contact completion; the return skips the
                                            // result dialog below.
                                            if(jsonPago.has("onlineProcessResult")){

                                                Log.e("PAGO","Tiene pago: Online Proccess Result");

                                                secondServerRquest=true;
                                                OnlineProcessRespuesta=true;
                                                // getString throws if numeroAutorizacion or
                                                // folioZalvoNex is missing, and the outer catch then
                                                // skips the completion call entirely.
                                                numeroAutorizacion = jsonPago.getString("numeroAutorizacion");
                                                folioZalvoNex = jsonPago.getString("folioZalvoNex");

                                                String oProcess = jsonPago.getString("onlineProcessResult");

                                                Log.e("ONLINE","Process Result: "+oProcess);

                                                if(isNFC){
                                                    NFCOnlineTransComplete(0, oProcess);
                                                }else{
                                                    EMVICCOnlineTransComplete(0,oProcess);
                                                }

                                                return;
                                            }else{
                                                secondServerRquest=false;
                                                batchDataRespuesta = true;
                                            }
                                        }



                                        String chipResult = jsonPago.getString("estatus");

                                        // The match ignores case; an approved answer shows the
                                        // status plus the auth number, any other status is shown
                                        // as sent.
                                        if(chipResult.equalsIgnoreCase("APROBADO")){
                                            Log.e("SECOND","REQIEST: 1");
                                            numeroAutorizacion = jsonPago.getString("numeroAutorizacion");
                                            folioZalvoNex = jsonPago.getString("folioZalvoNex");
                                            chipResult = jsonPago.getString("estatus")+"\nNúmero Autorización: "+jsonPago.getString("numeroAutorizacion")+"\n";

                                            if(chipRead){

                                                if(!secondServerRquest ) {
                                                    Log.e("SECOND","REQIEST: 2");
                                                }

                                            }

                                        }else {
                                            Log.e(TAG, "Transaccion Aprobada : chipRead=" + chipResult);
                                            Log.e("SECOND","REQIEST: 3");
                                        }

                                        dismissDialog();


                                        dialog = new Dialog(LectaPaymentActivity.this, android.R.style.Theme_DeviceDefault_Dialog_Alert);
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.setContentView(R.layout.alert_dialog);
                                        dialog.setTitle(R.string.transaction_result);

                                        TextView textView = (TextView)dialog.findViewById(R.id.messageTextView);
                                        textView.setText(chipResult);

                                        dialog.findViewById(R.id.confirmButton)
                                                .setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        dismissDialog();
                                                        finish();

                                                    }
                                                });


                                        showAnswerFronServer();
                                        // Cleared so the next confirmation omits the cashback
                                        // line.
                                        cashbackAmount="";
                                        secondServerRquest=false;





                                    }

                                }else {
                                    Log.e("ERROR",
                                            "No se encontro la llave pago en el json");
                                    // getJSONObject throws when "error" is absent rather than
                                    // returning null; the outer catch swallows that, so the screen
                                    // and the result stay unchanged.
                                    JSONObject jsonError = json.getJSONObject("error");
                                    if (jsonError != null) {
                                        statusEditText.setText(getString(R.string.invalid_transaction));
                                        activeTransaction = false;
                                        waitForRemove=false;
                                        Log.e(TAG,
                                                "No se encontro la llave pago en el json");
                                        // For code "601" the server description is replaced with
                                        // the local "card swiped not permitted" text before it is
                                        // returned.
                                        if(jsonError.getString("codigo").equals("601")){
                                            jsonError.remove("descripcion");
                                            jsonError.put("descripcion",getString(R.string.card_swiped_not_permitted));
                                        }
                                        // When pasaPantalla is true the activity stays open and
                                        // sets no result; otherwise it finishes with
                                        // RESULT_CANCELED.
                                        if(pasaPantalla){
                                            Log.e("Vacio","Paso Pantalla 2.q: ");

                                        }else{


                                            Log.i("Vacio", "Paso Pantalla: 2.1");


                                        // The caller receives the error object as a string under
                                        // "json" and 1 under "tipo".
                                        Intent output = new Intent();
                                        Bundle bolsa = new Bundle();
                                        bolsa.putString("json", jsonError.toString());
                                        bolsa.putInt("tipo", 1);
                                        output.putExtras(bolsa);
                                        setResult(RESULT_CANCELED, output);
                                        finish();
                                    }
                                    }

                                }
                            } catch (Exception e) {
                                // missing or malformed fields in the answer are ignored
                            }




                        }else{
                            activeTransaction = false;
                            statusEditText.setText(getString(R.string.invalid_server_answer));
                            Toast.makeText(getBaseContext(), "Error en la petición", Toast.LENGTH_LONG).show();

                        }



                    }

                    // A network or conversion failure ends the transaction the same way as a
                    // non-2xx status.
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        activeTransaction = false;
                        statusEditText.setText(getString(R.string.invalid_server_answer));
                        Toast.makeText(getBaseContext(), "Error en la petición", Toast.LENGTH_LONG).show();
                        call.cancel();
                    }
                });




            }else{

                JsonObject json = (JsonObject) new JsonParser().parse(p_data.toString());
                Call<ResponseBody> call = apiService.procesarPago(json);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        if(response.isSuccessful()) {

                            String c = "Json from server:"+response.body()+"Json to server:"+dataSentToServer+"Data From Card:"+statusEditText.getText().toString();
                            Log.e("CONTENT","C: "+c);

                            String jsonString ;
                            JSONObject json;
                            try {
                                // string() consumes the body and can be read only once; the log
                                // line above prints only the body object's toString, so the
                                // content is still unread when it reaches here.
                                jsonString = response.body().string();
                                json = new JSONObject(jsonString);
                                jsonAnswerFromServer = json;
                            } catch (JSONException e) {
                                statusEditText.setText(getString(R.string.invalid_server_answer));
                                return;
                            } catch (Exception e) {
                                statusEditText.setText(getString(R.string.invalid_server_answer));
                                return;
                            }




                            try {

                                if (json.has("pago")) {
                                    Log.e("PAGO", "Tiene pago");
                                    JSONObject jsonPago = json.getJSONObject("pago");
                                    if (jsonPago != null) {

                                        //Hacer el flujo de renviar al servidor en caso de EMV
                                        if(chipRead){


                                            // On a chip read with onlineProcessResult, the auth
                                            // number and folio are stored and the result goes to
                                            // the NFC or contact completion; the return skips the
                                            // result dialog below.
                                            if(jsonPago.has("onlineProcessResult")){

                                                Log.e("PAGO","Tiene pago: Online Proccess Result");

                                                secondServerRquest=true;
                                                OnlineProcessRespuesta=true;
                                                numeroAutorizacion = jsonPago.getString("numeroAutorizacion");
                                                folioZalvoNex = jsonPago.getString("folioZalvoNex");

                                                String oProcess = jsonPago.getString("onlineProcessResult");

                                                Log.e("ONLINE","Process Result: "+oProcess);

                                                if(isNFC){
                                                    NFCOnlineTransComplete(0, oProcess);
                                                }else{
                                                    EMVICCOnlineTransComplete(0,oProcess);
                                                }

                                                return;
                                            }else{
                                                secondServerRquest=false;
                                                batchDataRespuesta = true;
                                            }
                                        }



                                        String chipResult = jsonPago.getString("estatus");

                                        // The match ignores case; an approved answer shows the
                                        // status plus the auth number, any other status is shown
                                        // as sent.
                                        if(chipResult.equalsIgnoreCase("APROBADO")){
                                            Log.e("SECOND","REQIEST: 1");
                                            numeroAutorizacion = jsonPago.getString("numeroAutorizacion");
                                            folioZalvoNex = jsonPago.getString("folioZalvoNex");
                                            chipResult = jsonPago.getString("estatus")+"\nNúmero Autorización: "+jsonPago.getString("numeroAutorizacion")+"\n";

                                            if(chipRead){

                                                if(!secondServerRquest ) {
                                                    Log.e("SECOND","REQIEST: 2");
                                                }

                                            }

                                        }else {
                                            Log.e(TAG, "Transaccion Aprobada : chipRead=" + chipResult);
                                            Log.e("SECOND","REQIEST: 3");
                                        }

                                        dismissDialog();


                                        dialog = new Dialog(LectaPaymentActivity.this, android.R.style.Theme_DeviceDefault_Dialog_Alert);
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.setContentView(R.layout.alert_dialog);
                                        dialog.setTitle(R.string.transaction_result);

                                        TextView textView = (TextView)dialog.findViewById(R.id.messageTextView);
                                        textView.setText(chipResult);

                                        dialog.findViewById(R.id.confirmButton)
                                                .setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        dismissDialog();
                                                        finish();

                                                    }
                                                });


                                        showAnswerFronServer();
                                        // Cleared so the next confirmation omits the cashback
                                        // line.
                                        cashbackAmount="";
                                        secondServerRquest=false;





                                    }

                                }else {
                                    Log.e("ERROR",
                                            "No se encontro la llave pago en el json");
                                    // getJSONObject throws when "error" is absent rather than
                                    // returning null; the outer catch swallows that, so the screen
                                    // and the result stay unchanged.
                                    JSONObject jsonError = json.getJSONObject("error");
                                    if (jsonError != null) {
                                        statusEditText.setText(getString(R.string.invalid_transaction));
                                        activeTransaction = false;
                                        waitForRemove=false;
                                        Log.e(TAG,
                                                "No se encontro la llave pago en el json");
                                        // For code "601" the server description is replaced with
                                        // the local "card swiped not permitted" text before it is
                                        // returned.
                                        if(jsonError.getString("codigo").equals("601")){
                                            jsonError.remove("descripcion");
                                            jsonError.put("descripcion",getString(R.string.card_swiped_not_permitted));
                                        }

                                        // When pasaPantalla is true the activity stays open and
                                        // sets no result; otherwise it finishes with
                                        // RESULT_CANCELED.
                                        if(pasaPantalla){
                                            Log.e("Vacio","Paso Pantalla: ");
                                        }else{
                                            Log.i("Vacio","Paso Pantalla: 3.1");

                                            // The caller receives the error object as a string
                                            // under "json" and 1 under "tipo".
                                            Intent output = new Intent();
                                            Bundle bolsa = new Bundle();
                                            bolsa.putString("json", jsonError.toString());
                                            bolsa.putInt("tipo", 1);
                                            output.putExtras(bolsa);
                                            setResult(RESULT_CANCELED, output);
                                            finish();
                                        }

                                    }

                                }
                            } catch (Exception e) {
                                // missing or malformed fields in the answer are ignored
                            }




                        }else{
                            activeTransaction = false;
                            statusEditText.setText(getString(R.string.invalid_server_answer));
                            Toast.makeText(getBaseContext(), "Error en la petición", Toast.LENGTH_LONG).show();

                        }



                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        activeTransaction = false;
                        statusEditText.setText(getString(R.string.invalid_server_answer));
                        Toast.makeText(getBaseContext(), "Error en la petición", Toast.LENGTH_LONG).show();
                        call.cancel();
                    }
                });

            }



        } catch (Exception e) {
            e.printStackTrace();
        }



    }

    /**
     * Encrypts the current GMT time at seconds resolution with KEY, so calls within the same
     * second give the same key; an empty string is returned on any failure.
     */
    public String getBlowfishKey() {

        String res = "";

        try {
            Date today = new Date();

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

            // GMT keeps the encrypted timestamp independent of the device time zone.
            formatter.setTimeZone(TimeZone.getTimeZone("GMT"));

            String d = formatter.format(today);

            // Flag 0 is Base64.DEFAULT, which wraps long output and ends with a newline.
            res = (Base64.encodeToString(encryptBlowfish(KEY,d), 0));
        } catch (Exception e) {
            // on failure an empty key is returned
        }

        return res;


    }

    /**
     * Posts to the main looper so worker threads, such as the PIN pad loops, can update the status
     * text.
     */
    private void showMsg(final String msg){
        Handler mainHandler = new Handler(getMainLooper());

        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                statusEditText.setText(msg);
            }
        };
        mainHandler.post(myRunnable);
    }
    /**
     * Blocks on the PIN pad keyboard, so it must run off the UI thread; screen text goes through
     * showMsg for that reason.
     */
    private int ConfirmPAN(String PAN){
        showMsg("Por favor revise el número de Tarjeta\n");
        Log.e("PAN","SHOW PAN");
        LcdApi.ScrCls_Api();
        LcdApi.ScrDisp_Api(0, 0, "Numero de Tarjeta:", 8);
        // Only characters from index 10 on are shown, so a 16-digit PAN shows its last 6 digits; a
        // PAN shorter than 10 characters throws StringIndexOutOfBoundsException.
        LcdApi.ScrDisp_Api(1, 0, PAN.substring(10), 8);
        KeyApi.KBFlush_Api();
        // waits until Enter (13) confirms or Esc (27) rejects
        for (;;) {
            // Any other return value, including no key within the wait, loops again, so this
            // blocks the calling thread until Enter or Esc.
            int ret = KeyApi.WaitAnyKey_Api(30);
            if (ret == 13) {
                return 0;
            } else if (ret == 27) {
                return -1;
            }
        }
    }

    /**
     * Blocks while the PIN pad collects the PIN; the PAN bytes are passed to the PIN pad with the
     * entry.
     */
    private int GetPIN(String PAN, String type){
        showMsg("Ingrese PIN\n");
        LcdApi.ScrCls_Api();
        LcdApi.ScrDisp_Api(0, 0, type, 8);
        LcdApi.ScrDisp_Api(1, 0, "Ingrese PIN:", 8);
        byte[] psLine = new byte[32];
        int ret = PedApi.PEDGetPwd_Api(0, 4, 12, PAN.getBytes(),psLine,0x01);
        // Return values 1 and 2 become -1; every other value, including errors not listed, counts
        // as success.
        if((ret==1)||(ret==2))
        {
            return -1;
        }
        return 0;
    }
}
