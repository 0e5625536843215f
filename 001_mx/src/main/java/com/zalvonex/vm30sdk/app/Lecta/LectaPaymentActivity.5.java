package com.zalvonex.vm30sdk.app.Lecta;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import com.melmerio.vm20sdk.api.CommonApi;
import org.json.JSONException;
import org.json.JSONObject;

public class LectaPaymentActivity extends AppCompatActivity {
    /**
     * Source of the C7 entry. It is written on every call through String2Hex, whether or not the
     * kernel holds a C7 tag.
     */
    private String serialNumber = "";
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
        ret = CommonApi.Common_GetTLV_Api(0x5F34, tlvdata, readBytes);
        Log.e("5F34", "Exist: " + ret);
        if (ret == 0) {
            trmIntegrationMobay = "5F34" + Bcd2Asc(tlvdata, 0, readBytes[0]);
            try {
                dataTlv.put("5F34", Bcd2Asc(tlvdata, 0, readBytes[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("5F34", "Track: " + trmIntegrationMobay);
        }

        String amtAuthNumericMobay = "";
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
}
