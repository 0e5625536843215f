/*
 * Gson maps a reader's JSON status report onto read-only fields; with no setters, values come only
 * from parsing, and absent keys stay null.
 */
package sr.pago.sdk.readers.pax.Utils;

import com.google.gson.annotations.SerializedName;

/**
 * A status report of the reader (JSON): the prompt in progress, its status and details.
 */
public class PaxReaderStatus {

    @SerializedName("prompts")
    private String prompts;

    @SerializedName("currentStatus")
    private String currentStatus;

    /**
     * Null when the report has no jsonData object.
     */
    @SerializedName("jsonData")
    private JsonData jsonData;

    public String getPrompts() {
        return prompts;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    public JsonData getJsonData() {
        return jsonData;
    }

    /**
     * Nested under jsonData; a missing detectType reads as 0 because the field is an int.
     */
    public static class JsonData {

        @SerializedName("status")
        private String status;

        @SerializedName("detectType")
        private int detectType;

        @SerializedName("pinStatus")
        private String pinStatus;

        public String getStatus() {
            return status;
        }

        public int getDetectType() {
            return detectType;
        }

        public String getPinStatus() {
            return pinStatus;
        }
    }
}
