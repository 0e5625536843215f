package com.zalvonex.vm30sdk.app.Lecta;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import com.melmerio.vm20sdk.api.CommonApi;
import org.json.JSONException;
import org.json.JSONObject;

public class LectaPaymentActivity extends AppCompatActivity {

    private String serialNumber = "";
    private String PAN = "";
    private String panNFC = "";
    private String prevSerial = "";

    private JSONObject getTlVNFC(boolean cancellation) {
        JSONObject EMV = new JSONObject();

        int ret = 0;
        byte[] pBuff = new byte[256];
        int[] pnLen = new int[2];
        String TLV = "";

        String TAG = "5A";
        ret = CommonApi.Common_GetTLV_Api(0x5A, pBuff, pnLen);
        Log.e(TAG, "Exist: " + ret);
        if (ret == 0) {
            TAG = "5A";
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
            panNFC = PAN;
            try {
                EMV.put(TAG, panNFC);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLV = TLV + panNFC;

        }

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


        TAG = "9F16";
        trackString = String2Hex("123456789012345");
        Log.e(TAG, "Track: $" + trackString);
        try {
            EMV.put("9F16", trackString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TLV = TLV + trackString;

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


        String track3 = "";

        try {
            EMV.put("track3", track3);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return EMV;
    }
}
