package com.zalvonex.vm30sdk.app.Lecta;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvonex.vm30sdk.R;
import com.zalvonex.vm30sdk.app.peticiones.ConexionRest;
import com.zalvonex.vm30sdk.app.peticiones.RequestApi;
import com.melmerio.vm20sdk.api.AmexApi;
import com.melmerio.vm20sdk.api.CommonApi;
import com.melmerio.vm20sdk.api.EmvApi;
import com.melmerio.vm20sdk.api.IcApi;
import com.melmerio.vm20sdk.api.LcdApi;
import com.melmerio.vm20sdk.api.PaypassApi;
import com.melmerio.vm20sdk.api.PaywaveApi;
import com.melmerio.vm20sdk.api.PiccApi;
import com.melmerio.vm20sdk.api.SystemApi;
import com.melmerio.vm20sdk.struct.COMMON_PPSE_STATUS;
import com.melmerio.vm20sdk.struct.EMV_TERM_PARAM;
import com.melmerio.vm20sdk.struct.QUICS_TERM_PARAM;
import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.vm20sdk.utils.CommonConvert;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Pago Lecta: lectura de tarjeta por chip o contactless y validación del BIN de lealtad.
 */
public class LectaPaymentActivity extends AppCompatActivity {

    private static final String TAG;

    private RequestApi apiService;
    private Dialog dialog;
    private TextView statusEditText;

    protected JSONObject trackComplete;

    // Datos recolectados
    private String dataSentToServer = "";
    private JSONObject jsonAnswerFromServer = null;

    private String ambiente = "DES";
    private String amount = "00";
    private String serialNumber = "";
    private boolean activeTransaction = false;
    private boolean checkPoionts = false;
    private boolean canPayFromPoints = false;
    private boolean continuePayment = true;
    private String productId = "Pago";
    private boolean secondServerRquest = false;
    private String tipoMpos = "";

