package com.zalvonex.vm30sdk.app.Lecta;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import com.zalvonex.vm30sdk.app.utils.TLV;
import com.zalvonex.vm30sdk.app.utils.TLVParser;
import com.melmerio.vm20sdk.api.AmexApi;
import com.melmerio.vm20sdk.api.EmvApi;
import com.melmerio.vm20sdk.api.PedApi;
import com.melmerio.vm20sdk.struct.AMEX_TERM_PARAM;
import com.melmerio.vm20sdk.struct.EMV_TERM_PARAM;
import com.melmerio.vm20sdk.utils.CommonConvert;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.List;
import org.json.JSONObject;

public class LectaPaymentActivity extends AppCompatActivity {
    // Log
    private final static String TAG;
    private String productId = "Pago";
    //Peticiones
    private Hashtable<String, String> pagoData;
    private Hashtable<String, String> myDecodeData;
    private boolean secondServerRquest= false;
    // Variables Undecryter
    private String numeroAutorizacion = "";
    private boolean cancelChipByTimeOut = false;
    private boolean cancelChipByRemove = false;
    private boolean isNFC = false;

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

    public void EMVICCOnlineTransComplete(int return_code, String data) {
        String str_91="", str_8A="", str_71="", str_72 = "";

        Log.e("TAG", "VALUE: " + data);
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

        if(isNFC) {
            ret = 0;
        } else {
            ret = EmvApi.EMV_Complete_Api((byte) return_code, A_A, A_A, A_A.length, NOVENTA, NOVENTA.length, SETENTA, SETENTA.length);
        }

        Log.e("ONLINE ","TRY 1: " + ret);


        if(ret == 0) {
            // only sent once the first server request has been answered
            if (secondServerRquest) {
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
        } else  {// approval no completar, se niega la transaccion
            cancelChipByTimeOut = false;
            cancelChipByRemove = true;
            productId = "Cancelacion de Pago";
            pagoData = new Hashtable<>();
            myDecodeData = new Hashtable<>();
            pagoData.put("tipo", "resultMPOS-chip");
            pagoData.put("key", getBlowfishKey());
            pagoData.put("monto", "0");
            pagoData.put("autorizacion", numeroAutorizacion);

            Log.e(TAG, "aaaaaaaaa");
            sendPostRequest(pagoData, myDecodeData);
        }
    }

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

    protected JSONObject trackComplete;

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

    public static String completeNDigits(String str, int digits) {
        int result = digits - str.length();
        for (int i = 0; i < result; i++) {
            str = "0" + str;
        }
        return str;
    }

    private void setEMVParam(){
        EMV_TERM_PARAM neptuno=new EMV_TERM_PARAM();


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
        System.arraycopy(Capability_byte, 0, neptuno.Capability, 0, 3);
        System.arraycopy(Ex_Capability, 0, neptuno.ExCapability, 0, 5);
        neptuno.bCheckBlacklist = 0;    //Determinar si la tarjeta será verificada en la lista negra
        neptuno.ForceOnline = 0;        // Determina si la operación es en tiempo real
        neptuno.GetDataPIN = 1;         //Determina si se requiere un PIN.
        neptuno.SupportPSESel = 1;      //Determina el método de selección de aplicación

        EmvApi.EMV_SetParam_Api(neptuno);

        AMEX_TERM_PARAM amex_term_param_Get= new AMEX_TERM_PARAM();

        amex_term_param_Get.ClCapbilities=(byte)0xC0;


        AmexApi.Amex_GetParam_Api(amex_term_param_Get);

        byte[] Enhanced_Capabilities = new byte[4];
        Enhanced_Capabilities[0] = (byte) (0xDC);
        Enhanced_Capabilities[1] = (byte) (0xF0);
        Enhanced_Capabilities[2] = (byte) (0x40);
        Enhanced_Capabilities[3] = (byte) (0x03);

        System.arraycopy(Enhanced_Capabilities, 0, amex_term_param_Get.EnhancedClCapbilities, 0, 4);

        AmexApi.Amex_SaveParam_Api(amex_term_param_Get);
    }

}
