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
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import java.util.Hashtable;
import org.json.JSONArray;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import java.util.ArrayList;
import java.util.List;
import com.zalvonex.vm30sdk.utils.ApiKeyUtil;
import com.melmerio.vm20sdk.api.KeyApi;
import com.melmerio.vm20sdk.api.CardApi;
import com.zalvonex.vm30sdk.app.constants.Constants;
import com.zalvonex.vm30sdk.app.peticiones.ApiService;
import com.melmerio.vm20sdk.api.PedApi;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import com.zalvonex.vm30sdk.app.utils.TLV;
import com.zalvonex.vm30sdk.app.utils.TLVParser;
import com.melmerio.vm20sdk.struct.AMEX_TERM_PARAM;
import java.io.UnsupportedEncodingException;
import android.view.Menu;
import com.melmerio.vm20sdk.struct.EMV_APPLIST;
import com.melmerio.vm20sdk.struct.EMV_CAPK;
import com.melmerio.vm20sdk.struct.PAYPASS_APPLIST;
import com.melmerio.vm20sdk.struct.PAYWAVE_APPLIST;

/**
 * Pago Lecta: lectura de tarjeta por chip o contactless y validación del BIN de lealtad.
 *
 * Drives one card payment on the terminal: it offers the payment options, confirms the amount,
 * builds the JSON request and turns the server answer into the activity result (RESULT_OK
 * approved, 4 declined, 5 error).
 */
public class LectaPaymentActivity extends AppCompatActivity {

    // Log
    private static final String TAG = LectaPaymentActivity.class.getName();

    /**
     * Retrofit service built in onCreate. Its host choice depends on ambiente, and the BIN check,
     * the installment check and every payment or result request go through it.
     */
    private RequestApi apiService;
    /**
     * One dialog slot shared by the payment-type menu, the installment list, the confirmations and
     * the result dialog. Each new dialog overwrites the field, so dismissDialog only reaches the
     * most recent one.
     */
    private Dialog dialog;
    /**
     * Status line on the phone screen. Code on the card thread writes it only through showMsg,
     * while the Retrofit callbacks write it directly because they run on the main thread.
     */
    private TextView statusEditText;

    /**
     * Tag JSON from getTlV or getTlVNFC. sendPostRequest passes its text form through encryptData
     * into onlineRequested or batchData, so it must be set before any payment or result request is
     * built.
     */
    protected JSONObject trackComplete;

    // Datos recolectados
    private String dataSentToServer = "";
    /**
     * Latest parsed server answer. Every response handler stores its parsed object here before
     * branching, and showAnswerFronServer reads this field instead of taking a parameter, so the
     * assignment has to come first.
     */
    private JSONObject jsonAnswerFromServer = null;

    /**
     * Passed to every ConexionRest built here.
     */
    private String ambiente = "DES";
    /**
     * Sale amount as a decimal string from the intent. It is shown on the LCD and in the dialogs,
     * parsed with Double.valueOf for the installment threshold, and stripped of its dot to give
     * the 12-digit kernel amount.
     */
    private String amount = "00";
    /**
     * Source of the C7 entry. It is written on every call through String2Hex, whether or not the
     * kernel holds a C7 tag.
     */
    private String serialNumber = "";
    private boolean activeTransaction = false;
    /**
     * Set true when a BIN answer arrives and cleared just before checkPromotion runs.
     */
    private boolean checkPoionts = false;
    /**
     * True only when the BIN answer carried isBinLealtad equal to the exact string "true". It
     * unlocks the two points entries in selectPagoType.
     */
    private boolean canPayFromPoints = false;
    private boolean continuePayment = true;
    /**
     * The intent extra replaces this default in onCreate. The exact text routes the request:
     * "Cancelacion de Pago" picks the cancellation body and dialog title, "Consulta de Puntos" and
     * "Pago con Puntos" add their flags, and the menu and the completion code both rewrite it.
     */
    private String productId = "Pago";
    /**
     * Set true when an answer carries onlineProcessResult, and reset to false once an estatus
     * answer is shown. EMVICCOnlineTransComplete sends the result request only while it is true.
     */
    private boolean secondServerRquest = false;
    /**
     * onCreate assigns "BLUETOOTH", which is why every request built here also carries ksn taken
     * from serialNumber.
     */
    private String tipoMpos = "";

    private int needSign = 0;
    private int needPIN = 0;
    /**
     * Passed as the first argument of EMV_VerifyCardholder_Api in both card paths. It keeps the
     * value 1 throughout this class.
     */
    byte gIndex = 1;
    /**
     * Card number read from 5A, or from the track-2 tag 57 up to the first 'D', with one trailing
     * 'F' dropped. getTlVNFC can overwrite it, and its first six characters feed the BIN check.
     */
    private String PAN = "";
    /**
     * Created with the activity and started once in onCreate. The whole card flow is posted to its
     * looper, and onDestroy or onBackPressed stop it.
     */
    HandlerThread handlerThread = new HandlerThread("TesHandlerThread");
    /**
     * Turns true when the kernel reports that a PIN is required, and is never reset here. It is
     * sent as "pin" in every full request and returned in the approved result.
     */
    private boolean isPIN = false;

