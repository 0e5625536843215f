package com.zalvonex.vm30sdk.app.Lecta;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.zalvonex.vm30sdk.R;
import com.melmerio.vm20sdk.api.LcdApi;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drives one card payment on the terminal: it offers the payment options, confirms the amount,
 * builds the JSON request and turns the server answer into the activity result (RESULT_OK
 * approved, 4 declined, 5 error).
 */
public class LectaPaymentActivity extends AppCompatActivity {

    private static final String TAG;

    private Hashtable<String, String> pagoData;
    private Hashtable<String, String> myDecodeData;
    private Dialog dialog;
    protected JSONObject trackComplete;
    private int paymentType = 1;
    private String dataSentToServer = "";
    private JSONObject jsonAnswerFromServer = null;
    private String amount = "00";
    private boolean activeTransaction = false;
    private boolean canPayFromPoints = false;
    private String productId = "Pago";
    private String cashbackAmount = "";
    private boolean chipRead = true;
    private String onlineRequestData = "";
    private boolean secondServerRquest = false;
    /**
     * Filled from an approved answer and reused by the result and cancellation requests that
     * follow.
     */
    private String numeroAutorizacion = "";
    private String folioZalvoNex = "";
    private String autorizacion = "";
    private String payments = "1";
    private boolean isPinCanceled = false;

    private boolean cancelChipByTimeOut = false;
    private boolean cancelChipByRemove = false;
    private String idComercio = "";
    private String tipo = "pagoMPOS-chip";
    /**
     * When true, requests are built but not sent, and no result is delivered for the answer.
     */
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


