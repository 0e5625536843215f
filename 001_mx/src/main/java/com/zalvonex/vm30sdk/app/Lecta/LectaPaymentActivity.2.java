package com.zalvonex.vm30sdk.app.Lecta;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.melmerio.vm20sdk.api.LcdApi;
import java.util.Hashtable;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LectaPaymentActivity extends AppCompatActivity {


    private static final String TAG;

    private TextView statusEditText;

    protected JSONObject trackComplete;

    private String dataSentToServer = "";
    private JSONObject jsonAnswerFromServer = null;

    private String ambiente = "DES";

    private RequestApi apiService;
    private boolean activeTransaction = false;
    private String productId = "Pago";
    private String cashbackAmount = "";
    private boolean chipRead = true;
    private boolean waitForRemove = false;
    private boolean secondServerRquest = false;
    private String numeroAutorizacion = "";
    private String folioZalvoNex = "";
    private String payments = "1";

    private boolean cancelChipByTimeOut = false;
    private boolean cancelChipByRemove = false;

    private boolean batchDataRespuesta = false;
    private boolean OnlineProcessRespuesta = false;
    private String idComercio = "";
    private Dialog dialog;
    private boolean pasaPantalla = false;
    private String montoCancelacion = "0";

    private boolean isPIN = false;

    private String propina = "00";
    private boolean conPropina = false;
    private boolean conPromocion = false;
    private String promocion = "0";
    private Double montoMinimoMeses = 0.0;
    private JSONArray opcionesMeses = null;
    private boolean isAvailableMeses = false;

    private boolean isNFC = false;


    private void checkPromotion(String cardNumber) {

        ConexionRest conn = new ConexionRest(ambiente, this);
        try {

            LcdApi.LedLightOn_Api(4);  // Turn on LED light
            LcdApi.ScrCls_Api();       // Clear screen
            LcdApi.ScrDisp_Api(1, 0, "Procesando...", 8);     // Display message

            JSONObject data = new JSONObject();
            data.put("key", conn.dateBlowfish());
            data.put("tarjeta", cardNumber);
            data.put("idComercio", idComercio);

            dataSentToServer = data.toString();
            Log.e("JSON TO JSEN", "send to server");
            JsonParser parser = new JsonParser();
            JsonObject gsonObject = (JsonObject) parser.parse(data.toString());

            Call<ResponseBody> call = apiService.validarTarjetaMSI(gsonObject);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        // Parse the JSON response
                        Double montoMil = null;
                        JSONArray mesesJson = null;
                        try {
                            JSONObject jsonAnswer = new JSONObject(response.body().string());
                            jsonAnswerFromServer = jsonAnswer;
                            try {
                                montoMil = jsonAnswer.getDouble("montoMinimo");
                                mesesJson = jsonAnswer.getJSONArray("meses");
                            } catch (JSONException e3) {
                                jsonAnswer.getJSONObject("error");
                            } catch (Exception ex) {
                                Log.e(TAG, ex.toString());
                            }
                        } catch (JSONException e) {
                            Log.e(TAG, e.toString());
                        } catch (Exception e) {
                            Log.e(TAG, e.toString());
                        }
                        isAvailableMeses = false;
                        if (montoMil != null) {
                            isAvailableMeses = true;
                        }
                        opcionesMeses = mesesJson;
                        montoMinimoMeses = montoMil;
                        selectPagoType();
                    } else {
                        selectPagoType();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(getBaseContext(), "Error en la petición", Toast.LENGTH_LONG).show();
                    call.cancel();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void sendPostRequestOld(Hashtable<String, String> data, Hashtable<String, String> card) {
        class SendPostReqAsyncTask extends AsyncTask<Hashtable<String, String>, Void, String> {
            @Override
            protected String doInBackground(Hashtable<String, String>... params) {
                Hashtable<String, String> data = params[0];
                Hashtable<String, String> card = params[1];

                JSONObject jsonObjSend = new JSONObject();
                try {
                    jsonObjSend.accumulate("tipo", data.get("tipo"));
                    jsonObjSend.accumulate("key", data.get("key"));


                    JSONObject pago = new JSONObject();

                    activeTransaction = true;

                    if (productId.equals("Cancelacion de Pago")) {
                        activeTransaction = false;

                        if (cancelChipByTimeOut) {

                            Log.e(TAG, "cancel 1 : " + productId);

                            pago.accumulate("numeroAutorizacion", numeroAutorizacion);
                            pago.accumulate("folioZalvoNex", folioZalvoNex);

                        } else if (cancelChipByRemove) {
                            Log.e(TAG, "cancel 2 : " + productId);
                            pago.accumulate("numeroAutorizacion", numeroAutorizacion);
                            pago.accumulate("folioZalvoNex", folioZalvoNex);
                        } else {
                            Log.e(TAG, "cancel 3 : " + productId);
                            pago.accumulate("cancelacion", "true");
                            pago.accumulate("numeroAutorizacion", data.get("autorizacion"));
                            pago.accumulate("folioZalvoNex", folioZalvoNex);
                            pago.accumulate("idComercio", idComercio);
                            pago.accumulate("monto", montoCancelacion);
                        }

                    } else if (productId.equals("Consulta de Puntos")) {
                        pago.accumulate("consultaPuntos", "true");
                    } else {
                        if (data.get("tipo") == "resultMPOS-chip") {
                            pago.accumulate("numeroAutorizacion", numeroAutorizacion);
                            pago.accumulate("folioZalvoNex", folioZalvoNex);
                        } else {
                            pago.accumulate("monto", data.get("monto"));
                            if(conPropina){
                                pago.accumulate("propina", propina);
                            }
                            if(conPromocion){
                                JSONObject promocionJson = new JSONObject();
                                promocionJson.accumulate("activo", "true");
                                promocionJson.accumulate("meses", promocion);
                                pago.accumulate("promocion", promocionJson);
                            }
                            pago.accumulate("moneda", data.get("moneda"));
                            pago.accumulate("producto", data.get("producto"));
                            pago.accumulate("signatureImage", data.get("signatureImage"));
                            if (productId.equals("Pago")) {
                                jsonObjSend.accumulate("prueba", data.get("prueba"));
                            } else if (productId.equals("Pago con Promocion")) {
                                JSONObject promocionJson = new JSONObject();
                                promocionJson.accumulate("activo", "true");
                                promocionJson.accumulate("meses", payments);
                                pago.accumulate("promocion", promocionJson);
                            } else if (productId.equals("Pago con Puntos")) {
                                pago.accumulate("puntos", "true");
                            }
                        }
                    }
                    jsonObjSend.accumulate("pago", pago);
                    JSONObject datosMpos = new JSONObject();
                    if (data.get("type") == "swipe") {
                        datosMpos.accumulate("cvv2", data.get("CVV2"));
                        if(data.get("modoEntrada") == "fallBack"){
                            datosMpos.accumulate("modoEntrada", "fallBack");
                        }
                        datosMpos.accumulate("expiryDate", card.get("expiryDate"));
                        datosMpos.accumulate("cardName", card.get("cardholderName"));
                        datosMpos.accumulate("KSN", card.get("ksn"));

                        JSONArray tracks = new JSONArray();
                        JSONObject track = new JSONObject();
                        track.accumulate("id", 1);
                        track.accumulate("supported", "true");
                        track.accumulate("length", card.get("track1Length"));
                        track.accumulate("encrypted", card.get("encTrack1"));

                        JSONObject track2 = new JSONObject();
                        track2.accumulate("id", 2);
                        track2.accumulate("supported", "true");
                        track2.accumulate("length", card.get("track2Length"));
                        track2.accumulate("encrypted", card.get("encTrack2"));

                        JSONObject track3 = new JSONObject();
                        track3.accumulate("id", 3);
                        track3.accumulate("supported", false);
                        track3.accumulate("length", card.get("track3Length"));
                        track3.accumulate("encrypted", card.get("encTrack3"));
                        tracks.put(track);
                        tracks.put(track2);
                        tracks.put(track3);
                        datosMpos.accumulate("track", tracks);

                    }

                    if (data.get("tipo") != "resultMPOS-chip") {
                        Log.e(TAG, "Enviando Transaccion ...");
                        Log.e("Entra", "ONLINE REQUEST");
                        String dataEncryt = encryptData(trackComplete.toString());
                        Log.e("Data encrypt", "ENC ONLINE REQUEST: " + dataEncryt);
                        datosMpos.accumulate("onlineRequested", dataEncryt);
                        jsonObjSend.accumulate("pin", isPIN);
                        jsonObjSend.accumulate("pinpad", true);
                    } else {
                        if (cancelChipByTimeOut) {
                            activeTransaction = false;
                            datosMpos.accumulate("timeOut", "true");
                        } else if (cancelChipByRemove) {
                            Log.e("Entra", "CANCEL CHIP REMOVE: " + cancelChipByRemove);
                            activeTransaction = false;
                            datosMpos.accumulate("removeCard", "true");
                        } else {
                            Log.e("Entra", "LOG: TRACK");
                            String dataEncryt = encryptData(trackComplete.toString());
                            Log.e("Data encrypt", "ENC: " + dataEncryt);
                            datosMpos.accumulate("batchData", dataEncryt);
                            jsonObjSend.accumulate("pin", isPIN);
                            jsonObjSend.accumulate("pinpad", true);
                        }
                    }


                    jsonObjSend.accumulate("datosMPOS", datosMpos);

                    new JSONObject();
                    JSONObject notificacion = new JSONObject();
                    notificacion.accumulate("email", "");
                    jsonObjSend.accumulate("notificacion", notificacion);
                    jsonObjSend.accumulate("marca", "Melmerio");
                    jsonObjSend.accumulate("modelo", "VM30");

                    String json = jsonObjSend.toString();
                    try {
                        Log.e(TAG, "Enviando Transaccion ...");
                        if (pasaPantalla) {
                            Log.e("Respuesta", "Payment: no se sebe enviar despues de recibir primer json");
                            return null;
                        } else {
                            String jsonResponse = enviarTransaccion(jsonObjSend);
                            return jsonResponse;

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        dataSentToServer = json;
                        return null;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                dataSentToServer = "";
                return null;
            }

            @Override
            protected void onPostExecute(String jsonResponse) {
                super.onPostExecute(jsonResponse);
                if (jsonResponse == null) {                     // Invalid response or not possible to send
                    activeTransaction = false;
                    statusEditText.setText(getString(R.string.invalid_server_answer));
                } else {
                    String textToFile = "Json from server:"
                            + jsonResponse
                            + "Json to server:"
                            + dataSentToServer
                            + "Data From Card:"
                            + statusEditText.getText().toString();

                    Log.e("CONTENT", "C: Json from server:" + jsonResponse);
                    try {
                        final JSONObject jsonAnswer = new JSONObject(jsonResponse);
                        jsonAnswerFromServer = jsonAnswer;
                        try {
                            if (jsonAnswer.has("pago")) {
                                Log.e("PAGO", "Tiene pago");
                                JSONObject pagoJson = jsonAnswer.getJSONObject("pago");
                                if (pagoJson != null) {

                                    if (chipRead) {
                                        if (pagoJson.has("onlineProcessResult")) {
                                            Log.e("PAGO", "Tiene pago: Online Proccess Result");
                                            secondServerRquest = true;
                                            OnlineProcessRespuesta = true;
                                            String nAutorizacion = pagoJson.getString("numeroAutorizacion");
                                            numeroAutorizacion = nAutorizacion;
                                            String folio = pagoJson.getString("folioZalvoNex");
                                            folioZalvoNex = folio;
                                            String onlineProcessResult = pagoJson.getString("onlineProcessResult");
                                            Log.e("ONLINE", "Process Result: " + onlineProcessResult);
                                            if(isNFC){
                                                NFCOnlineTransComplete(0, onlineProcessResult);
                                            }else{
                                                EMVICCOnlineTransComplete(0, onlineProcessResult);
                                            }

                                            return;

                                        } else {
                                            secondServerRquest = false;
                                            batchDataRespuesta = true;
                                        }
                                    }

                                    String estatus = pagoJson.getString("estatus");
                                    if (estatus.equalsIgnoreCase("APROBADO")) {
                                        Log.e("SECOND", "REQIEST: " + 1);
                                        String nAutorizacion = pagoJson.getString("numeroAutorizacion");
                                        numeroAutorizacion = nAutorizacion;
                                        String folio = pagoJson.getString("folioZalvoNex");
                                        folioZalvoNex = folio;
                                        estatus = pagoJson.getString("estatus")
                                                + "\nNúmero Autorización: "
                                                + pagoJson.getString("numeroAutorizacion")
                                                + "\n";
                                        if (chipRead && !secondServerRquest) {
                                            Log.e("SECOND", "REQIEST: " + 2);
                                        }
                                    } else {
                                        Log.e(TAG, "Transaccion Aprobada : chipRead=" + estatus);
                                        Log.e("SECOND", "REQIEST: " + 3);
                                    }
                                    dismissDialog();
                                    dialog = new Dialog(LectaPaymentActivity.this, android.R.style.Theme_DeviceDefault_Dialog_Alert);
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.setContentView(R.layout.alert_dialog);
                                    dialog.setTitle(R.string.transaction_result);
                                    // Show server answer on screen
                                    TextView messageTextView = (TextView) dialog.findViewById(R.id.messageTextView);
                                    messageTextView.setText(estatus);
                                    dialog.findViewById(R.id.confirmButton).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dismissDialog();
                                            finish();
                                        }
                                    });


                                    showAnswerFronServer();


                                    cashbackAmount = "";

                                    secondServerRquest = false;
                                }
                            } else {
                                Log.e("ERROR", "No se encontro la llave pago en el json");
                                JSONObject jsonError = jsonAnswer.getJSONObject("error");
                                if (jsonError != null) {
                                    statusEditText.setText(getString(R.string.invalid_transaction));
                                    activeTransaction = false;
                                    waitForRemove = false;
                                    Log.e(TAG, "No se encontro la llave pago en el json");
                                    if (jsonError.getString("codigo").equals("601")) {
                                        jsonError.remove("descripcion");
                                        jsonError.put("descripcion", getString(R.string.card_swiped_not_permitted));
                                    }
                                    if (pasaPantalla) {
                                        Log.e("Vacio", "Paso Pantalla: ");
                                    } else {
                                        Log.i("Vacio", "Paso Pantalla: " + 1);
                                        Intent intent = new Intent();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("json", jsonError.toString());
                                        bundle.putInt("tipo", 1);
                                        intent.putExtras(bundle);
                                        setResult(RESULT_CANCELED, intent);
                                        finish();
                                    }

                                }
                            }

                        } catch (Exception ex) {
                        }
                    } catch (JSONException e) {
                        // Invalid response or not possible to read
                        statusEditText.setText(getString(R.string.invalid_server_answer));
                    } catch (Exception e) {
                        // Invalid response or not possible to read
                        statusEditText.setText(getString(R.string.invalid_server_answer));
                    }
                }
            }
        }
        // Start new asynchronous thread to send request to the server
        new SendPostReqAsyncTask().execute(data, card);
    }

}