    private int needSign = 0;
    private int needPIN = 0;
    byte gIndex = 1;
    private String PAN = "";
    HandlerThread handlerThread = new HandlerThread("TesHandlerThread");
    private boolean isPIN = false;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handlerThread.quit();
    }

    public static String Bcd2Asc(byte[] ibuf, int ioff, int ilen) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < ilen; i++) {
            result.append(String.format("%02X", ibuf[i + ioff]));
        }
        return result.toString();
    }

    private static byte[] hexToByteArray(String hexString) {
        if (hexString == null) {
            hexString = "";
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        for (int i = 0; i < hexString.length() - 1; i += 2) {
            String output = hexString.substring(i, (i + 2));
            int decimal = Integer.parseInt(output, 16);
            baos.write(decimal);
        }
        return baos.toByteArray();
    }

    private static String toHexString(byte[] byteData) {

        if (byteData == null) {
            return "null";
        }
        StringBuilder ret = new StringBuilder();
        for (byte datum : byteData) {
            ret.append(Integer.toString((datum & 0xFF) + 0x100, 16).substring(1));
        }
        return ret.toString();

    }

    public String encrypt(String message, String key) {
        if (key.length() == 16) {
            key = key + key.substring(0, 8);
        }
        byte[] msgArray = hexToByteArray(message);
        byte[] bkeyValue = hexToByteArray(key);
        SecretKeySpec enScKey = new SecretKeySpec(bkeyValue, "DESede");

        Cipher cipher;
        try {
            cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, enScKey);

            byte[] encBytes = cipher.doFinal(msgArray);
            return toHexString(encBytes);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private int ProContactless() {
        int ret;
        showMsg("Processing...\n");
        LcdApi.ScrCls_Api();
        LcdApi.ScrDisp_Api(1, 0, "Processing...", 8);

        CommonApi.Common_SetIcCardType_Api((byte) 3, (byte) 0);

        QUICS_TERM_PARAM quics_term_param = new QUICS_TERM_PARAM();
        byte V_or_M = 0;

        @SuppressLint("DefaultLocale") String strResult = String.format("%012d", Long.parseLong(amount.replace(".", "")));
        Log.e("result", strResult);
        byte[] cvmOut = new byte[6];
        ret = PaywaveApi.PayWave_PreProcess_Api(CommonConvert.ascStringToBCD(strResult), cvmOut);
        Log.e("test", "PayWave_PreProcess_Api ret=" + ret);
        PaypassApi.PayPass_PreProcess_Api(CommonConvert.ascStringToBCD(strResult), cvmOut);
        Log.e("test", "PayWave_Init_Api ret=" + ret);
        ret = AmexApi.Amex_PreProcess_Api(CommonConvert.ascStringToBCD(strResult), cvmOut);
        COMMON_PPSE_STATUS ppse_status = new COMMON_PPSE_STATUS();

        ret = CommonApi.Common_SelectPPSE_Api(ppse_status);
        Log.e("test", "Common_SelectPPSE_Api ret=" + ret);
        if (ret == 0) {
            ret = PaywaveApi.PayWave_SelectApp_Api(ppse_status);
            Log.e("test", "PayWave_SelectApp_Api ret=" + ret);
            if (ret == -4) {
                ret = PaypassApi.PayPass_SelectApp_Api(ppse_status);
                Log.e("test", "PayPass_SelectApp_Api ret="+ret);
                if (ret == 0) {
                    V_or_M = 1;
                } else {
                    if (ret == -4) {
                        ret = AmexApi.Amex_SelectApp_Api(ppse_status);
                        Log.e("test", "AmexApi.Amex_SelectApp_Api="+ret);
                        if (ret == 0) {
                            V_or_M = 2;
                        } else {
                            Log.e("ERROR", "select app fail");
                            return ret;
                        }

                    }
                }
            }
        }
        Log.e("ERROR", "V_or_M: " + V_or_M);

        if (V_or_M == 0) {
            int[] InitRet = new int[1];
            if (ret == 0) {
                ret = PaywaveApi.PayWave_InitApp_Api(InitRet);
                Log.d("test", "PayWave_InitApp_Api ret=" + ret);
            }
            if (ret == 0) {
                ret = PaywaveApi.PayWave_ReadAppData_Api();
                Log.d("test", "PayWave_ReadAppData_Api ret=" + ret);
            }
        } else if (V_or_M == 1) {
            int[] InitRet = new int[1];
            ret = PaypassApi.PayPass_InitApp_Api(InitRet);
            if (ret == 0) {
                ret = PaypassApi.PayPass_ReadAppData_Api();
            }
        } else if (V_or_M == 2) {
            int[] InitRet = new int[1];
            ret = AmexApi.Amex_InitApp_Api(InitRet);
            Log.d("test", "Amex_InitApp_Api ret=" + ret);
            if (ret == 0) {
                ret = AmexApi.Amex_ReadAppData_Api();
                Log.d("test", "Amex_ReadAppData_Api ret=" + ret);

            }
            if (ret == 0) {
                ret = AmexApi.Amex_OfflineDataAuth_Api();
                Log.d("test", "Amex_OfflineDataAuth_Ap ret=" + ret);
            } else return ret;
            if (ret != 0) {
                return ret;
            }
            int[] rv = new int[1];
            ret = AmexApi.Amex_VerifyCardholder_Api(rv);
            Log.d("test", "Amex_VerifyCardholder_Api ret=" + ret);
        }
        ret = PiccApi.PiccClose_Api();
        Log.d("test", "PiccClose_Api ret=" + ret);
        SystemApi.Beep_Api(0);
        if (ret != 0) {
            if (ret == -4) {
                showMsg("No VISA/MasterCard APP!\n");
            } else {
                showMsg("Read Card Error!\n");
            }
            return -2;
        }
        byte[] Buf = new byte[256];

        int[] n = new int[2];
        ret = CommonApi.Common_GetTLV_Api(0x5A, Buf, n);
        Log.d("test", "Common_GetTLV_Api_1 ret=" + ret);
        if (ret == 0) {
            PAN = Bcd2Asc(Buf, 0, n[0]);
            if (PAN.charAt(PAN.length() - 1) == 'F') {
                PAN = PAN.substring(0, PAN.length() - 1);
            }
        } else {
            ret = CommonApi.Common_GetTLV_Api(0x57, Buf, n);
            Log.d("test", "Common_GetTLV_Api_2 ret=" + ret);
            Log.d("gettlv", ret + "");
            if (ret == 0) {
                String tk2 = Bcd2Asc(Buf, 0, n[0]);
                PAN = tk2.split("D")[0];
            } else {
                showMsg("Read Card Error!\n");
                return -2;
            }
        }
        ret = ConfirmPAN(PAN);
        if (ret != 0) {
            return ret;
        }

        ret = EmvApi.EMV_OfflineDataAuth_Api();
        if (ret != 0) {
            return ret;
        }

        ret = EmvApi.EMV_ProcRestrictions_Api();
        if (ret != 0) {
            return ret;
        }
        // PAN sin los dos últimos dígitos, ajustado a 16 posiciones para la verificación del tarjetahabiente
        int limit = 16;
        int len = PAN.length();
        String panBlock = PAN.substring(0, len - 2);

        if (panBlock.length() < limit) {
            int deltanum = limit - panBlock.length();
            StringBuilder preNum = new StringBuilder();
            for (int i = 0; i < deltanum; i++) {
                preNum.append("0");
            }
            panBlock = preNum + panBlock;
        } else if (panBlock.length() != limit) {
            panBlock = panBlock.substring(panBlock.length() - limit);
        }

        byte[] pin = new byte[8];
        LcdApi.ScrCls_Api();
        LcdApi.ScrDisp_Api(0, 0, "Venta", 8);
        LcdApi.ScrDisp_Api(1, 0, "Cantidad: " + amount, 8);
        ret = EmvApi.EMV_VerifyCardholder_Api(gIndex, (byte) 0, (byte) 6, panBlock.getBytes(), pin, (byte) 3);
        Log.e("Verify ", "CARd Holder" + ret);

        int needSignature = EmvApi.EMV_GetIsNeedSignature_Api();
        Log.e("needSignature", "" + needSignature);
        needSign = needSignature;

        int needPIN = EmvApi.EMV_IsPINRequired_Api();
        Log.e("needPIN", "" + needPIN);
        this.needPIN = needPIN;
        if (this.needPIN == 1) {
            this.isPIN = true;
        }


        if (ret != 0) {
            return ret;
        }

        ret = EmvApi.EMV_RiskManagement_Api();
        if (ret != 0) {
            return ret;
        }
        Log.e("RISK", ret + " RISK");

        trackComplete = getTlVNFC(secondServerRquest);
        return ret;
    }

    private int ProcICCTrans() {


        byte[] Buf = new byte[256];
        int ret;
        int[] n = new int[2];

        showMsg("Procesando...\n");
        LcdApi.ScrCls_Api();
        LcdApi.ScrDisp_Api(1, 0, "Procesando...", 8);
        CommonApi.Common_SetIcCardType_Api((byte) 1, (byte) 0);
        EmvApi.EMV_Clear_Api();
        EMV_TERM_PARAM emv_term_param = new EMV_TERM_PARAM();
        EmvApi.EMV_GetParam_Api(emv_term_param);
        ByteUtils.memcpy(emv_term_param.Capability, CommonConvert.ascStringToBCD("E0F1C8"));
        EmvApi.EMV_SetParam_Api(emv_term_param);


        IcApi.IccInit_Api(0, 3, new byte[256], new short[4]);
        @SuppressLint("DefaultLocale") String strResult = String.format("%012d", Long.parseLong(amount.trim().replace(".", "")));
        Log.e("result", strResult);
        Log.e("CONVERT", "R: " + CommonConvert.ascStringToBCD(strResult));
        byte[] baa = new byte[6];
        EmvApi.EMV_SetTradeAmt_Api(CommonConvert.ascStringToBCD(strResult), baa);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        int oldCounter = preferences.getInt("consecutivo", 0);
        Log.e("Consecutivo", "AnTES: " + oldCounter);

        int newCounterValue = oldCounter + 1;

        Log.e("Consecutivo", "Despues: " + newCounterValue);

        int retAux = EmvApi.EMV_SelectApp_Api((byte) 0, newCounterValue);
        Log.e("RET", "Select App: " + retAux);

        SharedPreferences.Editor e = preferences.edit();
        e.putInt("consecutivo", newCounterValue);
        e.apply();

        byte[] data = CommonConvert.hexStringToByte("05");
        ret = CommonApi.Common_SetTLV_Api(0x9F39, data, data.length);
        Log.e("ICC CODE:", "95; " + ret);
        if (ret == 0) {
            ret = EmvApi.EMV_InitApp_Api();
        }
        if (ret == 0) {
            ret = EmvApi.EMV_ReadAppData_Api();
        }

        if (ret != 0) {
            if (ret == -4) {//No VISA/MasterCard APP
                showMsg("No VISA/MasterCard/CUP APP!\n");
            } else {
                showMsg("Read Card Error!\n");
            }
            return -2;
        }

        ret = CommonApi.Common_GetTLV_Api(0x5A, Buf, n);
        Log.e("aaa", "GetTLV");
        if (ret == 0) {
            PAN = Bcd2Asc(Buf, 0, n[0]);
            if (PAN.charAt(PAN.length() - 1) == 'F') {
                PAN = PAN.substring(0, PAN.length() - 1);
            }
        } else {
            ret = CommonApi.Common_GetTLV_Api(0x57, Buf, n);
            if (ret == 0) {
                String tk2 = Bcd2Asc(Buf, 0, n[0]);
                PAN = tk2.split("D")[0];
            } else {
                showMsg("Read Card Error!\n");
                return -2;
            }
        }
        ret = CommonApi.Common_GetTLV_Api(0x9A, Buf, n);
        Log.e("9A", CommonConvert.bcdToASCString(Buf));
        ret = EmvApi.EMV_OfflineDataAuth_Api();
        if (ret != 0) {
            return ret;
        }
        ret = EmvApi.EMV_ProcRestrictions_Api();
        if (ret != 0) {
            return ret;
        }

        // PAN sin los dos últimos dígitos, ajustado a 16 posiciones para la verificación del tarjetahabiente
        int limit = 16;
        int len = PAN.length();
        String panBlock = PAN.substring(0, len - 2);

        if (panBlock.length() < limit) {
            int deltanum = limit - panBlock.length();
            StringBuilder preNum = new StringBuilder();
            for (int i = 0; i < deltanum; i++) {
                preNum.append("0");
            }
            panBlock = preNum + panBlock;
        } else if (panBlock.length() != limit) {
            panBlock = panBlock.substring(panBlock.length() - limit);
        }
        byte[] pin = new byte[8];
        LcdApi.ScrCls_Api();
        LcdApi.ScrDisp_Api(0, 0, "Venta", 8);
        LcdApi.ScrDisp_Api(1, 0, "Cantidad: " + amount, 8);
        ret = EmvApi.EMV_VerifyCardholder_Api(gIndex, (byte) 0, (byte) 6, panBlock.getBytes(), pin, (byte) 3);
        Log.e("Verify ", "CARd Holder" + ret);

        int needSignature = EmvApi.EMV_GetIsNeedSignature_Api();
        Log.e("needSignature", "" + needSignature);
        needSign = needSignature;

        int needPIN = EmvApi.EMV_IsPINRequired_Api();
        Log.e("needPIN", "" + needPIN);
        this.needPIN = needPIN;
        if (this.needPIN == 1) {
            this.isPIN = true;
        }

        if (ret != 0) {
            return ret;
        }


        ret = EmvApi.EMV_RiskManagement_Api();
        if (ret != 0) {
            return ret;
        }
        Log.e("RISK", ret + " RISK");

        ret = EmvApi.EMV_TermActAnalyse_Api(new int[1]);
        Log.e("TERM ANALYSE", ret + " TERM");

        trackComplete = getTlV(secondServerRquest);

        return ret;

    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private byte[] encryptBlowfish(String key, String message) throws GeneralSecurityException {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(new byte[]{0, 0, 0, 0, 0, 0, 0, 0}));
            return cipher.doFinal(message.getBytes("ASCII"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    private void checkCanPayWithPointsRetrofit(String bin) {

        ConexionRest conexionRest = new ConexionRest(ambiente, LectaPaymentActivity.this);

        try {
            // Se inicia el objeto con el que se crearán las peticiones web.
            JSONObject jObject = new JSONObject();
            jObject.put("tipo", "validaBinMPOS");
            jObject.put("key", conexionRest.dateBlowfish());
            jObject.put("bin", bin);
            jObject.put("tipoDispositivo", tipoMpos);

            if (tipoMpos.equals("BLUETOOTH")) {
                jObject.put("ksn", serialNumber);
            }

            dataSentToServer = jObject.toString();

            Log.e(TAG, "send to server" + jObject.toString());

            JsonObject gsonObject = null;

            JsonParser jsonParser = new JsonParser();


            gsonObject = (JsonObject) jsonParser.parse(jObject.toString());
            apiService.procesarBinLealtad(gsonObject).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response1) {

                    String isBinLealtad = "false";

                    if (response1.isSuccessful()) {
                        try {
                            JSONObject json = new JSONObject(response1.body().string());
                            jsonAnswerFromServer = json;

                            try {
                                isBinLealtad = json.getString("isBinLealtad");
                            } catch (JSONException e) {
                                // sin "isBinLealtad" la respuesta trae un error
                                json.getJSONObject("error");
                            }
                        } catch (Exception e) {

                        }
                        checkPoionts = true;
                        if ("true".equals(isBinLealtad)) {
                            canPayFromPoints = true;
                        } else {
                            canPayFromPoints = false;
                        }
                        if (continuePayment && checkPoionts) {
                            checkPoionts = false;
                            if (canPayFromPoints && productId.equalsIgnoreCase("Pago")) {
                                selectPagoType();
                            } else {
                                // flujo de proceso
                                Log.e(TAG, "1111111");
                                askForFinalConfirmation();
                            }
                        }
                    } else {
                        Toast.makeText(getBaseContext(), "Error en la petición", Toast.LENGTH_LONG).show();
                        activeTransaction = false;
                        statusEditText.setText(getString(R.string.invalid_server_answer));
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

    @SuppressLint("StaticFieldLeak")
    private void checkCanPayWithPoints(String bin) {

        class CheckCanPayWithPointsAsyncTask extends AsyncTask<String, Void, String> {

            protected String doInBackground(String... params) {
                String jsonEnviadoPeticion = "";
                String bin = params[0];
                LcdApi.LedLightOn_Api(4);
                LcdApi.ScrCls_Api();
                LcdApi.ScrDisp_Api(1, 0, "Procesando...", 8);

                try {

                    // Se inicia el objeto con el que se crearán las peticiones web.
                    JSONObject jObject = new JSONObject();
                    jObject.accumulate("tipo", "validaBinMPOS");
                    jObject.accumulate("key", getBlowfishKey());
                    jObject.accumulate("bin", bin);
                    jsonEnviadoPeticion = jObject.toString();
                    return enviarTransaccion(jObject);

                } catch (Exception e) {
                    e.printStackTrace();
                    dataSentToServer = jsonEnviadoPeticion;
                    return null;
                }
            }

            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                String isBinLealtad = "false";
                if (result == null) {
                    activeTransaction = false;
                    statusEditText.setText(getString(R.string.invalid_server_answer));
                    return;
                } else {
                    try {
                        JSONObject json = new JSONObject(result);
                        jsonAnswerFromServer = json;

                        try {
                            isBinLealtad = json.getString("isBinLealtad");
                        } catch (JSONException e) {
                            // sin "isBinLealtad" la respuesta trae un error
                            json.getJSONObject("error");
                        }
                    } catch (Exception e) {

                    }
                }
                checkPoionts = true;
                if ("true".equals(isBinLealtad)) {
                    canPayFromPoints = true;
                } else {
                    canPayFromPoints = false;
                }
                if (continuePayment) {
                    if (checkPoionts == true) {
                        checkPoionts = false;
                        if (canPayFromPoints && productId.equalsIgnoreCase("Pago")) {
                            Log.e("LECTA", "SELECT PAYMENT TYPE 22");
                        } else {
                            // flujo de proceso
                            Log.e(TAG, "1111111");
                        }
                    }
                    checkPromotion(PAN);
                }
            }
        }


        CheckCanPayWithPointsAsyncTask checkPoints = new CheckCanPayWithPointsAsyncTask();
        checkPoints.execute(bin);


    }}