    /**
     * Builds the request body from privateData, the current productId and the flags. Every
     * accumulate targets a fresh key except "promocion", which can be added twice (see below).
     */
    private void sendPostRequest(Hashtable<String, String> privateData,
                                 Hashtable<String, String> cardData) {
        String bodyParameters = "";
        JSONObject jsonBodyRequest = new JSONObject();
        try {
            jsonBodyRequest.accumulate("tipo", privateData.get("tipo"));
            jsonBodyRequest.accumulate("key", privateData.get("key"));
            JSONObject paramsRequest = new JSONObject();
            // Every request counts as an active transaction except cancellations and the timeout
            // or removed-card results, which clear it again below.
            activeTransaction = true;
            if (productId.equals("Cancelacion de Pago")) {
                activeTransaction = false;
                if(cancelChipByTimeOut) {
                    Log.e(TAG, "cancel 1 : "+ productId);
                    paramsRequest.accumulate("numeroAutorizacion", numeroAutorizacion);
                    paramsRequest.accumulate("folioZalvoNex", folioZalvoNex);
                } else if(cancelChipByRemove) {
                    Log.e(TAG, "cancel 2 : "+ productId);
                    paramsRequest.accumulate("numeroAutorizacion", numeroAutorizacion);
                    paramsRequest.accumulate("folioZalvoNex", folioZalvoNex);
                }else{
                    Log.e(TAG, "cancel 3 : "+ productId);
                    paramsRequest.accumulate("cancelacion", "true");
                    // The authorization comes from privateData, which sendRequestOnlineToServer
                    // fills only when paymentType is 5.
                    paramsRequest.accumulate("numeroAutorizacion", privateData.get("autorizacion"));
                    paramsRequest.accumulate("folioZalvoNex", folioZalvoNex);
                    paramsRequest.accumulate("idComercio", idComercio);
                    paramsRequest.accumulate("monto", montoCancelacion);
                }
            } else if(productId.equals("Consulta de Puntos")) {
                paramsRequest.accumulate("consultaPuntos", "true");
            } else if (privateData.get("tipo") == "resultMPOS-chip") {
                paramsRequest.accumulate("numeroAutorizacion", numeroAutorizacion);
                paramsRequest.accumulate("folioZalvoNex", folioZalvoNex);
            } else {
                paramsRequest.accumulate("monto", privateData.get("monto"));
                if (conPropina) paramsRequest.accumulate("propina", propina);
                // If conPromocion is set and productId is also "Pago con Promocion", the second
                // accumulate turns "promocion" into an array holding both objects.
                if (conPromocion) {
                    JSONObject jsonPromocion = new JSONObject();
                    jsonPromocion.accumulate("activo", "true");
                    jsonPromocion.accumulate("meses", promocion);
                    paramsRequest.accumulate("promocion", jsonPromocion);
                }
                paramsRequest.accumulate("moneda", privateData.get("moneda"));
                paramsRequest.accumulate("producto", privateData.get("producto"));
                paramsRequest.accumulate("signatureImage", privateData.get("signatureImage"));
                if (productId.equals("Pago")) {
                    jsonBodyRequest.accumulate("prueba", privateData.get("prueba"));
                } else if (productId.equals("Pago con Promocion")) {
                    JSONObject jsonPromocion = new JSONObject();
                    jsonPromocion.accumulate("activo", "true");
                    jsonPromocion.accumulate("meses", payments);
                    paramsRequest.accumulate("promocion", jsonPromocion);
                } else if (productId.equals("Pago con Puntos")) {
                    paramsRequest.accumulate("puntos", "true");
                }
            }
            jsonBodyRequest.accumulate("pago", paramsRequest);
            JSONObject paramsDataMPOS = new JSONObject();
            if (privateData.get("type") == "swipe") {
                paramsDataMPOS.accumulate("cvv2", privateData.get("CVV2"));
                if (privateData.get("modoEntrada") == "fallBack") {
                    paramsDataMPOS.accumulate("modoEntrada", "fallBack");
                }
                paramsDataMPOS.accumulate("expiryDate", cardData.get("expiryDate"));
                paramsDataMPOS.accumulate("cardName", cardData.get("cardholderName"));
                paramsDataMPOS.accumulate("KSN", cardData.get("ksn"));
                JSONArray arraySwipe = new JSONArray();
                JSONObject nestedObject = new JSONObject();
                nestedObject.accumulate("id", 1);
                nestedObject.accumulate("supported", "true");
                nestedObject.accumulate("length", cardData.get("track1Length"));
                nestedObject.accumulate("encrypted", cardData.get("encTrack1"));
                JSONObject nestedObject2 = new JSONObject();
                nestedObject2.accumulate("id", 2);
                nestedObject2.accumulate("supported", "true");
                nestedObject2.accumulate("length", cardData.get("track2Length"));
                nestedObject2.accumulate("encrypted", cardData.get("encTrack2"));
                JSONObject nestedObject3 = new JSONObject();
                nestedObject3.accumulate("id", 3);
                nestedObject3.accumulate("supported", false);
                nestedObject3.accumulate("length", cardData.get("track3Length"));
                nestedObject3.accumulate("encrypted", cardData.get("encTrack3"));
                arraySwipe.put(nestedObject);
                arraySwipe.put(nestedObject2);
                arraySwipe.put(nestedObject3);
                paramsDataMPOS.accumulate("track", arraySwipe);
            }
            // Timeout and removed-card results carry only a flag. Only a full chip result sends
            // the track data and the pin and pinpad fields.
            if (privateData.get("tipo") == "resultMPOS-chip") {
                if (cancelChipByTimeOut) {
                    activeTransaction = false;
                    paramsDataMPOS.accumulate("timeOut", "true");
                } else if (cancelChipByRemove) {
                    Log.e("Entra", "CANCEL CHIP REMOVE: "+cancelChipByRemove);
                    activeTransaction = false;
                    paramsDataMPOS.accumulate("removeCard", "true");
                } else {
                    Log.e("Entra", "LOG: TRACK");

                    // trackComplete must be set by this point. Otherwise the exception is caught
                    // below, nothing is sent and dataSentToServer stays empty.
                    String data_enc = encryptData(trackComplete.toString());
                    Log.e("Data encrypt", "ENC: "+data_enc);
                    paramsDataMPOS.accumulate("batchData", data_enc);
                    jsonBodyRequest.accumulate("pin", isPIN);
                    jsonBodyRequest.accumulate("pinpad", true);
                }
            } else {
                Log.e(TAG, "Enviando Transaccion ...");
                Log.e(TAG, "Trama Enviada");
                Log.e("Entra", "ONLINE REQUEST");
                String data_enc = encryptData(trackComplete.toString());
                Log.e("Data encrypt", "ENC ONLINE REQUEST: "+data_enc);
                paramsDataMPOS.accumulate("onlineRequested", data_enc);
                jsonBodyRequest.accumulate("pin", isPIN);
                jsonBodyRequest.accumulate("pinpad", true);
            }
            jsonBodyRequest.accumulate("datosMPOS", paramsDataMPOS);
            JSONObject paramsMelmerio = new JSONObject();
            JSONObject paramsNoti = new JSONObject();
            paramsNoti.accumulate("email", "");
            jsonBodyRequest.accumulate("notificacion", paramsNoti);
            jsonBodyRequest.accumulate("marca", "Melmerio");
            jsonBodyRequest.accumulate("modelo", "VM30");
            bodyParameters = jsonBodyRequest.toString();
            Log.e(TAG, "Enviando Transaccion ...");
            Log.e(TAG, "Trama Enviada");
            // The body is still built and recorded in dataSentToServer, so it can be inspected
            // even when sending is suppressed.
            if(pasaPantalla) {
                Log.e("Respuesta", "Payment: no se sebe enviar despues de recibir primer json");
            } else {
                enviarTransaccionRetrofit(jsonBodyRequest);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs even after an exception, leaving either the full body or "" when the failure
        // came before serialization.
        dataSentToServer = bodyParameters;

    }

    /**
     * Reads jsonAnswerFromServer. getJSONObject throws instead of returning null, so a missing
     * "pago" falls through to the "error" lookup. If neither is present, no result is set and the
     * activity stays open. A null answer is swallowed by the last catch.
     */
    public void showAnswerFronServer() {

        try {
            JSONObject json = jsonAnswerFromServer.getJSONObject("pago");
            if (json != null) {
                if (json.getString("estatus").equalsIgnoreCase("APROBADO")) {
                    // Kept so a later result or cancellation request can refer to this approval.
                    numeroAutorizacion = json.getString("numeroAutorizacion");
                    folioZalvoNex = json.getString("folioZalvoNex");
                    String transAnswer = json.getString("estatus") + "\n"
                            + "Número Autorización: "
                            + json.getString("numeroAutorizacion") + "\n";
                    LcdApi.LedLightOn_Api(4);
                    LcdApi.ScrCls_Api();
                    LcdApi.ScrDisp_Api(1,0,transAnswer,8);
                    if(pasaPantalla){
                        Log.e("Vacio", "Paso Pantalla: ");
                    } else {
                        Log.e(TAG, "Card Sign");
                        // The 2000 ms delay leaves the answer on the LCD before the result is
                        // returned and the activity closes.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent conIntent = new Intent();
                                Bundle parametros = new Bundle();
                                parametros.putString("json", json.toString());
                                parametros.putBoolean("isPIN", isPIN);
                                parametros.putInt("paymentType", paymentType);
                                parametros.putString("amount", amount);
                                parametros.putString("promocion", promocion);
                                conIntent.putExtras(parametros);
                                setResult(Activity.RESULT_OK, conIntent);
                                finish();
                            }
                        }, 2000);
                    }
                } else {
                    if(pasaPantalla){
                        Log.e("Vacio", "Paso Pantalla: ");
                    } else {
                        Log.e(TAG, "Respuesta de la Transaccion 4");
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                System.out.println("Pasaron 2 segundos");
                                Intent conIntent = new Intent();
                                Bundle parametros = new Bundle();
                                parametros.putString("json", json.toString());
                                parametros.putString("productId", productId);
                                parametros.putString("amount", amount);
                                conIntent.putExtras(parametros);
                                // 4 is the result code for any "pago" answer whose status is not
                                // APROBADO.
                                setResult(4, conIntent);
                                finish();
                            }
                        }, 2000);
                    }

                }
                // These resets run right away, before either delayed Runnable fires.
                cashbackAmount = "";
                secondServerRquest = false;
            }
        } catch (JSONException e) {
            try {
                JSONObject json = jsonAnswerFromServer.getJSONObject("error");
                if (json != null) {
                    if(pasaPantalla){
                        Log.e("Vacio", "Paso Pantalla: ");
                    } else {
                        Log.e(TAG, "Respuesta de la Transaccion 5");
                        Intent conIntent = new Intent();
                        Bundle parametros = new Bundle();
                        parametros.putString("json", json.toString());
                        conIntent.putExtras(parametros);
                        // 5 is the result code for an "error" answer. It is returned at once,
                        // without the LCD delay.
                        setResult(5, conIntent);
                        finish();
                    }
                }
            } catch (Exception ignored) {
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds a fresh request map on every call, so values from an earlier attempt never carry
     * over. Currency and product text are fixed.
     */
    private void sendRequestOnlineToServer(String response) {
        Log.e(TAG, "sendRequestOnlineToServer");
        pagoData = new Hashtable<>();
        myDecodeData = new Hashtable<>();
        pagoData.put("prueba", "pago-aprobado");
        pagoData.put("tipo", tipo);
        pagoData.put("key", getBlowfishKey());
        pagoData.put("monto", amount);
        if(paymentType == 5) {
            pagoData.put("autorizacion", autorizacion);
        }
        pagoData.put("moneda","MXN");
        pagoData.put("producto","DESCRIPCION-PRODUCTO");
        pagoData.put("type","chip");
        pagoData.put("signatureImage", "IMAGE-SIGNATURE-BASE64");
        myDecodeData.put("onlineRequested", response);
        // If PIN entry was canceled, nothing is sent.
        if (!isPinCanceled) {
            sendPostRequest(pagoData, myDecodeData);
        }
    }

    /**
     * Offers the month options for interest-free installments. A null meses gives an empty list,
     * leaving only "Continuar sin MSI".
     */
    private void showMSI(Double montoMinimo, JSONArray meses) {

        Log.e("Parametros", "MSI: $meses");
        Log.e("Parametros", "MM: $montoMinimo");
        this.dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_Alert);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.activity_asignar_sucursal);
        dialog.setTitle("Seleccionar MSI");
        Button cancel = dialog.findViewById(R.id.cancelButton);
        TextView titulo = dialog.findViewById(R.id.tv_titulo);
        cancel.setText("Continuar sin MSI");
        titulo.setText("Seleccionar MSI");
        List<String> listData = new ArrayList<String>();
        try {
            if (meses != null) {
                for (int i = 0; i < meses.length(); i++) {
                    // Every entry must be a String. Any other type throws ClassCastException,
                    // which the JSONException catch does not handle.
                    listData.add((String) meses.get(i));
                }
            }
            ListView listViewStupid = (ListView) dialog.findViewById(R.id.lstView);
            listViewStupid.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, listData));
            listViewStupid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    Log.e("PROMOCION", "P: " + position);
                    Log.e("PROMOCION", "PS: " + listData.get(position));
                    dialog.dismiss();
                    // Choosing an option sets the promotion before sending. Continuing without one
                    // leaves conPromocion as it was.
                    conPromocion = true;
                    promocion = listData.get(position);
                    sendRequestOnlineToServer(onlineRequestData);
                }
            });
            dialog.findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    sendRequestOnlineToServer(onlineRequestData);
                }
            });
            // The dialog cannot be dismissed by back or an outside touch, so the flow only goes on
            // through a list item or the button.
            dialog.setCancelable(false);
            dialog.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Shows the payment-type menu. x counts the optional entries made visible. When none are, the
     * menu is skipped and the flow goes straight to confirmation.
     */
    private void selectPagoType() {
        LcdApi.LedLightOn_Api(4);
        LcdApi.ScrCls_Api();
        LcdApi.ScrDisp_Api(1,0,"Procesando...",8);
        this.dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_Alert);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.tipo_pago_dialog);
        dialog.setTitle(R.string.select_payment_type);
        int x = 0;

        TextView tvNormal = (TextView)dialog.findViewById(R.id.tvNormal);
        tvNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (chipRead) {
                    Log.e(TAG, "3333333");
                    askForFinalConfirmation();
                } else {
                    Log.e(TAG, "444444");
                    askForConfirmation();
                }
            }
        });

        // Points payment and points inquiry are offered only for a plain "Pago" on a card that
        // allows points.
        if (canPayFromPoints && productId.equals("Pago")) {
            dialog.findViewById(R.id.tvPuntos).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.tvConsulta).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.line2).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.line3).setVisibility(View.VISIBLE);
            x++;
            x++;
        } else {
            dialog.findViewById(R.id.tvPuntos).setVisibility(View.GONE);
            dialog.findViewById(R.id.tvConsulta).setVisibility(View.GONE);
            dialog.findViewById(R.id.line2).setVisibility(View.GONE);
            dialog.findViewById(R.id.line3).setVisibility(View.GONE);
        }

        TextView tvPuntos = (TextView)dialog.findViewById(R.id.tvPuntos);
        tvPuntos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                productId = "Pago con Puntos";
                if (chipRead) {
                    askForFinalConfirmation();
                } else {
                    askForConfirmation();
                }
            }
        });

        TextView tvConsulta = (TextView)dialog.findViewById(R.id.tvConsulta);
        tvConsulta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                productId = "Consulta de Puntos";
                if (chipRead) {
                    askForFinalConfirmation();
                } else {
                    askForConfirmation();
                }
            }
        });

        Log.e(TAG, "AVAILABLE $ "+isAvailableMeses);
        if(isAvailableMeses && opcionesMeses != null) {
            Log.e(TAG, "MONTO $ "+montoMinimoMeses);
            Log.e(TAG, "opciones # "+opcionesMeses);
            // amount must be numeric, or valueOf throws NumberFormatException. The default "00"
            // parses to 0.0.
            Double amount_dbl = Double.valueOf(amount);
            Log.e(TAG, "AMOUMT D "+amount_dbl);
            if(amount_dbl != null) {
                // For example, amount "1500.00" and a minimum of 1000.0 show the MSI entry, while
                // "999.99" hides it. With the default minimum of 0.0, any non-negative amount
                // qualifies.
                if(amount_dbl >= montoMinimoMeses) {
                    dialog.findViewById(R.id.tvPagoMSI).setVisibility(View.VISIBLE);
                    x++;
                    x++;
                    x++;
                }else{
                    dialog.findViewById(R.id.tvPagoMSI).setVisibility(View.GONE);
                }
            }else {
                dialog.findViewById(R.id.tvPagoMSI).setVisibility(View.GONE);
            }
        }else{
            dialog.findViewById(R.id.tvPagoMSI).setVisibility(View.GONE);
        }

        TextView tvMSI = (TextView)dialog.findViewById(R.id.tvPagoMSI);
        tvMSI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // productId is reset to "Pago", so the chosen months travel through conPromocion
                // and promocion, not the "Pago con Promocion" branch.
                productId = "Pago";
                showMSI(montoMinimoMeses, opcionesMeses);
            }
        });

        // The menu has no confirm step. Choosing an entry is the confirmation.
        dialog.findViewById(R.id.confirmButton).setVisibility(View.GONE);
        Button cancel = dialog.findViewById(R.id.cancelButton);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Finishing here sets no result, so the caller gets the default result.
                finish();
            }
        });
        if (x > 0){
            dialog.setCancelable(false);
            dialog.show();
        } else {
            if (chipRead) {
                Log.e(TAG, "NEW VERSION 33");
                askForFinalConfirmation();
            } else {
                Log.e(TAG, "NEW VERSION 444444");
                askForConfirmation();
            }
        }
    }

    /**
     * Last step before sending. Confirm sends the online request with onlineRequestData, and
     * cancel closes without a result.
     */
    private void askForFinalConfirmation() {
        String message = getString(R.string.amount) + " : $ " + amount;
        // The cashback line is added only when cashbackAmount is non-empty.
        if (!cashbackAmount.equals("")) {
            message += "\n" + getString(R.string.cashback_amount) + ": $" + cashbackAmount;
        }

        this.dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_Alert);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.confirm_dialog);
        Log.e("PRODUCT", "1 CANCEL: "+productId);
        // The cancellation check ignores case, unlike the exact match used in sendPostRequest.
        if (productId.equalsIgnoreCase("Cancelacion de Pago")) {
            dialog.setTitle("Confirmar Monto a Cancelar");
        } else {
            dialog.setTitle(getString(R.string.confirm_amount));
        }

        ((TextView) dialog.findViewById(R.id.messageTextView)).setText(message);

        dialog.findViewById(R.id.confirmButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Log.e("ONLINE", "sendRequestOnlineToServer");
                sendRequestOnlineToServer(onlineRequestData);
            }
        });
        dialog.findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        // show goes through runOnUiThread, so this method can be called from a worker thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        });
    }
}