    /**
     * Reads the sale from the intent (extras of ConfirmacionTransaccionZalvonexActivity), points
     * the reader link at "macName", loads the EMV parameters, then waits for a card
     * on the handler thread and runs the chip, contactless or swipe flow; a card read continues
     * with the BIN check and the confirmations.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_payment);
        statusEditText = (TextView) findViewById(R.id.statusEditText);

        Intent intent = getIntent();
        // getStringExtra returns null for a missing extra, so ambiente, amount and serialNumber
        // lose their field defaults here. compareTo, parseLong and String2Hex then depend on the
        // caller supplying them.
        ambiente = intent.getStringExtra("ambiente");
        productId = intent.getStringExtra("productId");
        amount = intent.getStringExtra("amount");
        serialNumber = intent.getStringExtra("serialNumber");
        idComercio = intent.getStringExtra("idComercio");
        // As in CorteActivity, a permiso of 1 makes the commerce id stand in for the user id.
        idUsuario = intent.getIntExtra("key_permiso", 0) == 1 ? idComercio : intent.getStringExtra("idUsuario");
        tipoMpos = "BLUETOOTH";
        // getClient gets true for every ambiente except "LOCAL" and "DES". For example "PROD"
        // gives true and "DES" gives false.
        apiService = ApiService.getClient(ambiente.compareTo("LOCAL") != 0 && ambiente.compareTo("DES") != 0)
                .create(RequestApi.class);
        // Read on the main thread and captured by the Runnable, which hands it to
        // SystemApi.setMacAddr before any card call.
        final String macName = intent.getStringExtra("macName");

        // The thread must be running before getLooper, which waits for the looper to exist. All
        // blocking reader and keypad calls then run off the main thread.
        handlerThread.start();
        new Handler(handlerThread.getLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The order is system init, reader address, terminal parameters, prompt, then card
                // detection.
                SystemApi.SystemInit_Api(LectaPaymentActivity.this);
                SystemApi.setMacAddr(macName);
                // Keys and AIDs (configurarCAPKEmv, configuraAIDEmv) are loaded into the reader
                // when it is provisioned, not on every sale.
                setEMVParam();
                // This prompt goes to the phone screen. The terminal LCD is written later by each
                // card flow.
                showMsg("Inserte, deslice o acerque la tarjeta\n");
                // Mode 0 waits for any card; the answer is the interface it was read on.
                int ret = CardApi.DetectCardEvent_Api(0, 60, new byte[256]);
                // Each interface picks its own flow. isNFC records the contactless choice, so the
                // later server answer completes through NFCOnlineTransComplete rather than the
                // contact completion.
                if (ret == Constants.INTERFACE_NFC) {
                    isNFC = true;
                    ret = ProContactless();
                } else if (ret == Constants.INTERFACE_EMV) {
                    ret = ProcICCTrans();
                } else if (ret == Constants.INTERFACE_MAGNETIC) {
                    // chipRead starts true, so only this branch makes the answer handlers skip the
                    // onlineProcessResult path and go straight to the estatus handling.
                    chipRead = false;
                    ret = ProcMagTrans();
                }
                // The length check guards substring(0, 6). A flow that returns 0 but leaves PAN
                // empty ends in the error branch, as does any non-zero return such as -1 from
                // ConfirmPAN or -2 from a failed read.
                if (ret == 0 && PAN.length() >= 6) {
                    // The BIN check is asynchronous. This call returns at once, the Runnable ends,
                    // and the sale goes on in the Retrofit callback on the main thread.
                    checkCanPayWithPointsRetrofit(PAN.substring(0, 6));
                } else {
                    showMsg("Read Card Error!\n");
                    // 5 is the same code showAnswerFronServer uses for server errors. Here the
                    // Intent carries no extras.
                    setResult(5, new Intent());
                    finish();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // quit drops any messages still queued on the card thread. It does not interrupt a reader
        // call that is already running.
        handlerThread.quit();
    }

    /**
     * Writes each byte as two uppercase hex digits, starting at ioff. For example bytes 0x12 0xAB
     * give "12AB", so every value read from the kernel reaches the JSON as even-length uppercase
     * hex.
     */
    public static String Bcd2Asc(byte[] ibuf, int ioff, int ilen) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < ilen; i++) {
            result.append(String.format("%02X", ibuf[i + ioff]));
        }
        return result.toString();
    }

    /**
     * Null is treated as empty. Pairs are parsed left to right and an odd final character is
     * dropped, so "0A1" gives the single byte 0x0A; a non-hex pair throws NumberFormatException.
     */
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

    /**
     * Null gives the text "null". Adding 0x100 forces three digits before the first is cut off, so
     * byte 0x0A becomes "10a" and then "0a". The output is lowercase, unlike Bcd2Asc.
     */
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
            // ECB with NoPadding needs the message to be a whole number of 8-byte blocks.
            // Otherwise doFinal throws and, like any other failure here, the method prints the
            // trace and returns null.
            cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, enScKey);

            byte[] encBytes = cipher.doFinal(msgArray);
            return toHexString(encBytes);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs a contactless read in this order: amount pre-processing for all three kernels, PPSE
     * selection that falls from one kernel to the next on -4, init and read for the chosen kernel,
     * field close, PAN read and keypad confirmation, the EmvApi checks and cardholder
     * verification. It returns 0 only after risk management passes, with the tag JSON stored in
     * trackComplete; onCreate turns any non-zero value into result 5.
     */
    private int ProContactless() {
        int ret;
        showMsg("Processing...\n");
        LcdApi.ScrCls_Api();
        LcdApi.ScrDisp_Api(1, 0, "Processing...", 8);

        // Switches the common API to card type 3 for contactless before any kernel call.
        // ProcICCTrans passes 1 here instead.
        CommonApi.Common_SetIcCardType_Api((byte) 3, (byte) 0);

        QUICS_TERM_PARAM quics_term_param = new QUICS_TERM_PARAM();
        // 0, 1 and 2 mark whose select succeeded, in the order tried. It stays 0 when the first
        // select succeeds, and also when PPSE or the first select fails.
        byte V_or_M = 0;

        // The digits line up with cents only when amount has two decimals. "125.50" gives 12550
        // and "000000012550", while "125.5" gives 1255 and "000000001255". There is no trim here,
        // unlike ProcICCTrans, so surrounding spaces make parseLong throw.
        @SuppressLint("DefaultLocale") String strResult = String.format("%012d", Long.parseLong(amount.replace(".", "")));
        Log.e("result", strResult);
        byte[] cvmOut = new byte[6];
        // All three kernels are pre-processed before selection because the kernel is chosen only
        // afterwards. The PPSE select then overwrites ret, so these return codes reach only the
        // log.
        ret = PaywaveApi.PayWave_PreProcess_Api(CommonConvert.ascStringToBCD(strResult), cvmOut);
        Log.e("test", "PayWave_PreProcess_Api ret=" + ret);
        PaypassApi.PayPass_PreProcess_Api(CommonConvert.ascStringToBCD(strResult), cvmOut);
        Log.e("test", "PayWave_Init_Api ret=" + ret);
        ret = AmexApi.Amex_PreProcess_Api(CommonConvert.ascStringToBCD(strResult), cvmOut);
        COMMON_PPSE_STATUS ppse_status = new COMMON_PPSE_STATUS();

        // The ppse_status filled here is the input that each kernel's select reads.
        ret = CommonApi.Common_SelectPPSE_Api(ppse_status);
        Log.e("test", "Common_SelectPPSE_Api ret=" + ret);
        if (ret == 0) {
            ret = PaywaveApi.PayWave_SelectApp_Api(ppse_status);
            Log.e("test", "PayWave_SelectApp_Api ret=" + ret);
            // A -4 from a select means try the next kernel. Trace: PaywaveApi returns -4 and
            // PaypassApi returns 0, giving V_or_M 1; PaywaveApi -4, PaypassApi -4 and AmexApi 0
            // give 2. Any other non-zero code stops the cascade with V_or_M still 0.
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
                            // This return skips PiccClose_Api and the beep, which every later exit
                            // reaches.
                            return ret;
                        }

                    }
                }
            }
        }
        Log.e("ERROR", "V_or_M: " + V_or_M);

        // The PaywaveApi branch runs each step only while ret is still 0. The other two branches
        // call init unconditionally because their select has just returned 0.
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
            // ret is 0 whenever V_or_M is 1, so init needs no guard here.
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
            // Only this branch calls the kernel's own offline authentication and cardholder
            // verification. All three branches go on to the EmvApi versions once the PAN is
            // confirmed.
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
        // -4 gets the no-application message. Every other non-zero result is reported to onCreate
        // as -2.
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
        // 5A is preferred. The fallback reads 57 and keeps the text before the first 'D', so
        // "1234567890123456D99..." gives "1234567890123456"; with no 'D' the whole track string is
        // used.
        ret = CommonApi.Common_GetTLV_Api(0x5A, Buf, n);
        Log.d("test", "Common_GetTLV_Api_1 ret=" + ret);
        if (ret == 0) {
            PAN = Bcd2Asc(Buf, 0, n[0]);
            // One trailing 'F' is removed, so a padded "123456789012345F" becomes 15 digits. A
            // zero-length value makes charAt(-1) throw on the card thread.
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
        // Blocks on the keypad until Enter or Esc. Esc gives -1, which reaches onCreate as a
        // failed read.
        ret = ConfirmPAN(PAN);
        if (ret != 0) {
            return ret;
        }

        // EmvApi offline authentication and processing restrictions run next. Any non-zero return
        // ends the read with that code.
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
        // For a 16-digit PAN "1234567890123456" the block is "12345678901234", padded to
        // "0012345678901234". A 19-digit PAN leaves 17 characters, and only the rightmost 16 are
        // kept.
        int len = PAN.length();
        // A PAN shorter than two characters would make this substring throw, but ConfirmPAN has
        // already needed at least ten characters to display it.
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
        // Both LCD lines are written before verification starts, showing the amount text exactly
        // as received.
        LcdApi.ScrDisp_Api(1, 0, "Cantidad: " + amount, 8);
        // panBlock goes in as its character bytes, 16 ASCII digits. The remaining numeric
        // arguments are fixed values.
        ret = EmvApi.EMV_VerifyCardholder_Api(gIndex, (byte) 0, (byte) 6, panBlock.getBytes(), pin, (byte) 3);
        Log.e("Verify ", "CARd Holder" + ret);

        // The signature and PIN flags are read whether or not verification succeeded, so isPIN can
        // turn true on a read that then fails.
        int needSignature = EmvApi.EMV_GetIsNeedSignature_Api();
        Log.e("needSignature", "" + needSignature);
        needSign = needSignature;

        int needPIN = EmvApi.EMV_IsPINRequired_Api();
        Log.e("needPIN", "" + needPIN);
        this.needPIN = needPIN;
        if (this.needPIN == 1) {
            this.isPIN = true;
        }


        // A failed verification is returned only after the flags are stored.
        if (ret != 0) {
            return ret;
        }

        // Risk management is the last kernel step on this path. There is no terminal action
        // analysis here, unlike ProcICCTrans.
        ret = EmvApi.EMV_RiskManagement_Api();
        if (ret != 0) {
            return ret;
        }
        Log.e("RISK", ret + " RISK");

        // trackComplete is filled only when every step before this returned 0.
        trackComplete = getTlVNFC(secondServerRquest);
        return ret;
    }

    /**
     * Runs a contact chip read in this order: terminal parameters and amount, application
     * selection with the stored sequence counter, init and read, PAN extraction, offline checks,
     * cardholder verification, risk management, terminal action analysis. The tag JSON is stored
     * in trackComplete before the analysis code is returned, so a non-zero final code still leaves
     * trackComplete set.
     */
    private int ProcICCTrans() {


        byte[] Buf = new byte[256];
        int ret;
        int[] n = new int[2];

        showMsg("Procesando...\n");
        LcdApi.ScrCls_Api();
        LcdApi.ScrDisp_Api(1, 0, "Procesando...", 8);
        // Selects card type 1 for the contact flow. The contactless flow uses 3.
        CommonApi.Common_SetIcCardType_Api((byte) 1, (byte) 0);
        // Clears the kernel's transaction data before this sale's parameters and amount are
        // loaded.
        EmvApi.EMV_Clear_Api();
        EMV_TERM_PARAM emv_term_param = new EMV_TERM_PARAM();
        // The current parameters are read first so only Capability changes. This replaces the
        // Capability that setEMVParam stored in onCreate with a different value for the contact
        // flow.
        EmvApi.EMV_GetParam_Api(emv_term_param);
        ByteUtils.memcpy(emv_term_param.Capability, CommonConvert.ascStringToBCD("E0F1C8"));
        EmvApi.EMV_SetParam_Api(emv_term_param);


        IcApi.IccInit_Api(0, 3, new byte[256], new short[4]);
        // Same 12-digit conversion as the contactless flow, but trimmed first. "  80.00 " gives
        // "000000008000".
        @SuppressLint("DefaultLocale") String strResult = String.format("%012d", Long.parseLong(amount.trim().replace(".", "")));
        Log.e("result", strResult);
        Log.e("CONVERT", "R: " + CommonConvert.ascStringToBCD(strResult));
        byte[] baa = new byte[6];
        // Loads the amount into the kernel before application selection.
        EmvApi.EMV_SetTradeAmt_Api(CommonConvert.ascStringToBCD(strResult), baa);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The counter lives in default shared preferences under "consecutivo" and reads 0 when
        // absent, so the first sale on a device uses 1. getTlVNFC's 9F41 fallback advances the
        // same key, so both paths share one sequence.
        int oldCounter = preferences.getInt("consecutivo", 0);
        Log.e("Consecutivo", "AnTES: " + oldCounter);

        int newCounterValue = oldCounter + 1;

        Log.e("Consecutivo", "Despues: " + newCounterValue);

        // The incremented value goes to application selection before it is saved. The select
        // result appears only in the log.
        int retAux = EmvApi.EMV_SelectApp_Api((byte) 0, newCounterValue);
        Log.e("RET", "Select App: " + retAux);

        SharedPreferences.Editor e = preferences.edit();
        // apply writes asynchronously. The counter advances on every chip read that reaches this
        // point, whatever the selection returned.
        e.putInt("consecutivo", newCounterValue);
        e.apply();

        byte[] data = CommonConvert.hexStringToByte("05");
        // Tag 9F39 is stored in the kernel as the single byte 05 before init, and its return code
        // gates init.
        ret = CommonApi.Common_SetTLV_Api(0x9F39, data, data.length);
        Log.e("ICC CODE:", "95; " + ret);
        // Init and read run only while every earlier step returned 0. A failure in either is
        // reported by the check that follows.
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

        // Same PAN extraction as the contactless flow: 5A with one trailing 'F' removed, else 57
        // cut at the first 'D'. Unlike that flow, there is no keypad confirmation of the number
        // here.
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
        // Offline authentication and restrictions each end the flow on a non-zero return.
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
        // Same 16-character block as the contactless flow: drop the last two digits, then pad on
        // the left with '0' or keep the rightmost 16.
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

        // This needPIN is a local that hides the field. The field gets its value on the next line.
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

        // Terminal action analysis is the final step, and its code becomes the return value.
        // onCreate treats anything but 0 as a failed read.
        ret = EmvApi.EMV_TermActAnalyse_Api(new int[1]);
        Log.e("TERM ANALYSE", ret + " TERM");

        // trackComplete is built even when the analysis returned non-zero, just before that code
        // is returned.
        trackComplete = getTlV(secondServerRquest);

        return ret;

    }

    /**
     * Null-safe, and it clears the field, so a second call does nothing.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Uses the default-charset bytes of key as the Blowfish key, CBC with PKCS5 padding and a
     * fixed IV, and encrypts the ASCII bytes of message. Any failure is printed and gives null.
     */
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

    /**
     * Compresses at JPEG quality 100 and encodes with Base64.DEFAULT, which inserts line breaks in
     * long output.
     */
    public String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Posts the BIN check with tipo, a time-based key from ConexionRest, the six-digit BIN,
     * tipoDispositivo and, for BLUETOOTH, ksn. Only a successful HTTP status moves the sale on to
     * checkPromotion. A failed status or a network failure leaves the activity open with a toast
     * and no result.
     */
    private void checkCanPayWithPointsRetrofit(String bin) {

        // ConexionRest is given ambiente and this activity, and supplies the key for the body.
        ConexionRest conexionRest = new ConexionRest(ambiente, LectaPaymentActivity.this);

        try {
            // Se inicia el objeto con el que se crearán las peticiones web.
            JSONObject jObject = new JSONObject();
            jObject.put("tipo", "validaBinMPOS");
            jObject.put("key", conexionRest.dateBlowfish());
            jObject.put("bin", bin);
            jObject.put("tipoDispositivo", tipoMpos);

            // Always true because onCreate fixes tipoMpos, so ksn carries serialNumber on every
            // BIN check.
            if (tipoMpos.equals("BLUETOOTH")) {
                jObject.put("ksn", serialNumber);
            }

            // The body text is kept in dataSentToServer before the call goes out.
            dataSentToServer = jObject.toString();

            Log.e(TAG, "send to server" + jObject.toString());

            JsonObject gsonObject = null;

            JsonParser jsonParser = new JsonParser();


            // Converted through its text form into the Gson type that procesarBinLealtad takes.
            gsonObject = (JsonObject) jsonParser.parse(jObject.toString());
            apiService.procesarBinLealtad(gsonObject).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response1) {

                    // Starts as "false", so a body that fails to parse or lacks isBinLealtad
                    // counts as a BIN without points.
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
                        // The comparison is exact and case-sensitive, so "TRUE" leaves points off.
                        if ("true".equals(isBinLealtad)) {
                            canPayFromPoints = true;
                        } else {
                            canPayFromPoints = false;
                        }
                        // continuePayment is never changed in this class and checkPoionts was just
                        // set, so every successful answer goes on to the installment check with
                        // the full PAN.
                        if (continuePayment && checkPoionts) {
                            checkPoionts = false;
                            checkPromotion(PAN);
                        }
                    } else {
                        // A non-2xx status stops the flow here. The activity stays open with no
                        // result set, and nothing further is called.
                        Toast.makeText(getBaseContext(), "Error en la petición", Toast.LENGTH_LONG).show();
                        activeTransaction = false;
                        statusEditText.setText(getString(R.string.invalid_server_answer));
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A network failure only shows a toast. Unlike the non-2xx branch, it leaves
                    // the status text as it was.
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


    }

    /**
     * Added as a line in both confirmation dialogs when non-empty. The answer handlers reset it to
     * empty after showing a result.
     */
    private String cashbackAmount = "";
    /**
     * Chip reads take the online-result path in the server answer; the default is true.
     */
    private boolean chipRead = true;
    private boolean waitForRemove = false;
    /**
     * Filled from an approved answer and reused by the result and cancellation requests that
     * follow.
     */
    // Variables Undecryter
    private String numeroAutorizacion = "";
    private String folioZalvoNex = "";
    /**
     * Months value sent when productId is "Pago con Promocion". It stays "1" in this class.
     */
    private String payments = "1";

    private boolean cancelChipByTimeOut = false;
    /**
     * Turns true when kernel completion fails. sendPostRequest then sends only the removeCard
     * flag, along with the stored authorization and folio.
     */
    private boolean cancelChipByRemove = false;

    private boolean batchDataRespuesta = false;
    private boolean OnlineProcessRespuesta = false;
    /**
     * Comes from the intent. It is sent with the installment check and with the plain cancellation
     * body, and stands in for idUsuario when key_permiso is 1.
     */
    private String idComercio = "";
    /**
     * When true, requests are built but not sent, and no result is delivered for the answer.
     */
    private boolean pasaPantalla = false;
    /**
     * Amount sent by the cancellation branch that has neither cancel flag. It stays "0" in this
     * class.
     */
    private String montoCancelacion = "0";

    private String propina = "00";
    private boolean conPropina = false;
    /**
     * Set by choosing a month in showMSI. It makes sendPostRequest add a promocion object with the
     * chosen months.
     */
    private boolean conPromocion = false;
    /**
     * Month text chosen in showMSI. It is sent inside promocion and returned in the approved
     * result.
     */
    private String promocion = "0";
    /**
     * Minimum from the installment answer. selectPagoType shows the installment entry only when
     * amount is at least this value.
     */
    private Double montoMinimoMeses = 0.0;
    /**
     * Month options from the installment answer, shown by showMSI as list rows in the order
     * received.
     */
    private JSONArray opcionesMeses = null;
    /**
     * True when the installment answer carried a minimum. selectPagoType also needs opcionesMeses
     * to be non-null before it offers the entry.
     */
    private boolean isAvailableMeses = false;

    /**
     * onCreate sets it for contactless reads. The answer handlers use it to pick
     * NFCOnlineTransComplete, and the contact completion skips EMV_Complete_Api while it is true.
     */
    private boolean isNFC = false;


    /**
     * Asks the server whether the card qualifies for installments, sending a time-based key, the
     * full card number and idComercio. selectPagoType runs next after any completed HTTP call,
     * whatever its status. Only a network failure stops the flow.
     */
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

            // The body is recorded before sending, replacing the BIN request kept earlier.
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
                                // montoMinimo is read before meses. An answer with a minimum but
                                // no months array keeps montoMil set while mesesJson stays null,
                                // and selectPagoType then hides the installment entry because it
                                // needs both.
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
                        // Installments count as available whenever a minimum was parsed, even a
                        // minimum of 0.
                        isAvailableMeses = false;
                        if (montoMil != null) {
                            isAvailableMeses = true;
                        }
                        // Both fields are overwritten, so a failed parse clears any earlier values
                        // to null.
                        opcionesMeses = mesesJson;
                        montoMinimoMeses = montoMil;
                        selectPagoType();
                    } else {
                        // A non-2xx answer keeps the fields as they were and still opens the menu.
                        selectPagoType();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A network failure shows only a toast. selectPagoType is not reached and the
                    // card flow stops here.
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

    //Peticiones
    private Hashtable<String, String> pagoData;
    /**
     * Card-data map passed to sendPostRequest as cardData. The chip flows put only onlineRequested
     * in it, so the track, expiry and KSN keys read for swipes are absent.
     */
    private Hashtable<String, String> myDecodeData;
    /**
     * Stays 1 in this class, so sendRequestOnlineToServer never adds autorizacion, and 1 goes back
     * in the approved result.
     */
    private int paymentType = 1;
    /**
     * Handed to sendRequestOnlineToServer by the final confirmation and by both exits of the
     * installment dialog.
     */
    private String onlineRequestData = "";
    private String autorizacion = "";
    /**
     * When true, sendRequestOnlineToServer builds its maps but sends nothing.
     */
    private boolean isPinCanceled = false;
    /**
     * Request type for the first payment request. The completion code uses "resultMPOS-chip" for
     * the follow-up.
     */
    private String tipo = "pagoMPOS-chip";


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
                // A points inquiry sends only this flag in pago, with no amount.
                paramsRequest.accumulate("consultaPuntos", "true");
            } else if (privateData.get("tipo") == "resultMPOS-chip") {
                paramsRequest.accumulate("numeroAutorizacion", numeroAutorizacion);
                paramsRequest.accumulate("folioZalvoNex", folioZalvoNex);
            } else {
                // A first payment request carries monto from the map, which
                // sendRequestOnlineToServer fills from the amount field as received.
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
                // signatureImage gets the fixed text that sendRequestOnlineToServer put in the
                // map.
                paramsRequest.accumulate("signatureImage", privateData.get("signatureImage"));
                if (productId.equals("Pago")) {
                    // For a plain "Pago", prueba is added at the top level, not inside pago.
                    jsonBodyRequest.accumulate("prueba", privateData.get("prueba"));
                } else if (productId.equals("Pago con Promocion")) {
                    JSONObject jsonPromocion = new JSONObject();
                    jsonPromocion.accumulate("activo", "true");
                    jsonPromocion.accumulate("meses", payments);
                    paramsRequest.accumulate("promocion", jsonPromocion);
                } else if (productId.equals("Pago con Puntos")) {
                    // "Pago con Puntos" is set by the points entry in selectPagoType.
                    paramsRequest.accumulate("puntos", "true");
                }
            }
            jsonBodyRequest.accumulate("pago", paramsRequest);
            JSONObject paramsDataMPOS = new JSONObject();
            // The swipe block needs type "swipe". The maps built in this class use "chip", so the
            // track array is not added on these paths.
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
            // marca and modelo are fixed strings on every body.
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
                    // The approval text also goes to the terminal LCD before the delayed result.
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
                                // The whole pago object is returned as text under "json", with
                                // isPIN, paymentType, amount and promocion beside it.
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
                                // A non-approved answer returns productId and amount instead of
                                // the PIN and promotion extras.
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
        // prueba is fixed to "pago-aprobado". sendPostRequest copies it into the body only for a
        // plain "Pago".
        pagoData.put("prueba", "pago-aprobado");
        // tipo comes from the field, "pagoMPOS-chip", which steers sendPostRequest to the
        // onlineRequested branch rather than the result branch.
        pagoData.put("tipo", tipo);
        // enviarTransaccionRetrofit replaces this key with a fresh one from ConexionRest before
        // sending.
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
        // Replaces the shared dialog field, so a later dismissDialog call targets this dialog.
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
            // Each month string becomes one row, in the order the server sent them.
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
                    // Both exits lead to the same online request. They differ only in whether the
                    // promotion fields were set first.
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
        // Runs on the main thread, from the Retrofit callback of the installment check.
        LcdApi.LedLightOn_Api(4);
        LcdApi.ScrCls_Api();
        LcdApi.ScrDisp_Api(1,0,"Procesando...",8);
        this.dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_Alert);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.tipo_pago_dialog);
        dialog.setTitle(R.string.select_payment_type);
        // x only records whether anything optional is visible. The points block adds 2 and the
        // installment entry 3, so any value above 0 shows the menu.
        int x = 0;

        TextView tvNormal = (TextView)dialog.findViewById(R.id.tvNormal);
        // The normal entry keeps productId as it came in. Chip reads go to the final confirmation,
        // which rebuilds the request maps; other reads go to askForConfirmation, which sends the
        // maps as they are.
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
            // The two entries and their separator lines are shown or hidden together.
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
                // Choosing points rewrites productId, which later makes the body carry "puntos".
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
                // A points inquiry goes through the same confirmation dialogs as a sale, with the
                // amount still shown.
                productId = "Consulta de Puntos";
                if (chipRead) {
                    askForFinalConfirmation();
                } else {
                    askForConfirmation();
                }
            }
        });

        Log.e(TAG, "AVAILABLE $ "+isAvailableMeses);
        // Both the minimum and the options must be present before amount is parsed, so a missing
        // installment answer never reaches Double.valueOf.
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
        // With nothing optional visible, the dialog is built but never shown, and the confirmation
        // follows at once.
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
        // For example, amount "250.00" with an empty cashbackAmount shows only the amount line; a
        // cashbackAmount of "50.00" adds a second line.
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

        // Confirming goes through sendRequestOnlineToServer, which rebuilds the maps from the
        // current fields, unlike askForConfirmation, which reuses them.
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
                // The caller sees RESULT_CANCELED with a null Intent, the platform default when no
                // result was set.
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
    /**
     * Read once at construction and used by getBlowfishKey.
     */
    private String KEY = ApiKeyUtil.shared().getBlowKey();
    /**
     * onCreate replaces it with either idComercio or the idUsuario extra. Both send helpers append
     * it to each payment request body.
     */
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
                // Sends pagoData and myDecodeData as they currently stand, without rebuilding
                // them.
                sendPostRequest(pagoData,myDecodeData);
                // The dialog closes only after the send call returns. enviarTransaccionRetrofit
                // only queues the request, so that return is immediate.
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

        // The answer comes back as this method's return value, so the caller waits for the whole
        // exchange.
        ConexionRest conexion = new ConexionRest(ambiente, this);
        String json="";

        Log.e("Parametros", "Payment: "+p_data);
        try {

                Log.e("KSN","SE AGREGA KSN");
                Log.e("KSN","TIPO BT: "+tipoMpos);
                // put replaces any earlier tipoDispositivo, unlike the accumulate used for
                // idUsuario.
                p_data.put("tipoDispositivo",tipoMpos);

            // accumulate turns an existing key into an array, so passing the same object twice
            // sends idUsuario as ["u","u"] instead of "u".
            p_data.accumulate("idUsuario",idUsuario);


            if (tipoMpos.equals("BLUETOOTH")){
                p_data.put("ksn",serialNumber);

                    }

            // Cancellations go through procesarCancelacion and everything else through
            // procesarTransaccion. The match ignores case.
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
            // The key the caller put in the body is replaced here with a new one from
            // ConexionRest, so the getBlowfishKey value in the map never reaches the server.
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
                // Cancellations call procesarPago just like payments. The two branches differ only
                // in which copy of the callback handles the answer.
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
                                // A body that is not JSON leaves the activity open with no result.
                                // Only the status text changes.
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


                                        // showAnswerFronServer reads jsonAnswerFromServer, set
                                        // just before to this same answer, and ends the activity
                                        // with a result once its delay passes.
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
                                        // The invalid-transaction text is set before the result,
                                        // so it is what stays visible when pasaPantalla keeps the
                                        // activity open.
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

                // The non-cancellation branch repeats the same handling with its own callback.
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

            // A new SimpleDateFormat is created on each call, so concurrent calls share no
            // formatter state.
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
        // A new Handler is made on each call. The posts still run in order because they share the
        // main looper.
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
        // Flushing first drops any key pressed before the prompt, so an early Enter cannot confirm
        // the number.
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
    /**
     * Used as the 5A value only when the kernel returns no 5A. It survives in the result only if
     * the second 5A read further down also fails.
     */
    private String panNFC = "";

    /**
     * Collects EMV tag values from the kernel into a JSON object keyed by tag name (e.g. "9F02"),
     * each value being Bcd2Asc of the bytes read, without the tag in front. Tags the kernel lacks
     * are left out, except 5A (which falls back to panNFC), C7, 9F34, 9F4C and 9F4E (which default
     * to "00"), and track3 (always empty). A JSONException from put is printed and only that key
     * is lost, so the remaining tags are still read. The result is never null.
     */
    private JSONObject getTlV(boolean isChip) {
        JSONObject dataTlv = null;
        dataTlv = new JSONObject();
        // Shared by every read in this method, with each read overwriting its front. Only the
        // first readBytes[0] bytes are converted each time, so a shorter value never picks up
        // leftover bytes from an earlier, longer one.
        byte[] tlvdata = new byte[256];
        int[] readBytes = new int[2];

        String track2mobay = "";
        // A return of 0 is taken as "tag found", with readBytes[0] as the value length in tlvdata.
        // Any other code skips the tag, and readBytes is then not used.
        int ret = CommonApi.Common_GetTLV_Api(0x005A, tlvdata, readBytes);
        Log.e("5A", "Exist: " + ret);
        if (ret == 0) {
            track2mobay = Bcd2Asc(tlvdata, 0, readBytes[0]);
            // Only one trailing 'F' is removed. "1234F" becomes "1234", but "12FF" only becomes
            // "12F".
            if (track2mobay.charAt(track2mobay.length() - 1) == 'F') {
                track2mobay = track2mobay.substring(0, track2mobay.length() - 1);
            }
            // The tag is prefixed here for track2mobay and stripped again by substring(2) for the
            // JSON. For "1234F", track2mobay is "5A1234" and the JSON holds "1234".
            track2mobay = "5A" + track2mobay;
            try {
                dataTlv.put("5A", track2mobay.substring(2));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Tags carrying card data (5A, 57, 5F20, 5F24, 5F30, 9F1F, 9F20) log a placeholder
            // rather than the value. Every other tag logs its value in full, so a new card-data
            // tag needs the same placeholder.
            Log.e("5A", "Track: [hidden]");
        } else {
            try {
                // With no 5A from the kernel, the PAN kept in panNFC is stored instead, with no
                // 'F' trimming.
                dataTlv.put("5A", panNFC);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            track2mobay = "" + panNFC;
        }

        String trmIntegrationMobay = "";
        // Tags are read in a fixed order and each success goes straight into the JSON. A later
        // read of the same tag replaces the earlier value.
        ret = CommonApi.Common_GetTLV_Api(0x5F34, tlvdata, readBytes);
        Log.e("5F34", "Exist: " + ret);
        if (ret == 0) {
            // The local strings keep the tag in front of the value, while the JSON entry holds the
            // value alone. A one-byte 5F34 of 01 gives "5F3401" here and "01" in the JSON.
            trmIntegrationMobay = "5F34" + Bcd2Asc(tlvdata, 0, readBytes[0]);
            try {
                dataTlv.put("5F34", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("5F34", "Track: " + trmIntegrationMobay);
        }

        String amtAuthNumericMobay = "";
        // 9F02 is the EMV amount tag. When the kernel holds the amount loaded during the read,
        // "125.50" comes back as six bytes shown as "000000012550".
        ret = CommonApi.Common_GetTLV_Api(0x9F02, tlvdata, readBytes);
        Log.e("9F02", "Exist: " + ret);
        if (ret == 0) {
            amtAuthNumericMobay = "9F02" + Bcd2Asc(tlvdata, 0, readBytes[0]);
            Log.e("9F02", "Track: " + amtAuthNumericMobay);
            try {
                dataTlv.put("9F02", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String amtOtherNumericMobay = "";
        ret = CommonApi.Common_GetTLV_Api(0x9F03, tlvdata, readBytes);
        Log.e("9F03", "Exist: " + ret);

        if (ret == 0) {
            amtOtherNumericMobay = "9F03" + Bcd2Asc(tlvdata, 0, readBytes[0]);
            Log.e("9F03", "Track: " + amtOtherNumericMobay);
            try {
                dataTlv.put("9F03", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        String terminalCountryCodeMobay = "";
        ret = CommonApi.Common_GetTLV_Api(0x9F1A, tlvdata, readBytes);
        Log.e("9F1A", "Exist: " + ret);
        if (ret == 0) {
            terminalCountryCodeMobay = "9F1A" + Bcd2Asc(tlvdata, 0, readBytes[0]);
            Log.e("9F1A", "Track: " + terminalCountryCodeMobay);
            try {
                dataTlv.put("9F1A", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String terminalVerificationResultsMobay = "";
        ret = CommonApi.Common_GetTLV_Api(0x0095, tlvdata, readBytes);
        Log.e("95", "Exist: " + ret);
        if (ret == 0) {
            terminalVerificationResultsMobay = "95" + Bcd2Asc(tlvdata, 0, readBytes[0]);
            Log.e("95", "Track: " + terminalVerificationResultsMobay);
            try {
                dataTlv.put("95", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String tranCurrencyCodeMobay = "";
        ret = CommonApi.Common_GetTLV_Api(0x5F2A, tlvdata, readBytes);
        Log.e("5F2A", "Exist: " + ret);
        if (ret == 0) {
            tranCurrencyCodeMobay = "5F2A" + Bcd2Asc(tlvdata, 0, readBytes[0]);
            Log.e("5F2A", "Track: " + tranCurrencyCodeMobay);
            try {
                dataTlv.put("5F2A", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String tranDateMobay = "";
        ret = CommonApi.Common_GetTLV_Api(0x009A, tlvdata, readBytes);
        Log.e("9A", "Exist: " + ret);
        if (ret == 0) {
            tranDateMobay = "9A" + Bcd2Asc(tlvdata, 0, readBytes[0]);
            Log.e("9A", "Track: " + tranDateMobay);
            try {
                dataTlv.put("9A", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        String transactionTypeMobay = "";
        ret = CommonApi.Common_GetTLV_Api(0x009C, tlvdata, readBytes);
        Log.e("9C", "Exist: " + ret);
        if (ret == 0) {
            transactionTypeMobay = "9C" + Bcd2Asc(tlvdata, 0, readBytes[0]);
            Log.e("9C", "Track: " + transactionTypeMobay);
            try {
                dataTlv.put("9C", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String unpredictableNumberMobay = "";
        ret = CommonApi.Common_GetTLV_Api(0x9F37, tlvdata, readBytes);
        Log.e("9F37", "Exist: " + ret);
        if (ret == 0) {
            unpredictableNumberMobay = "9F37" + Bcd2Asc(tlvdata, 0, readBytes[0]);
            Log.e("9F37", "Track: " + unpredictableNumberMobay);
            try {
                dataTlv.put("9F37", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String AIPMobay = "";
        ret = CommonApi.Common_GetTLV_Api(0x0082, tlvdata, readBytes);
        Log.e("82", "Exist: " + ret);
        if (ret == 0) {
            AIPMobay = "82" + Bcd2Asc(tlvdata, 0, readBytes[0]);
            Log.e("82", "Track: " + AIPMobay);
            try {
                dataTlv.put("82", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String appTransCountMobay = "";
        ret = CommonApi.Common_GetTLV_Api(0x9F36, tlvdata, readBytes);
        Log.e("9F36", "Exist: " + ret);
        if (ret == 0) {
            appTransCountMobay = "9F36" + Bcd2Asc(tlvdata, 0, readBytes[0]);
            Log.e("9F36", "Track: " + appTransCountMobay);
            try {
                dataTlv.put("9F36", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String issuerAppDataMobay = "";
        ret = CommonApi.Common_GetTLV_Api(0x9F10, tlvdata, readBytes);
        Log.e("9F10", "Exist: " + ret);
        if (ret == 0) {
            issuerAppDataMobay = "9F10" + Bcd2Asc(tlvdata, 0, readBytes[0]);
            Log.e("9F10", "Track: " + issuerAppDataMobay);
            try {
                dataTlv.put("9F10", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String appCrytogramMobay = "";
        ret = CommonApi.Common_GetTLV_Api(0x9F26, tlvdata, readBytes);
        Log.e("9F26", "Exist: " + ret);
        if (ret == 0) {
            appCrytogramMobay = "9F26" + Bcd2Asc(tlvdata, 0, readBytes[0]);
            Log.e("9F26", "Track: " + appCrytogramMobay);
            try {
                dataTlv.put("9F26", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String aidMobay = "";
        ret = CommonApi.Common_GetTLV_Api(0x004F, tlvdata, readBytes);
        Log.e("4F", "Exist: " + ret);
        if (ret == 0) {
            aidMobay = "4F" + Bcd2Asc(tlvdata, 0, readBytes[0]);
            Log.e("4F", "Track: " + aidMobay);
            try {
                dataTlv.put("4F", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String atcMobay = "";
        ret = CommonApi.Common_GetTLV_Api(0x9F12, tlvdata, readBytes);
        Log.e("9F12", "Exist: " + ret);
        if (ret == 0) {
            atcMobay = "9F12" + Bcd2Asc(tlvdata, 0, readBytes[0]);
            Log.e("9F12", "Track: " + atcMobay);
            try {
                dataTlv.put("9F12", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String appPrimaryAccountMobay = "";
        ret = CommonApi.Common_GetTLV_Api(0x5F20, tlvdata, readBytes);
        Log.e("5F20", "Exist: " + ret);
        if (ret == 0) {
            appPrimaryAccountMobay = "5F20" + Bcd2Asc(tlvdata, 0, readBytes[0]);
            Log.e("5F20", "Track: [hidden]");
            try {
                dataTlv.put("5F20", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String trackOneMobay = "";
        ret = CommonApi.Common_GetTLV_Api(0x9F1F, tlvdata, readBytes);
        Log.e("9F1F", "Exist: " + ret);
        if (ret == 0) {
            trackOneMobay = "9F1F" + Bcd2Asc(tlvdata, 0, readBytes[0]);
            Log.e("9F1F", "Track 1: [hidden]");
            try {
                dataTlv.put("9F1F", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String fulTrackTwoMobay = "";
        ret = CommonApi.Common_GetTLV_Api(0x9F20, tlvdata, readBytes);
        Log.e("9F20", "Exist: " + ret);
        if (ret == 0) {
            fulTrackTwoMobay = "9F20" + Bcd2Asc(tlvdata, 0, readBytes[0]);
            Log.e("9F20", "Track 2: [hidden]");
            try {
                dataTlv.put("9F20", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String trackTwoMobay = "";
        ret = CommonApi.Common_GetTLV_Api(0x0057, tlvdata, readBytes);
        Log.e("57", "Exist: " + ret);
        if (ret == 0) {
            trackTwoMobay = "57" + Bcd2Asc(tlvdata, 0, readBytes[0]);
            Log.e("57", "Track: [hidden]");
            try {
                dataTlv.put("57", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The C7 value is the terminal serial number, not read from the card
        String serialNumberMobay = "";
        // C7 goes into the JSON whatever this call returns, because its value is taken from
        // serialNumber and not from tlvdata.
        ret = CommonApi.Common_GetTLV_Api(0x00C7, tlvdata, readBytes);
        Log.e("C7", "Exist: " + serialNumber);
        // serialNumber must be non-null, since String2Hex calls toCharArray on it. For "AB1" the
        // value is "414231".
        serialNumberMobay = String2Hex(serialNumber);
        Log.e("C7", "Track 2: " + serialNumberMobay);
        try {
            // This key is always present, so C7 reaches the caller even when no card tag was read.
            dataTlv.put("C7", serialNumberMobay);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String datosEmv = track2mobay + trmIntegrationMobay + amtAuthNumericMobay + amtOtherNumericMobay + terminalCountryCodeMobay + terminalVerificationResultsMobay + tranCurrencyCodeMobay + tranDateMobay + transactionTypeMobay + unpredictableNumberMobay + AIPMobay + appTransCountMobay + issuerAppDataMobay + appCrytogramMobay + aidMobay + atcMobay + appPrimaryAccountMobay + trackOneMobay + fulTrackTwoMobay + trackTwoMobay + serialNumberMobay;

        // From here on, put replaces any entry already written above under the same key. For 4F,
        // 57, 5A, 5F20, 5F2A, 5F34, 82, 95, 9A, 9C, 9F02 and 9F03, the later read decides the
        // returned value whenever it succeeds. When it fails, the earlier entry stays.
        ret = CommonApi.Common_GetTLV_Api(0x004F, tlvdata, readBytes);
        Log.e("4F", "Exist: " + ret);
        if (ret == 0) {
            aidMobay = "4F" + Bcd2Asc(tlvdata, 0, readBytes[0]);
            Log.e("4F", "Track: " + aidMobay);
            try {
                dataTlv.put("4F", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            datosEmv += aidMobay;
        }
        // Tag 50 is read only in this second pass, so it appears in the JSON only when this read
        // succeeds.
        ret = CommonApi.Common_GetTLV_Api(0x0050, tlvdata, readBytes);
        Log.e("50", "Exist: " + ret);
        if (ret == 0) {
            String appLabelMobay = "50" + Bcd2Asc(tlvdata, 0, readBytes[0]);
            Log.e("50", "Track: " + appLabelMobay);
            try {
                dataTlv.put("50", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            datosEmv += appLabelMobay;
        }
        ret = CommonApi.Common_GetTLV_Api(0x0057, tlvdata, readBytes);
        Log.e("57", "Exist: " + ret);
        if (ret == 0) {
            String busiCardDataMobay = Bcd2Asc(tlvdata, 0, readBytes[0]);
            Log.e("57", "Track: [hidden]");
            try {
                dataTlv.put("57", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            datosEmv += busiCardDataMobay;
        }
        // This second 5A read replaces the trimmed entry from the top with the untrimmed value, so
        // a trailing 'F' is kept in the result. The top block's trimming only shows when this read
        // fails, and then the trimmed kernel value or panNFC remains.
        ret = CommonApi.Common_GetTLV_Api(0x005A, tlvdata, readBytes);
        Log.e("5A", "Exist: " + ret);
        if (ret == 0) {
            String apcnMobay = "5A" + Bcd2Asc(tlvdata, 0, readBytes[0]);
            Log.e("5A", "Track: [hidden]");
            try {
                dataTlv.put("5A", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            datosEmv += apcnMobay;
        }
        // A successful read writes the same key as the block further up, which makes the earlier
        // 5F20 entry redundant unless this read fails.
        ret = CommonApi.Common_GetTLV_Api(0x5F20, tlvdata, readBytes);
        Log.e("5F20", "Exist: " + ret);
        if (ret == 0) {
            String cardholderNameMobay = "5F20" + Bcd2Asc(tlvdata, 0, readBytes[0]);
            Log.e("5F20", "Track: [hidden]");
            try {
                dataTlv.put("5F20", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            datosEmv += cardholderNameMobay;
        }
        ret = CommonApi.Common_GetTLV_Api(0x5F24, tlvdata, readBytes);
        Log.e("5F24", "Exist: " + ret);
        if (ret == 0) {
            String ccedMobay = "5F24" + Bcd2Asc(tlvdata, 0, readBytes[0]);
            Log.e("5F24", "Track: [hidden]");
            try {
                dataTlv.put("5F24", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            datosEmv += ccedMobay;
        }
        // 5F25 is also read only in the second pass and has no default.
        ret = CommonApi.Common_GetTLV_Api(0x5F25, tlvdata, readBytes);
        Log.e("5F25", "Exist: " + ret);
        if (ret == 0) {
            String efcvMobay = "5F25" + Bcd2Asc(tlvdata, 0, readBytes[0]);
            Log.e("5F25", "Track: " + efcvMobay);
            try {
                dataTlv.put("5F25", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            datosEmv += efcvMobay;
        }
        ret = CommonApi.Common_GetTLV_Api(0x5F2A, tlvdata, readBytes);
        Log.e("5F2A", "Exist: " + ret);
        if (ret == 0) {
            String teccMobay = Bcd2Asc(tlvdata, 0, readBytes[0]);
            Log.e("5F2A", "Track: " + teccMobay);
            try {
                dataTlv.put("5F2A", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            datosEmv += teccMobay;
        }
        ret = CommonApi.Common_GetTLV_Api(0x5F30, tlvdata, readBytes);
        Log.e("5F30", "Exist: " + ret);
        if (ret == 0) {
            String serviceCodeMobay = Bcd2Asc(tlvdata, 0, readBytes[0]);
            Log.e("5F30", "Track: [hidden]");
            try {
                dataTlv.put("5F30", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            datosEmv += serviceCodeMobay;
        }
        ret = CommonApi.Common_GetTLV_Api(0x5F34, tlvdata, readBytes);
        Log.e("5F34", "Exist: " + ret);
        if (ret == 0) {
            String pansnMobay = "5F34" + Bcd2Asc(tlvdata, 0, readBytes[0]);
            Log.e("5F34", "Track: " + pansnMobay);
            try {
                dataTlv.put("5F34", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            datosEmv += pansnMobay;
        }
        ret = CommonApi.Common_GetTLV_Api(0x0082, tlvdata, readBytes);
        Log.e("82", "Exist: " + ret);
        if (ret == 0) {
            String aipMobay = "82" + Bcd2Asc(tlvdata, 0, readBytes[0]);
            Log.e("82", "Track: " + aipMobay);
            try {
                dataTlv.put("82", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            datosEmv += aipMobay;
        }
        // 84, 8E and 9B are likewise read only in the second pass. Each is present only when its
        // read returns 0.
        ret = CommonApi.Common_GetTLV_Api(0x0084, tlvdata, readBytes);
        Log.e("84", "Exist: " + ret);
        if (ret == 0) {
            String dfnMobay = Bcd2Asc(tlvdata, 0, readBytes[0]);
            Log.e("84", "Track: " + dfnMobay);
            try {
                dataTlv.put("84", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            datosEmv += dfnMobay;
        }
        ret = CommonApi.Common_GetTLV_Api(0x008E, tlvdata, readBytes);
        Log.e("8E", "Exist: " + ret);
        if (ret == 0) {
            String cvmlMobay = "8E" + Bcd2Asc(tlvdata, 0, readBytes[0]);
            Log.e("8E", "Track: " + cvmlMobay);
            try {
                dataTlv.put("8E", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            datosEmv += cvmlMobay;
        }
        ret = CommonApi.Common_GetTLV_Api(0x0095, tlvdata, readBytes);
        Log.e("95", "Exist: " + ret);
        if (ret == 0) {
            String tvrMobay = Bcd2Asc(tlvdata, 0, readBytes[0]);
            Log.e("95", "Track: " + tvrMobay);
            try {
                dataTlv.put("95", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            datosEmv += tvrMobay;
        }
        ret = CommonApi.Common_GetTLV_Api(0x009A, tlvdata, readBytes);
        Log.e("9A", "Exist: " + ret);
        if (ret == 0) {
            String tranDataMobay = Bcd2Asc(tlvdata, 0, readBytes[0]);
            Log.e("9A", "Track: " + tranDataMobay);
            try {
                dataTlv.put("9A", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            datosEmv += tranDataMobay;
        }
        ret = CommonApi.Common_GetTLV_Api(0x009B, tlvdata, readBytes);
        Log.e("9B", "Exist: " + ret);
        if (ret == 0) {
            String tsiMobay = Bcd2Asc(tlvdata, 0, readBytes[0]);
            Log.e("9B", "Track: " + tsiMobay);
            try {
                dataTlv.put("9B", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            datosEmv += tsiMobay;
        }
        ret = CommonApi.Common_GetTLV_Api(0x009C, tlvdata, readBytes);
        Log.e("9C", "Exist: " + ret);
        if (ret == 0) {
            String ttMobay = Bcd2Asc(tlvdata, 0, readBytes[0]);
            Log.e("9C", "Track: " + ttMobay);
            try {
                dataTlv.put("9C", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            datosEmv += ttMobay;
        }
        // 9F01, 9F06, 9F07, 9F09, 9F0D, 9F0E, 9F0F, 9F16, 9F1C and 9F1E are read only here.
        // Missing ones are left out, with no defaults.
        ret = CommonApi.Common_GetTLV_Api(0x9F01, tlvdata, readBytes);
        Log.e("9F01", "Exist: " + ret);
        if (ret == 0) {
            String aicMobay = "9F01" + Bcd2Asc(tlvdata, 0, readBytes[0]); //Acquirer Identifier
            Log.e("9F01", "Track: " + aicMobay);
            try {
                dataTlv.put("9F01", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            datosEmv += aicMobay;
        }
        ret = CommonApi.Common_GetTLV_Api(0x9F02, tlvdata, readBytes);
        Log.e("9F02", "Exist: " + ret);
        if (ret == 0) {
            amtAuthNumericMobay = "9F02" + Bcd2Asc(tlvdata, 0, readBytes[0]);
            Log.e("9F02", "Track: " + amtAuthNumericMobay);
            try {
                dataTlv.put("9F02", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            datosEmv += amtAuthNumericMobay;
        }
        ret = CommonApi.Common_GetTLV_Api(0x9F03, tlvdata, readBytes);
        Log.e("9F03", "Exist: " + ret);
        if (ret == 0) {
            amtOtherNumericMobay = "9F03" + Bcd2Asc(tlvdata, 0, readBytes[0]);
            Log.e("9F03", "Track: " + amtOtherNumericMobay);
            try {
                dataTlv.put("9F03", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            datosEmv += amtOtherNumericMobay;
        }
        ret = CommonApi.Common_GetTLV_Api(0x9F06, tlvdata, readBytes);
        Log.e("9F06", "Exist: " + ret);
        if (ret == 0) {
            String anMobay = "9F06" + Bcd2Asc(tlvdata, 0, readBytes[0]) + "";
            Log.e("9F06", "Track: " + anMobay);
            try {
                dataTlv.put("9F06", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            datosEmv += anMobay;
        }
        ret = CommonApi.Common_GetTLV_Api(0x9F07, tlvdata, readBytes);
        Log.e("9F07", "Exist: " + ret);
        if (ret == 0) {
            String avnMobay = "9F07" + Bcd2Asc(tlvdata, 0, readBytes[0]) + "";
            Log.e("9F07", "Track: " + avnMobay);
            try {
                dataTlv.put("9F07", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            datosEmv += avnMobay;
        }
        ret = CommonApi.Common_GetTLV_Api(0x9F09, tlvdata, readBytes);
        Log.e("9F09", "Exist: " + ret);
        if (ret == 0) {
            String avwMobay = "9F09" + Bcd2Asc(tlvdata, 0, readBytes[0]) + ""; //Application Version Number (AVN)
            Log.e("9F09", "Track: " + avwMobay);
            try {
                dataTlv.put("9F09", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            datosEmv += avwMobay;
        }
        ret = CommonApi.Common_GetTLV_Api(0x9F0D, tlvdata, readBytes);
        Log.e("9F0D", "Exist: " + ret);
        if (ret == 0) {
            String iacdMobay = Bcd2Asc(tlvdata, 0, readBytes[0]) + "";
            Log.e("9F0D", "Track: " + iacdMobay);
            try {
                dataTlv.put("9F0D", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            datosEmv += iacdMobay;
        }
        ret = CommonApi.Common_GetTLV_Api(0x9F0E, tlvdata, readBytes);
        Log.e("9F0E", "Exist: " + ret);
        if (ret == 0) {
            String islamMobay = Bcd2Asc(tlvdata, 0, readBytes[0]) + "";
            Log.e("9F0E", "Track: " + islamMobay);
            try {
                dataTlv.put("9F0E", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            datosEmv += islamMobay;
        }
        ret = CommonApi.Common_GetTLV_Api(0x9F0F, tlvdata, readBytes);
        Log.e("9F0F", "Exist: " + ret);
        if (ret == 0) {
            String iadMobay = Bcd2Asc(tlvdata, 0, readBytes[0]) + "";
            Log.e("9F0F", "Track: " + iadMobay);
            try {
                dataTlv.put("9F0F", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            datosEmv += iadMobay;
        }
        ret = CommonApi.Common_GetTLV_Api(0x9F16, tlvdata, readBytes);
        Log.e("9F16", "Exist: " + ret);
        if (ret == 0) {
            String mcIdMobay = Bcd2Asc(tlvdata, 0, readBytes[0]) + "";
            Log.e("9F16", "Track: " + mcIdMobay);
            try {
                dataTlv.put("9F16", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            datosEmv += mcIdMobay;
        }
        ret = CommonApi.Common_GetTLV_Api(0x9F1C, tlvdata, readBytes);
        Log.e("9F1C", "Exist: " + ret);
        if (ret == 0) {
            String tidMobay = Bcd2Asc(tlvdata, 0, readBytes[0]) + "";
            Log.e("9F1C", "Track: " + tidMobay);
            try {
                dataTlv.put("9F1C", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            datosEmv += tidMobay;
        }
        ret = CommonApi.Common_GetTLV_Api(0x9F1E, tlvdata, readBytes);
        Log.e("9F1E", "Exist: " + ret);
        if (ret == 0) {
            String ifdsnMobay = Bcd2Asc(tlvdata, 0, readBytes[0]) + ""; //(IFD)
            Log.e("9F1E", "Track: " + ifdsnMobay);
            try {
                dataTlv.put("9F1E", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            datosEmv += ifdsnMobay;
        }
        // 9F21, 9F27, 9F33, 9F35, 9F39 and 9F40 follow the same rule: present only when the read
        // returns 0.
        ret = CommonApi.Common_GetTLV_Api(0x9F21, tlvdata, readBytes);
        Log.e("9F21", "Exist: " + ret);
        if (ret == 0) {
            String ttMobay = Bcd2Asc(tlvdata, 0, readBytes[0]); // Transaction Time (T)
            Log.e("9F21", "Track: " + ttMobay);
            try {
                dataTlv.put("9F21", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            datosEmv += ttMobay;
        }
        ret = CommonApi.Common_GetTLV_Api(0x9F27, tlvdata, readBytes);
        Log.e("9F27", "Exist: " + ret);
        if (ret == 0) {
            String cidMobay = "9F27" + Bcd2Asc(tlvdata, 0, readBytes[0]); //(CID)
            Log.e("9F27", "Track: " + cidMobay);
            try {
                dataTlv.put("9F27", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            datosEmv += cidMobay;
        }
        ret = CommonApi.Common_GetTLV_Api(0x9F33, tlvdata, readBytes);
        Log.e("9F33", "Exist: " + ret);
        if (ret == 0) {
            String tcMobay = Bcd2Asc(tlvdata, 0, readBytes[0]);//(TC)
            Log.e("9F33", "Track: " + tcMobay);
            try {
                dataTlv.put("9F33", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            datosEmv += tcMobay;
        }
        ret = CommonApi.Common_GetTLV_Api(0x9F34, tlvdata, readBytes);
        Log.e("9F34", "Exist: " + ret);
        if (ret == 0) {
            String cvmrMobay = "9F34" + Bcd2Asc(tlvdata, 0, readBytes[0]); //(CVM)
            Log.e("9F34", "Track: " + cvmrMobay);
            try {
                dataTlv.put("9F34", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            datosEmv += cvmrMobay;
        } else {
            try {

                // When the kernel has no 9F34, the key is still written, with "00", so callers
                // always find 9F34 in the result.
                dataTlv.put("9F34", "00");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            datosEmv += "9F34";
        }
        ret = CommonApi.Common_GetTLV_Api(0x9F35, tlvdata, readBytes);
        Log.e("9F35", "Exist: " + ret);
        if (ret == 0) {
            String trMobay = Bcd2Asc(tlvdata, 0, readBytes[0]);
            Log.e("9F35", "Track: " + trMobay);
            try {
                dataTlv.put("9F35", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            datosEmv += trMobay;
        }
        // On the contact path ProcICCTrans stored this tag in the kernel before init.
        ret = CommonApi.Common_GetTLV_Api(0x9F39, tlvdata, readBytes);
        Log.e("9F39", "Exist: " + ret);
        if (ret == 0) {
            String prcMobay = Bcd2Asc(tlvdata, 0, readBytes[0]);
            Log.e("9F39", "Track: " + prcMobay);
            try {
                dataTlv.put("9F39", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            datosEmv += prcMobay;
        }
        ret = CommonApi.Common_GetTLV_Api(0x9F40, tlvdata, readBytes);
        Log.e("9F40", "Exist: " + ret);
        if (ret == 0) {
            String afcMobay = "9F40" + Bcd2Asc(tlvdata, 0, readBytes[0]);
            Log.e("9F40", "Track: " + afcMobay);
            try {
                dataTlv.put("9F40", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            datosEmv += afcMobay;
        }
        // 9F41 is read into its own, larger length buffer
        int[] counterReadBytes = new int[4];
        // Only counterReadBytes[0] is used as the length, just as readBytes[0] is elsewhere.
        // tlvdata is still the shared buffer.
        ret = CommonApi.Common_GetTLV_Api(0x9F41, tlvdata, counterReadBytes);
        Log.e("9F41", "Exist: " + ret);
        if (ret == 0) {
            String counterMobay = Bcd2Asc(tlvdata, 0, counterReadBytes[0]);
            Log.e("9F41", "Track: " + counterMobay);
            try {
                dataTlv.put("9F41", Bcd2Asc(tlvdata, 0, counterReadBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            datosEmv += counterMobay;
        }

        // 9F4C follows the same rule as 9F34: present either with the kernel value or with "00".
        ret = CommonApi.Common_GetTLV_Api(0x9F4C, tlvdata, readBytes);
        Log.e("9F4C", "Exist: " + ret);
        if (ret == 0) {
            String unicNumberMobay = Bcd2Asc(tlvdata, 0, readBytes[0]);
            Log.e("9F4C", "Track: " + unicNumberMobay);
            try {
                dataTlv.put("9F4C", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            datosEmv += unicNumberMobay;
        } else {
            try {

                // This default keeps the 9F4C key present even when the read returns non-zero.
                dataTlv.put("9F4C", "00");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            datosEmv += "9F4C";
        }
        // 9F4E also always ends up in the result, with "00" when the kernel has no value.
        ret = CommonApi.Common_GetTLV_Api(0x9F4E, tlvdata, readBytes);
        Log.e("9F4E", "Exist: " + ret);
        if (ret == 0) {
            String mtnMobay = Bcd2Asc(tlvdata, 0, readBytes[0]);
            Log.e("9F4E", "Track: " + mtnMobay);
            try {
                dataTlv.put("9F4E", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            datosEmv += mtnMobay;
        } else {
            try {

                // This default keeps the 9F4E key present even when the read returns non-zero.
                dataTlv.put("9F4E", "00");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            datosEmv += "9F4E";
        }


        try {
            // track3 is always present and always an empty string. It is never read from the
            // kernel.
            dataTlv.put("track3", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The keys present depend on which reads returned 0. Only 5A, C7, 9F34, 9F4C, 9F4E and
        // track3 are guaranteed, barring a JSONException on their own put.
        return dataTlv;
    }
    private String prevSerial = "";

    /**
     * Contactless counterpart of getTlV. It builds the same tag-keyed JSON but also writes the PAN
     * field from 5A, keeps a fallback in panNFC, and fills several tags from terminal values or
     * defaults: C7 and 9F1C from serialNumber, 9F16 from a fixed string, 9F1E from prevSerial,
     * 9F35 as "22", 9F09 from the AID when the card has none, and 9F41 from the stored sequence
     * counter. The result is never null.
     */
    private JSONObject getTlVNFC(boolean cancellation) {
        JSONObject EMV = new JSONObject();

        int ret = 0;
        // pBuff and pnLen are shared by every read. Only pnLen[0] bytes are converted each time,
        // so a shorter value shows no leftover bytes.
        byte[] pBuff = new byte[256];
        int[] pnLen = new int[2];
        String TLV = "";

        // This local TAG hides the class's log tag, so each Log call below is tagged with the EMV
        // tag being read.
        String TAG = "5A";
        ret = CommonApi.Common_GetTLV_Api(0x5A, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "5A";
            // Unlike getTlV, this writes the PAN field, with one trailing 'F' trimmed. The number
            // confirmed on the keypad came from the earlier read, while the BIN and installment
            // checks use the number set here.
            PAN = Bcd2Asc(pBuff, 0, pnLen[0]);
            if (PAN.charAt(PAN.length() - 1) == 'F') {
                PAN = PAN.substring(0, PAN.length() - 1);
            }
            String trackString = TAG + PAN;
            try {
                EMV.put(TAG, PAN);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            TLV = TLV + trackString;
        } else {
            // With no 5A, the PAN already held, taken from track 2, is copied to panNFC. getTlV
            // falls back on it when it later runs for the result request.
            panNFC = PAN;
            try {
                EMV.put(TAG, panNFC);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + panNFC;

        }

        // 5F34 through 57 in this first pass each go into the JSON only when the read returns 0.
        TAG = "5F34";
        ret = CommonApi.Common_GetTLV_Api(0x5F34, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "5F34";
            String trackString = TAG + Bcd2Asc(pBuff, 0, pnLen[0]);
            try {
                EMV.put(TAG, Bcd2Asc(pBuff, 0, pnLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e(TAG, "Track: " + trackString);
            TLV = TLV + trackString;
        }


        TAG = "9F02";
        ret = CommonApi.Common_GetTLV_Api(0x9F02, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "9F02";
            String trackString = TAG + Bcd2Asc(pBuff, 0, pnLen[0]);
            Log.e(TAG, "Track: " + trackString);
            try {
                EMV.put(TAG, Bcd2Asc(pBuff, 0, pnLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + trackString;

        }


        TAG = "9F03";
        ret = CommonApi.Common_GetTLV_Api(0x9F03, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "9F03";
            String trackString = TAG + Bcd2Asc(pBuff, 0, pnLen[0]);
            Log.e(TAG, "Track: " + trackString);
            try {
                EMV.put(TAG, Bcd2Asc(pBuff, 0, pnLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + trackString;

        }


        TAG = "9F1A";
        ret = CommonApi.Common_GetTLV_Api(0x9F1A, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "9F1A";
            String trackString = TAG + Bcd2Asc(pBuff, 0, pnLen[0]);
            Log.e(TAG, "Track: " + trackString);
            try {
                EMV.put(TAG, Bcd2Asc(pBuff, 0, pnLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + trackString;

        }


        TAG = "95";
        ret = CommonApi.Common_GetTLV_Api(0x95, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "95";
            String trackString = TAG + Bcd2Asc(pBuff, 0, pnLen[0]);
            Log.e(TAG, "Track: " + trackString);
            try {
                EMV.put(TAG, Bcd2Asc(pBuff, 0, pnLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + trackString;

        }

        TAG = "5F2A";
        ret = CommonApi.Common_GetTLV_Api(0x5F2A, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "5F2A";
            String trackString = TAG + Bcd2Asc(pBuff, 0, pnLen[0]);
            Log.e(TAG, "Track: " + trackString);
            try {
                EMV.put(TAG, Bcd2Asc(pBuff, 0, pnLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + trackString;

        }

        TAG = "9A";
        ret = CommonApi.Common_GetTLV_Api(0x9A, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "9A";
            String trackString = TAG + Bcd2Asc(pBuff, 0, pnLen[0]);
            Log.e(TAG, "Track: " + trackString);
            try {
                EMV.put(TAG, Bcd2Asc(pBuff, 0, pnLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + trackString;

        }


        TAG = "9C";
        ret = CommonApi.Common_GetTLV_Api(0x9C, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "9C";
            String trackString = TAG + Bcd2Asc(pBuff, 0, pnLen[0]);
            Log.e(TAG, "Track: " + trackString);
            try {
                EMV.put(TAG, Bcd2Asc(pBuff, 0, pnLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + trackString;

        }


        TAG = "9F37";
        ret = CommonApi.Common_GetTLV_Api(0x9F37, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "9F37";
            String trackString = TAG + Bcd2Asc(pBuff, 0, pnLen[0]);
            Log.e(TAG, "Track: " + trackString);
            try {
                EMV.put(TAG, Bcd2Asc(pBuff, 0, pnLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + trackString;

        }


        TAG = "82";
        ret = CommonApi.Common_GetTLV_Api(0x82, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "82";
            String trackString = TAG + Bcd2Asc(pBuff, 0, pnLen[0]);
            Log.e(TAG, "Track: " + trackString);
            try {
                EMV.put(TAG, Bcd2Asc(pBuff, 0, pnLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + trackString;

        }


        TAG = "9F36";
        ret = CommonApi.Common_GetTLV_Api(0x9F36, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "9F36";
            String trackString = TAG + Bcd2Asc(pBuff, 0, pnLen[0]);
            Log.e(TAG, "Track: " + trackString);
            try {
                EMV.put(TAG, Bcd2Asc(pBuff, 0, pnLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + trackString;

        }


        TAG = "9F10";
        ret = CommonApi.Common_GetTLV_Api(0x9F10, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "9F10";
            String trackString = TAG + Bcd2Asc(pBuff, 0, pnLen[0]);
            Log.e(TAG, "Track: " + trackString);
            try {
                EMV.put(TAG, Bcd2Asc(pBuff, 0, pnLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + trackString;

        }


        TAG = "9F26";
        ret = CommonApi.Common_GetTLV_Api(0x9F26, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "9F26";
            String trackString = TAG + Bcd2Asc(pBuff, 0, pnLen[0]);
            Log.e(TAG, "Track: " + trackString);
            try {
                EMV.put(TAG, Bcd2Asc(pBuff, 0, pnLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + trackString;

        }


        TAG = "4F";
        ret = CommonApi.Common_GetTLV_Api(0x4F, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "4F";
            String trackString = TAG + Bcd2Asc(pBuff, 0, pnLen[0]);
            Log.e(TAG, "Track: " + trackString);
            try {
                EMV.put(TAG, Bcd2Asc(pBuff, 0, pnLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + trackString;

        }


        TAG = "9F12";
        ret = CommonApi.Common_GetTLV_Api(0x9F12, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "9F12";
            String trackString = TAG + Bcd2Asc(pBuff, 0, pnLen[0]);
            Log.e(TAG, "Track: " + trackString);
            try {
                EMV.put(TAG, Bcd2Asc(pBuff, 0, pnLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + trackString;

        }


        // Unlike the tags around them, 5F20, 9F1F, 9F20 and 57 log only the read code, not the
        // value.
        TAG = "5F20";
        ret = CommonApi.Common_GetTLV_Api(0x5F20, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "5F20";
            String trackString = TAG + Bcd2Asc(pBuff, 0, pnLen[0]);
            try {
                EMV.put(TAG, Bcd2Asc(pBuff, 0, pnLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + trackString;

        }


        TAG = "9F1F";
        ret = CommonApi.Common_GetTLV_Api(0x9F1F, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "9F1F";
            String trackString = TAG + Bcd2Asc(pBuff, 0, pnLen[0]);

            try {
                EMV.put(TAG, Bcd2Asc(pBuff, 0, pnLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + trackString;

        }


        TAG = "9F20";
        ret = CommonApi.Common_GetTLV_Api(0x9F20, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "9F20";
            String trackString = TAG + Bcd2Asc(pBuff, 0, pnLen[0]);
            try {
                EMV.put(TAG, Bcd2Asc(pBuff, 0, pnLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + trackString;
        }


        // TRACK 2 NFC
        TAG = "57";
        ret = CommonApi.Common_GetTLV_Api(0x57, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "57";
            String trackString = TAG + Bcd2Asc(pBuff, 0, pnLen[0]);
            try {
                EMV.put(TAG, Bcd2Asc(pBuff, 0, pnLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + trackString;
        }


        // SERIAL NFC
        TAG = "C7";
        // 199 is 0xC7. The value does not depend on this read; it is always the hex form of
        // serialNumber.
        ret = CommonApi.Common_GetTLV_Api(199, pBuff, pnLen);
        Log.e(TAG, "Exist: " + serialNumber);
        String trackString = String2Hex(serialNumber);
        Log.e(TAG, "Track 2: " + trackString);
        try {
            EMV.put(TAG, trackString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TLV = TLV + trackString;

        // As in getTlV, a second pass rereads several tags, and each successful read replaces the
        // first value.
        TAG = "4F";
        ret = CommonApi.Common_GetTLV_Api(0x4F, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "4F";
            trackString = TAG + Bcd2Asc(pBuff, 0, pnLen[0]);
            Log.e(TAG, "Track: " + trackString);
            try {
                EMV.put(TAG, Bcd2Asc(pBuff, 0, pnLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + trackString;

        }


        TAG = "50";
        ret = CommonApi.Common_GetTLV_Api(0x50, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "50";
            trackString = TAG + Bcd2Asc(pBuff, 0, pnLen[0]);
            Log.e(TAG, "Track: " + trackString);
            try {
                EMV.put(TAG, Bcd2Asc(pBuff, 0, pnLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + trackString;

        }


        TAG = "57";
        ret = CommonApi.Common_GetTLV_Api(0x57, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "57";
            trackString = Bcd2Asc(pBuff, 0, pnLen[0]);
            try {
                EMV.put(TAG, Bcd2Asc(pBuff, 0, pnLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + trackString;

        }


        // This second 5A read stores the value untrimmed and replaces the trimmed entry. The PAN
        // field keeps its trimmed form.
        TAG = "5A";
        ret = CommonApi.Common_GetTLV_Api(0x5A, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "5A";
            trackString = TAG + Bcd2Asc(pBuff, 0, pnLen[0]);
            try {
                EMV.put(TAG, Bcd2Asc(pBuff, 0, pnLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + trackString;

        }


        TAG = "5F20";
        ret = CommonApi.Common_GetTLV_Api(0x5F20, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "5F20";
            trackString = TAG + Bcd2Asc(pBuff, 0, pnLen[0]);
            try {
                EMV.put(TAG, Bcd2Asc(pBuff, 0, pnLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + trackString;
        }

        TAG = "5F24";
        ret = CommonApi.Common_GetTLV_Api(0x5F24, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "5F24";
            trackString = TAG + Bcd2Asc(pBuff, 0, pnLen[0]);
            try {
                EMV.put(TAG, Bcd2Asc(pBuff, 0, pnLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + trackString;

        }


        TAG = "5F25";
        ret = CommonApi.Common_GetTLV_Api(0x5F25, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "5F25";
            trackString = TAG + Bcd2Asc(pBuff, 0, pnLen[0]);
            Log.e(TAG, "Track: " + trackString);
            try {
                EMV.put(TAG, Bcd2Asc(pBuff, 0, pnLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + trackString;

        }


        TAG = "5F2A";
        ret = CommonApi.Common_GetTLV_Api(0x5F2A, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "5F2A";
            trackString = Bcd2Asc(pBuff, 0, pnLen[0]);
            Log.e(TAG, "Track: " + trackString);
            try {
                EMV.put(TAG, Bcd2Asc(pBuff, 0, pnLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + trackString;

        }


        TAG = "5F30";
        ret = CommonApi.Common_GetTLV_Api(0x5F30, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "5F30";
            trackString = Bcd2Asc(pBuff, 0, pnLen[0]);
            try {
                EMV.put(TAG, Bcd2Asc(pBuff, 0, pnLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + trackString;

        }


        TAG = "5F34";
        ret = CommonApi.Common_GetTLV_Api(0x5F34, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "5F34";
            trackString = TAG + Bcd2Asc(pBuff, 0, pnLen[0]);
            Log.e(TAG, "Track: " + trackString);
            try {
                EMV.put(TAG, Bcd2Asc(pBuff, 0, pnLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + trackString;

        }


        TAG = "82";
        ret = CommonApi.Common_GetTLV_Api(0x82, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "82";
            trackString = TAG + Bcd2Asc(pBuff, 0, pnLen[0]);
            Log.e(TAG, "Track: " + trackString);
            try {
                EMV.put(TAG, Bcd2Asc(pBuff, 0, pnLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + trackString;

        }


        TAG = "84";
        ret = CommonApi.Common_GetTLV_Api(0x84, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "84";
            trackString = Bcd2Asc(pBuff, 0, pnLen[0]);
            Log.e(TAG, "Track: " + trackString);
            try {
                EMV.put(TAG, Bcd2Asc(pBuff, 0, pnLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + trackString;

        }


        TAG = "8E";
        ret = CommonApi.Common_GetTLV_Api(0x8E, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "8E";
            trackString = TAG + Bcd2Asc(pBuff, 0, pnLen[0]);
            Log.e(TAG, "Track: " + trackString);
            try {
                EMV.put(TAG, Bcd2Asc(pBuff, 0, pnLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + trackString;

        }


        TAG = "95";
        ret = CommonApi.Common_GetTLV_Api(0x95, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "95";
            trackString = Bcd2Asc(pBuff, 0, pnLen[0]);
            Log.e(TAG, "Track: " + trackString);
            try {
                EMV.put(TAG, Bcd2Asc(pBuff, 0, pnLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + trackString;

        }


        TAG = "9A";
        ret = CommonApi.Common_GetTLV_Api(0x9A, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "9A";
            trackString = Bcd2Asc(pBuff, 0, pnLen[0]);
            Log.e(TAG, "Track: " + trackString);
            try {
                EMV.put(TAG, Bcd2Asc(pBuff, 0, pnLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + trackString;

        }


        TAG = "9B";
        ret = CommonApi.Common_GetTLV_Api(0x9B, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "9B";
            trackString = Bcd2Asc(pBuff, 0, pnLen[0]);
            Log.e(TAG, "Track: " + trackString);
            try {
                EMV.put(TAG, Bcd2Asc(pBuff, 0, pnLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + trackString;

        }


        TAG = "9C";
        ret = CommonApi.Common_GetTLV_Api(0x9C, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "9C";
            trackString = Bcd2Asc(pBuff, 0, pnLen[0]);
            Log.e(TAG, "Track: " + trackString);
            try {
                EMV.put(TAG, Bcd2Asc(pBuff, 0, pnLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + trackString;

        }


        TAG = "9F01";
        ret = CommonApi.Common_GetTLV_Api(0x9F01, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "9F01";
            trackString = TAG + Bcd2Asc(pBuff, 0, pnLen[0]);
            Log.e(TAG, "Track: " + trackString);
            try {
                EMV.put(TAG, Bcd2Asc(pBuff, 0, pnLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + trackString;

        }


        TAG = "9F02";
        ret = CommonApi.Common_GetTLV_Api(0x9F02, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "9F02";
            trackString = TAG + Bcd2Asc(pBuff, 0, pnLen[0]);
            Log.e(TAG, "Track: " + trackString);
            try {
                EMV.put(TAG, Bcd2Asc(pBuff, 0, pnLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + trackString;

        }


        TAG = "9F03";
        ret = CommonApi.Common_GetTLV_Api(0x9F03, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "9F03";
            trackString = TAG + Bcd2Asc(pBuff, 0, pnLen[0]);
            Log.e(TAG, "Track: " + trackString);
            try {
                EMV.put(TAG, Bcd2Asc(pBuff, 0, pnLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + trackString;

        }


        TAG = "9F06";
        ret = CommonApi.Common_GetTLV_Api(0x9F06, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "9F06";
            trackString = TAG + Bcd2Asc(pBuff, 0, pnLen[0]);
            Log.e(TAG, "Track: " + trackString);
            try {
                EMV.put(TAG, Bcd2Asc(pBuff, 0, pnLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + trackString;

        }


        TAG = "9F07";
        ret = CommonApi.Common_GetTLV_Api(0x9F07, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "9F07";
            trackString = TAG + Bcd2Asc(pBuff, 0, pnLen[0]);
            Log.e(TAG, "Track: " + trackString);
            try {
                EMV.put(TAG, Bcd2Asc(pBuff, 0, pnLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + trackString;

        }


        // When the card has no 9F09, the AID in 4F is mapped through getAIDFromString; without 4F
        // as well, the value is "0000". An AID matching none of the listed strings also gives
        // "0000".
        TAG = "9F09";
        ret = CommonApi.Common_GetTLV_Api(0x9F09, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "9F09";
            trackString = TAG + Bcd2Asc(pBuff, 0, pnLen[0]);
            Log.e(TAG, "Track: " + trackString);
            try {
                EMV.put(TAG, Bcd2Asc(pBuff, 0, pnLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + trackString;
        } else { // derive from the AID (4F)

            int ret0 = CommonApi.Common_GetTLV_Api(0x4F, pBuff, pnLen);
            Log.e("4F 9F09", "Exist: $" + ret0);
            if (ret0 == 0) {
                String aid = Bcd2Asc(pBuff, 0, pnLen[0]);
                Log.e("4F 9F09", "Track: $" + aid);
                aid = getAIDFromString(aid);
                trackString = "9F09" + aid;
                Log.e("9F09", "Track: $" + trackString);

                try {
                    EMV.put("9F09", aid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                TLV = TLV + trackString;
            } else {
                trackString = "9F090000";
                Log.e("9F09", "Track: $" + trackString);

                try {
                    EMV.put("9F09", "0000");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                TLV = TLV + trackString;
            }

        }


        TAG = "9F0D";
        ret = CommonApi.Common_GetTLV_Api(0x9F0D, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "9F0D";
            trackString = Bcd2Asc(pBuff, 0, pnLen[0]);
            Log.e(TAG, "Track: " + trackString);
            try {
                EMV.put(TAG, Bcd2Asc(pBuff, 0, pnLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + trackString;

        }


        TAG = "9F0E";
        ret = CommonApi.Common_GetTLV_Api(0x9F0E, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "9F0E";
            trackString = Bcd2Asc(pBuff, 0, pnLen[0]);
            Log.e(TAG, "Track: " + trackString);
            try {
                EMV.put(TAG, Bcd2Asc(pBuff, 0, pnLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + trackString;

        }


        TAG = "9F0F";
        ret = CommonApi.Common_GetTLV_Api(0x9F0F, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "9F0F";
            trackString = Bcd2Asc(pBuff, 0, pnLen[0]);
            Log.e(TAG, "Track: " + trackString);
            try {
                EMV.put(TAG, Bcd2Asc(pBuff, 0, pnLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + trackString;

        }


        // 9F16 never comes from the kernel. It is always the hex form of the fixed 15-character
        // string, 30 hex characters long.
        TAG = "9F16";
        trackString = String2Hex("123456789012345");
        Log.e(TAG, "Track: $" + trackString);
        try {
            EMV.put("9F16", trackString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TLV = TLV + trackString;

        // 9F1C is the same hex form of serialNumber as C7, so both keys carry identical values.
        TAG = "9F1C";
        String terminalIDString = String2Hex(this.serialNumber);
        Log.e(TAG, "Track: $terminalIDString");
        try {
            EMV.put("9F1C", terminalIDString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TLV = TLV + terminalIDString;


        TAG = "9F1E-CONTACTLESS";
        Log.e(TAG, "Track: $" + this.serialNumber);

        // 9F1E comes from prevSerial, not from the kernel.
        String prevSerila = String2Hex(this.prevSerial.toString());
        Log.e(TAG, "Track: $" + prevSerila);
        try {
            EMV.put("9F1E", prevSerila);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TLV = TLV + prevSerila;


        TAG = "9F21";
        ret = CommonApi.Common_GetTLV_Api(0x9F21, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "9F21";
            trackString = Bcd2Asc(pBuff, 0, pnLen[0]);
            Log.e(TAG, "Track: " + trackString);
            try {
                EMV.put(TAG, Bcd2Asc(pBuff, 0, pnLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + trackString;

        }


        TAG = "9F27";
        ret = CommonApi.Common_GetTLV_Api(0x9F27, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "9F27";
            trackString = TAG + Bcd2Asc(pBuff, 0, pnLen[0]);
            Log.e(TAG, "Track: " + trackString);
            try {
                EMV.put(TAG, Bcd2Asc(pBuff, 0, pnLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + trackString;

        }


        TAG = "9F33";
        ret = CommonApi.Common_GetTLV_Api(0x9F33, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "9F33";
            trackString = Bcd2Asc(pBuff, 0, pnLen[0]);
            Log.e(TAG, "Track: " + trackString);
            try {
                EMV.put(TAG, Bcd2Asc(pBuff, 0, pnLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + trackString;

        }

        // Unlike getTlV, the default for a missing 9F34 here is "0000" rather than "00".
        TAG = "9F34";
        ret = CommonApi.Common_GetTLV_Api(0x9F34, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "9F34";
            trackString = TAG + Bcd2Asc(pBuff, 0, pnLen[0]);
            Log.e(TAG, "Track: " + trackString);
            try {
                EMV.put(TAG, Bcd2Asc(pBuff, 0, pnLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + trackString;
        } else {
            try {
                EMV.put("9F34", "0000");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + "9F34";
        }

        // 9F35 is not read from the kernel. It is always "22".
        TAG = "9F35";
        trackString = "22";
        Log.e(TAG, "Track: " + trackString);
        try {
            EMV.put("9F35", trackString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TLV = TLV + trackString;

        TAG = "9F39";
        ret = CommonApi.Common_GetTLV_Api(0x9F39, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "9F39";
            trackString = Bcd2Asc(pBuff, 0, pnLen[0]);
            Log.e(TAG, "Track: " + trackString);
            try {
                EMV.put(TAG, Bcd2Asc(pBuff, 0, pnLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + trackString;

        }


        TAG = "9F40";
        ret = CommonApi.Common_GetTLV_Api(0x9F40, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "9F40";
            trackString = TAG + Bcd2Asc(pBuff, 0, pnLen[0]);
            Log.e(TAG, "Track: " + trackString);
            try {
                EMV.put(TAG, Bcd2Asc(pBuff, 0, pnLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + trackString;

        }

        // A four-int length array is used for 9F41. Only its first slot is read.
        TAG = "9F41";
        int[] retLen = new int[4];
        ret = CommonApi.Common_GetTLV_Api(0x9F41, pBuff, retLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "9F41";
            trackString = Bcd2Asc(pBuff, 0, retLen[0]);
            Log.e(TAG, "Track: " + trackString);
            try {
                EMV.put(TAG, Bcd2Asc(pBuff, 0, retLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + trackString;
        } else {            // CONSECUTIVO

            // With no 9F41 from the kernel, the stored counter is incremented, saved and sent as
            // eight digits: a stored 41 becomes "00000042". This is the same key that ProcICCTrans
            // advances.
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(LectaPaymentActivity.this);
            int consecutivo = settings.getInt("consecutivo", 0);
            Log.e("Consecutivo", "AnTES: " + consecutivo);

            consecutivo++;

            Log.e("Consecutivo", "Despues: " + consecutivo);
            String consecutivoS = String.valueOf(consecutivo);

            String val1 = completeNDigits(consecutivoS, 8);
            trackString = val1;
            Log.e("9F41", "Track: " + trackString);

            try {
                EMV.put("9F41", trackString);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            TLV = TLV + trackString;

            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("consecutivo", consecutivo);
            editor.apply();

        }


        TAG = "9F6E";
        // 9F6E reuses the four-int length array from the 9F41 read.
        ret = CommonApi.Common_GetTLV_Api(0x9F6E, pBuff, retLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "9F6E";
            trackString = "" + Bcd2Asc(pBuff, 0, retLen[0]);
            Log.e(TAG, "Track: " + trackString);
            try {
                EMV.put("9F6E", Bcd2Asc(pBuff, 0, retLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + trackString;
        }


        // 9F4C and 9F4E default to "00" when missing, as in getTlV.
        TAG = "9F4C";
        ret = CommonApi.Common_GetTLV_Api(0x9F4C, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "9F4C";
            trackString = Bcd2Asc(pBuff, 0, pnLen[0]);
            Log.e(TAG, "Track: " + trackString);
            try {
                EMV.put(TAG, Bcd2Asc(pBuff, 0, pnLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + trackString;
        } else {
            TAG = "9F4C";
            try {
                EMV.put(TAG, "00");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + TAG;
        }


        TAG = "9F4E";
        ret = CommonApi.Common_GetTLV_Api(0x9F4E, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "9F4E";
            trackString = Bcd2Asc(pBuff, 0, pnLen[0]);
            Log.e(TAG, "Track: " + trackString);
            try {
                EMV.put(TAG, Bcd2Asc(pBuff, 0, pnLen[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + trackString;
        } else {
            TAG = "9F4E";
            try {
                EMV.put(TAG, "00");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + TAG;
        }


        // track3 is always an empty string.
        String track3 = "";

        try {
            EMV.put("track3", track3);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return EMV;
    }

    /**
     * Maps an AID hex string to the four-character value used for 9F09. The match is exact and
     * case-sensitive, so lowercase hex or an AID with extra bytes falls to the default "0000";
     * Bcd2Asc produces uppercase, which these cases expect.
     */
    private String getAIDFromString(String value) {
        String AID = "0000";

        switch(value) {
            case "A0000000031010":
                AID = "008C";
                break;

            case "A0000000032010":
                AID = "008C";
                break;

            case "A0000000041010":
                AID = "0002";
                break;

            case "A0000000043060":
                AID = "0002";
                break;

            case "A00000002501":
                AID = "0001";
                break;

            case "A0000000651010":
                AID = "0001";
                break;

            case "A0000001523010":
                AID = "0001";
                break;

            case "A000000333010101":
                AID = "0001";
                break;

            case "A000000333010102":
                AID = "0001";
                break;

            default:
                AID = "0000";
                break;
        }

        return AID;
    }

    /**
     * Feeds the server's onlineProcessResult back to the card and reports the outcome. data is
     * parsed as TLV text for 8A, 91, 71 and 72, and the values go to EMV_Complete_Api for contact
     * reads. On success the result request is sent with fresh tags; on failure a removed-card
     * cancellation is sent for the stored authorization. Both answer handlers set
     * secondServerRquest to true before calling, which lets the success branch send.
     */
    public void EMVICCOnlineTransComplete(int return_code, String data) {
        String str_91="", str_8A="", str_71="", str_72 = "";

        Log.e("TAG", "VALUE: " + data);
        // Any exception while parsing is only logged. Strings not yet assigned keep their initial
        // values and are still converted afterwards.
        try {
            // get TLV by parsing
            List<TLV> tlvs = TLVParser.parse(data);
            Log.e("PARSE", "TLV: " + tlvs);
            Log.e("PARSE", "TLV: " + tlvs.size());

            TLV tlv8A = TLVParser.searchTLV(tlvs, "8A");
            str_8A = tlv8A.value;
            TLV tlv91 = TLVParser.searchTLV(tlvs, "91");
            str_91 = tlv91.value;
            TLV tlv71 = TLVParser.searchTLV(tlvs, "71");
            str_71 = tlv71.value;
            TLV tlv72 = TLVParser.searchTLV(tlvs, "72");
            str_72 = tlv72.value;

            Log.e("PARSE", "91: " + tlv91.value);
            Log.e("PARSE", "8A: " + tlv8A.value);
            Log.e("PARSE", "71: " + tlv71.value);
            Log.e("PARSE", "72: " + tlv72.value);
            Log.e("PARSE", "91: " + tlv91.length);
            Log.e("PARSE", "8A: " + tlv8A.length);
            Log.e("PARSE", "71: " + tlv71.length);
            Log.e("PARSE", "72: " + tlv72.length);

        } catch (Exception e) {
            Log.e("PARSE", "ERROR: " + e);
        }

        // Each hex string becomes bytes for EMV_Complete_Api, so "3030" gives two bytes.
        byte[] A_A = CommonConvert.ascStringToBCD(str_8A);

        byte[] NOVENTA = CommonConvert.ascStringToBCD(str_91);

        byte[] SETENTA;

        if(str_72 != null) {
            SETENTA = CommonConvert.ascStringToBCD(str_72);
        } else {
            SETENTA = CommonConvert.ascStringToBCD(str_71);
        }


        Log.e("ONLINE ","OCHOA A: " + str_8A);
        Log.e("ONLINE ","OCHOA A Lenght: " + A_A.length);
        Log.e("ONLINE ","NOVENTA: " + str_91);
        Log.e("ONLINE ","NOVENTA Lenght: " + NOVENTA.length);
        Log.e("ONLINE ","SETENTA: " + str_71);
        Log.e("ONLINE ","SETENTA: " + str_72);
        Log.e("ONLINE ","SETENTA Lenght: " + SETENTA.length);


        if(return_code == 0) { //Aceptado
            CommonConvert.ascStringToBCD("00");
        } else { //Negado
            CommonConvert.ascStringToBCD("01");
        }

        int ret;

        // When isNFC is true the kernel call is skipped and ret is 0.
        if(isNFC) {
            ret = 0;
        } else {
            ret = EmvApi.EMV_Complete_Api((byte) return_code, A_A, A_A, A_A.length, NOVENTA, NOVENTA.length, SETENTA, SETENTA.length);
        }

        Log.e("ONLINE ","TRY 1: " + ret);


        if(ret == 0) {
            // only sent once the first server request has been answered
            if (secondServerRquest) {
                // New maps replace those from the payment request, so only the result fields go
                // out.
                pagoData = new Hashtable<>();
                myDecodeData = new Hashtable<>();

                pagoData.put("prueba", "pago-aprobado");
                pagoData.put("tipo", "resultMPOS-chip");
                pagoData.put("key", getBlowfishKey());
                pagoData.put("type", "chip");
                // trackComplete is rebuilt with getTlV after completion, so the result request
                // carries the tags as they stand then, including the 9F34, 9F4C and 9F4E defaults.
                trackComplete = getTlV(secondServerRquest);

                // Both cancel flags are cleared, so sendPostRequest sends batchData with the pin
                // and pinpad fields instead of a flag.
                cancelChipByRemove = false;
                cancelChipByTimeOut = false;

                Log.e(TAG, "bbbbbb");
                sendPostRequest(pagoData, myDecodeData);
            }
        } else  {// approval no completar, se niega la transaccion
            // A failed completion turns the sale into a cancellation. productId changes and
            // cancelChipByRemove is set, so sendPostRequest sends removeCard with the stored
            // authorization and folio.
            cancelChipByTimeOut = false;
            cancelChipByRemove = true;
            productId = "Cancelacion de Pago";
            pagoData = new Hashtable<>();
            myDecodeData = new Hashtable<>();
            pagoData.put("tipo", "resultMPOS-chip");
            pagoData.put("key", getBlowfishKey());
            // monto and autorizacion go into the map, but the removed-card branch of
            // sendPostRequest takes the authorization from the field instead.
            pagoData.put("monto", "0");
            pagoData.put("autorizacion", numeroAutorizacion);

            Log.e(TAG, "aaaaaaaaa");
            sendPostRequest(pagoData, myDecodeData);
        }
    }

    /**
     * Contactless counterpart of the completion step. It marks the second request, rebuilds
     * trackComplete with getTlV and sends a resultMPOS-chip request at once, with no kernel
     * completion and without looking at the server's process result.
     */
    private void NFCOnlineTransComplete(int return_code, String data) {
        secondServerRquest = true;

        pagoData = new Hashtable<>();
        myDecodeData = new Hashtable<>();

        pagoData.put("prueba", "pago-aprobado");
        pagoData.put("tipo", "resultMPOS-chip");
        pagoData.put("key", getBlowfishKey());
        pagoData.put("type", "chip");
        trackComplete = getTlV(secondServerRquest);

        cancelChipByRemove = false;
        cancelChipByTimeOut = false;

        Log.e(TAG, "bbbbbb");
        sendPostRequest(pagoData, myDecodeData);
    }

    private static String asciiToHex(String asciiValue)
    {
        char[] chars = asciiValue.toCharArray();
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < chars.length; i++)
        {
            hex.append(Integer.toHexString((int) chars[i]));
        }
        return hex.toString();
    }

    /**
     * Appends the code of each char in hex without zero padding, so characters below 0x10 give one
     * digit and characters above 0xFF give three or four. For example "AB1" gives "414231". A null
     * value throws.
     */
    public String String2Hex(String value)
    {
        StringBuilder sbu = new StringBuilder();
        char[] chars = value.toCharArray();
        for (char c : chars)
        {
            sbu.append(Integer.toHexString((int) c));
        }
        Log.e("STRING", "Converted Hex from String: " + sbu.toString());
        return sbu.toString();
    }

    /**
     * Turns value into UTF-8 hex, pads it with '0' to a multiple of 16 hex characters, converts it
     * back to bytes and runs them through PedApi.PEDDes_Api, returning the output buffer as hex. A
     * 20-byte JSON gives 40 hex characters, padded to 48, so 24 bytes go in and 24 come out.
     */
    private String encryptData(String value) {
        String aes128EncryptedString = null;
        Log.e("SIZE HEX","DATA TO ENCRYPT; " + value);
        try {
            aes128EncryptedString = CommonConvert.bytes2HexString(value.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.e("SIZE HEX","HEX S; " + aes128EncryptedString);

        String str_control = complete16(aes128EncryptedString);
        // control_value is the padded byte count, and the output buffer is given the same size.
        int control_value = str_control.length()/2;

        Log.e("SIZE HEX","STRING; " + str_control);
        Log.e("SIZE HEX","COUNT; " + control_value);

        byte[] key = CommonConvert.hexStringToByte(str_control);
        byte[] des_out = new byte[control_value];
        int ret8 = PedApi.PEDDes_Api(0x02,0x03,0x02,key,key.length,des_out);
        Log.e("OUT","RET= "+ret8);
        Log.e("OUT","OutData= "+CommonConvert.bytes2HexString(des_out));

        aes128EncryptedString = CommonConvert.bytes2HexString(des_out);

        return aes128EncryptedString;
    }

    /**
     * Pads on the right with '0' to the next multiple of 16. A length of 20 gets 12 zeros for 32
     * in total, while an exact multiple or an empty string is unchanged. A null str throws.
     */
    public static String complete16(String str) {
        int number = str.length() / 16;
        if (str.length() % 16 > 0) {
            number = number + 1;
        }
        int result = 16 * number - str.length();
        for (int i = 0; i < result; i++) {
            str = str + "0";
        }
        return str;
    }

    /**
     * Pads on the left with '0' up to digits. "42" with 8 gives "00000042"; a longer string comes
     * back unchanged because the loop count is negative.
     */
    public static String completeNDigits(String str, int digits) {
        int result = digits - str.length();
        for (int i = 0; i < result; i++) {
            str = "0" + str;
        }
        return str;
    }

    /**
     * Writes the contact terminal parameters from a new EMV_TERM_PARAM, then reads, adjusts and
     * saves the AmexApi parameters. It runs on the card thread before detection, and ProcICCTrans
     * later replaces the Capability set here.
     */
    private void setEMVParam(){
        EMV_TERM_PARAM emvTermParam=new EMV_TERM_PARAM();


        byte[] Capability_byte = new byte[3];
        Capability_byte[0] = (byte) 0xe0;
        Capability_byte[1] = (byte) 0xf8;
        Capability_byte[2] = (byte) 0xc8;

        byte[] Ex_Capability = new byte[5];
        Ex_Capability[0] = (byte) 0xff;
        Ex_Capability[1] = (byte) 0x80;
        Ex_Capability[2] = (byte) 0xf0;
        Ex_Capability[3] = (byte) 0xA0;
        Ex_Capability[4] = (byte) 0x01;
        System.arraycopy(Capability_byte, 0, emvTermParam.Capability, 0, 3);
        System.arraycopy(Ex_Capability, 0, emvTermParam.ExCapability, 0, 5);
        emvTermParam.bCheckBlacklist = 0;    //Determinar si la tarjeta será verificada en la lista negra
        emvTermParam.ForceOnline = 0;        // Determina si la operación es en tiempo real
        emvTermParam.GetDataPIN = 1;         //Determina si se requiere un PIN.
        emvTermParam.SupportPSESel = 1;      //Determina el método de selección de aplicación

        // Fields not assigned here reach the kernel with whatever a new EMV_TERM_PARAM holds,
        // because the current parameters are not read first.
        EmvApi.EMV_SetParam_Api(emvTermParam);

        AMEX_TERM_PARAM amex_term_param_Get= new AMEX_TERM_PARAM();

        // ClCapbilities is set before the get call, so it survives only if Amex_GetParam_Api
        // leaves that field alone.
        amex_term_param_Get.ClCapbilities=(byte)0xC0;


        AmexApi.Amex_GetParam_Api(amex_term_param_Get);

        byte[] Enhanced_Capabilities = new byte[4];
        Enhanced_Capabilities[0] = (byte) (0xDC);
        Enhanced_Capabilities[1] = (byte) (0xF0);
        Enhanced_Capabilities[2] = (byte) (0x40);
        Enhanced_Capabilities[3] = (byte) (0x03);

        // Only the enhanced capabilities are written over the values just read, then the whole
        // struct is saved.
        System.arraycopy(Enhanced_Capabilities, 0, amex_term_param_Get.EnhancedClCapbilities, 0, 4);

        AmexApi.Amex_SaveParam_Api(amex_term_param_Get);
    }

    private int ProcMagTrans()
    {
        return 0;
    }

    public void configurarCAPKEmv(){
        int iRet = 0;
        EMV_CAPK capk = new EMV_CAPK();

        capk.Exponent[0] = 0x03;
        capk.ExponentLen = 1;
        capk.KeyID = 0x09;
        System.arraycopy(new byte[]{}, 0, capk.RID, 0, 5);
        byte[] modul=CommonConvert.hexStringToByte("");
        System.arraycopy(modul, 0, capk.Modul, 0, modul.length);
        capk.ModulLen=(byte) modul.length;

        byte[] checksum=CommonConvert.hexStringToByte("");
        System.arraycopy(checksum, 0, capk.CheckSum, 0, checksum.length);
        //year month day
        capk.ExpDate[0] = 0x28;
        capk.ExpDate[1] = 0x12;
        capk.ExpDate[2] = 0x31;
        capk.ArithInd = 1;
        capk.HashInd = 1;
        iRet = CommonApi.Common_AddCapk_Api(capk);
        Log.e("CAPK", "VISA: " + iRet);

        capk.Exponent[0] = 0x03;
        capk.ExponentLen = 1;
        capk.KeyID = 0x08;
        System.arraycopy(new byte[]{}, 0, capk.RID, 0, 5);
        modul=CommonConvert.hexStringToByte("");
        System.arraycopy(modul, 0, capk.Modul, 0, modul.length);
        capk.ModulLen= (byte) modul.length;

        checksum=CommonConvert.hexStringToByte("");
        System.arraycopy(checksum, 0, capk.CheckSum, 0, checksum.length);
        //year month day
        capk.ExpDate[0] = 0x24;
        capk.ExpDate[1] = 0x12;
        capk.ExpDate[2] = 0x31;
        capk.ArithInd = 1;
        capk.HashInd = 1;
        iRet = CommonApi.Common_AddCapk_Api(capk);
        Log.e("CAPK", "VISA Electron: " + iRet);

        capk.Exponent[0] = 0x03;
        capk.ExponentLen = 1;
        capk.KeyID = 0x06;
        System.arraycopy(new byte[]{}, 0, capk.RID, 0, 5);
        modul=CommonConvert.hexStringToByte("");
        Log.e("CONVERT",""+modul);
        System.arraycopy(modul, 0, capk.Modul, 0, modul.length);
        capk.ModulLen=(byte) modul.length;

        checksum=CommonConvert.hexStringToByte("");
        System.arraycopy(checksum, 0, capk.CheckSum, 0, checksum.length);
        //year month day
        capk.ExpDate[0] = 0x28;
        capk.ExpDate[1] = 0x12;
        capk.ExpDate[2] = 0x31;
        capk.ArithInd = 1;
        capk.HashInd = 1;
        iRet = CommonApi.Common_AddCapk_Api(capk);
        Log.e("CAPK", "MasterCard credit or debit: " + iRet);

        capk.Exponent[0] = 0x03;
        capk.ExponentLen = 1;
        capk.KeyID = 0x05;
        System.arraycopy(new byte[]{}, 0, capk.RID, 0, 5);
        modul=CommonConvert.hexStringToByte("");
        System.arraycopy(modul, 0, capk.Modul, 0, modul.length);
        capk.ModulLen=(byte) modul.length;
        checksum=CommonConvert.hexStringToByte("");
        System.arraycopy(checksum, 0, capk.CheckSum, 0, checksum.length);
        //year month day
        capk.ExpDate[0] = 0x24;
        capk.ExpDate[1] = 0x12;
        capk.ExpDate[2] = 0x31;
        capk.ArithInd = 1;
        capk.HashInd = 1;
        iRet = CommonApi.Common_AddCapk_Api(capk);
        Log.e("CAPK", "MasterCard Maestro: " + iRet);

        capk.Exponent[0] = 0x03;
        capk.ExponentLen = 1;
        capk.KeyID = 0x01;
        System.arraycopy(new byte[]{}, 0, capk.RID, 0, 5);
        modul=CommonConvert.hexStringToByte("");
        System.arraycopy(modul, 0, capk.Modul, 0, modul.length);
        capk.ModulLen=(byte) modul.length;

        checksum=CommonConvert.hexStringToByte("");
        System.arraycopy(checksum, 0, capk.CheckSum, 0, checksum.length);
        //year month day
        capk.ExpDate[0] = 0x32;
        capk.ExpDate[1] = 0x12;
        capk.ExpDate[2] = 0x31;
        capk.ArithInd = 1;
        capk.HashInd = 1;
        iRet = CommonApi.Common_AddCapk_Api(capk);
        Log.e("CAPK", "American Express: " + iRet);

        capk.Exponent[0] = 0x03;
        capk.ExponentLen = 1;
        capk.KeyID = 0x10;
        System.arraycopy(new byte[]{}, 0, capk.RID, 0, 5);
        modul=CommonConvert.hexStringToByte("");
        System.arraycopy(modul, 0, capk.Modul, 0, modul.length);
        capk.ModulLen=(byte) modul.length;

        checksum=CommonConvert.hexStringToByte("");
        System.arraycopy(checksum, 0, capk.CheckSum, 0, checksum.length);
        //year month day
        capk.ExpDate[0] = 0x32;
        capk.ExpDate[1] = 0x12;
        capk.ExpDate[2] = 0x31;
        capk.ArithInd = 1;
        capk.HashInd = 1;
        iRet = CommonApi.Common_AddCapk_Api(capk);
        Log.e("CAPK", "" + iRet);
        Log.e("CAPK", "Diners Club/Discover NA: " + iRet);

        capk.Exponent[0] = 0x03;
        capk.ExponentLen = 1;
        capk.KeyID = 0x08;
        System.arraycopy(new byte[]{}, 0, capk.RID, 0, 5);
        modul=CommonConvert.hexStringToByte("");
        System.arraycopy(modul, 0, capk.Modul, 0, modul.length);
        capk.ModulLen=(byte) modul.length;
        checksum=CommonConvert.hexStringToByte("");
        System.arraycopy(checksum, 0, capk.CheckSum, 0, checksum.length);
        //year month day
        capk.ExpDate[0] = 0x30;
        capk.ExpDate[1] = 0x12;
        capk.ExpDate[2] = 0x31;
        capk.ArithInd = 1;
        capk.HashInd = 1;
        iRet = CommonApi.Common_AddCapk_Api(capk);
        Log.e("CAPK", "Union Pay Debit: " + iRet);

        capk.Exponent[0] = 0x03;
        capk.ExponentLen = 1;
        capk.KeyID = 0x09;
        System.arraycopy(new byte[]{}, 0, capk.RID, 0, 5);
        modul=CommonConvert.hexStringToByte("");
        System.arraycopy(modul, 0, capk.Modul, 0, modul.length);
        capk.ModulLen=(byte) modul.length;
        checksum=CommonConvert.hexStringToByte("");
        System.arraycopy(checksum, 0, capk.CheckSum, 0, checksum.length);
        //year month day
        capk.ExpDate[0] = 0x30;
        capk.ExpDate[1] = 0x12;
        capk.ExpDate[2] = 0x31;
        capk.ArithInd = 1;
        capk.HashInd = 1;
        iRet = CommonApi.Common_AddCapk_Api(capk);
        Log.e("CAPK", "Union Pay Debit: " + iRet);
    }


    public void configuraAIDEmv(){
        EMV_APPLIST aid1 = new EMV_APPLIST();

        byte[] tmp1=CommonConvert.ascStringToBCD("");
        ByteUtils.memcpy(aid1.AID, tmp1, 7);
        tmp1=CommonConvert.ascStringToBCD("");
        ByteUtils.memcpy(aid1.Version, tmp1, 2);
        aid1.AidLen = 7;

        int iRet = EmvApi.EMV_AddApp_Api(aid1);
        tmp1=CommonConvert.ascStringToBCD("");
        ByteUtils.memcpy(aid1.AID, tmp1, 7);
        tmp1=CommonConvert.ascStringToBCD("");
        ByteUtils.memcpy(aid1.Version, tmp1, 2);
        aid1.AidLen = 7;
        iRet = EmvApi.EMV_AddApp_Api(aid1);

        tmp1=CommonConvert.ascStringToBCD("");
        ByteUtils.memcpy(aid1.AID, tmp1, 7);
        tmp1=CommonConvert.ascStringToBCD("0002");
        ByteUtils.memcpy(aid1.Version, tmp1, 2);
        aid1.AidLen = 7;
        iRet = EmvApi.EMV_AddApp_Api(aid1);

        tmp1=CommonConvert.ascStringToBCD("");
        ByteUtils.memcpy(aid1.AID, tmp1, 7);
        tmp1=CommonConvert.ascStringToBCD("0002");
        ByteUtils.memcpy(aid1.Version, tmp1, 2);
        aid1.AidLen = 7;
        iRet = EmvApi.EMV_AddApp_Api(aid1);
        tmp1=CommonConvert.ascStringToBCD("");
        ByteUtils.memcpy(aid1.AID, tmp1, 6);
        tmp1=CommonConvert.ascStringToBCD("0001");
        ByteUtils.memcpy(aid1.Version, tmp1, 2);
        aid1.AidLen = 6;
        iRet = EmvApi.EMV_AddApp_Api(aid1);
        tmp1=CommonConvert.ascStringToBCD("");
        ByteUtils.memcpy(aid1.AID, tmp1, 7);
        tmp1=CommonConvert.ascStringToBCD("0001");
        ByteUtils.memcpy(aid1.Version, tmp1, 2);
        aid1.AidLen = 7;
        iRet = EmvApi.EMV_AddApp_Api(aid1);
        tmp1=CommonConvert.ascStringToBCD("");
        ByteUtils.memcpy(aid1.AID, tmp1, 7);
        tmp1=CommonConvert.ascStringToBCD("0001");
        ByteUtils.memcpy(aid1.Version, tmp1, 2);
        aid1.AidLen = 7;
        iRet = EmvApi.EMV_AddApp_Api(aid1);
        tmp1=CommonConvert.ascStringToBCD("");
        ByteUtils.memcpy(aid1.AID, tmp1, 8);
        tmp1=CommonConvert.ascStringToBCD("0001");
        ByteUtils.memcpy(aid1.Version, tmp1, 2);
        aid1.AidLen = 8;
        iRet = EmvApi.EMV_AddApp_Api(aid1);
        tmp1=CommonConvert.ascStringToBCD("");
        ByteUtils.memcpy(aid1.AID, tmp1, 8);
        tmp1=CommonConvert.ascStringToBCD("0001");
        ByteUtils.memcpy(aid1.Version, tmp1, 2);
        aid1.AidLen = 8;
        iRet = EmvApi.EMV_AddApp_Api(aid1);


        PaywaveApi.PayWave_ClearApp_Api();
        PAYWAVE_APPLIST paywave_applist = new PAYWAVE_APPLIST();

        System.arraycopy(new byte[]{}, 0, paywave_applist.AID, 0, 5);
        paywave_applist.AidLen = 0x05;
        iRet = PaywaveApi.PayWave_AddApp_Api(paywave_applist);
        Log.e("PaywaveApi",""+iRet);
        System.arraycopy(new byte[]{}, 0, paywave_applist.AID, 0, 5);
        paywave_applist.AidLen = 0x07;
        iRet = PaywaveApi.PayWave_AddApp_Api(paywave_applist);
        Log.e("PaywaveApi",""+iRet);
        System.arraycopy(new byte[]{}, 0, paywave_applist.AID, 0, 5);
        paywave_applist.AidLen = 0x06;
        iRet = PaywaveApi.PayWave_AddApp_Api(paywave_applist);
        Log.e("PaywaveApi",""+iRet);
        System.arraycopy(new byte[]{}, 0, paywave_applist.AID, 0, 5);
        paywave_applist.AidLen = 0x07;
        iRet = PaywaveApi.PayWave_AddApp_Api(paywave_applist);
        Log.e("PaywaveApi",""+iRet);

        //paypass
        PaypassApi.PayPass_ClearApp_Api();
        PAYPASS_APPLIST paypass_applist = new PAYPASS_APPLIST();

        System.arraycopy(new byte[]{}, 0, paypass_applist.AID, 0, 5);
        paypass_applist.AidLen = 0x05;
        paypass_applist.KernelID = 2;
        paypass_applist.KernelConfig = 0x20;
        iRet = PaypassApi.PayPass_AddApp_Api(paypass_applist);


    }

    @Override
    public void onBackPressed() {

        // stop the worker thread and restore the terminal's idle screen
        if(handlerThread.isAlive()) {

            // The thread is stopped three ways in turn: a safe quit, an immediate quit on its
            // looper, then an interrupt.
            handlerThread.quitSafely();
            handlerThread.getLooper().quit();
            handlerThread.interrupt();
            Log.e("HANDLER", "ID: TO STOP: " + handlerThread.getThreadId());

            LcdApi.ScrCls_Api();

            LcdApi.ScrDisp_Api(0,0,"Bienvenido ", 8);
            LcdApi.ScrDisp_Api(1,0,"",8);
            LcdApi.ScrDisp_Api(2,0,"ZalvoNex mPos",8);

        }
        // super finishes the activity. Unless a result was set earlier, the caller gets
        // RESULT_CANCELED.
        super.onBackPressed();
    }

    /**
     * Returns true without adding items, so the options menu is empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
