/*
 * Maps a card payment error response: an outer object whose "error" key holds an Error, which in
 * turn nests a Detail under "detail". Error carries the code, description and message. Detail
 * holds issuer data, a tag8a value and an HTTP status code. Each class has getters, setters and a
 * toString that embeds the inner object's text.
 */
package sr.pago.sdk.model.dto;

import com.google.gson.annotations.SerializedName;

public class CardPaymentError {

    /**
     * Null when the response has no "error" key; callers reach the code and detail through this
     * object.
     */
    @SerializedName("error")
    private Error error;

    @Override
    public String toString() {
        return "CardPaymentError{" +
                "error = '" + error + '\'' +
                '}';
    }

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

    /**
     * Static nested class, so it can be deserialized without an outer CardPaymentError instance.
     */
    public static class Error{

        @SerializedName("code")
        private String code;

        @SerializedName("description")
        private String description;

        @SerializedName("detail")
        private Detail detail;

        @SerializedName("message")
        private String message;

        @Override
        public String toString() {
            return "Error{" +
                    "code = '" + code + '\'' +
                    ",description = '" + description + '\'' +
                    ",detail = '" + detail + '\'' +
                    ",message = '" + message + '\'' +
                    '}';
        }

        public String getCode() {
            return code;
        }

        public String getDescription() {
            return description;
        }

        public Detail getDetail() {
            return detail;
        }

        public String getMessage() {
            return message;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDetail(Detail detail) {
            this.detail = detail;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    public static class Detail{

        @SerializedName("code")
        private String code;

        /**
         * The field is named emvResponse but reads the issuer_authentication_data key, so an
         * emv_response key in the JSON does not fill it.
         */
        @SerializedName("issuer_authentication_data")
        private String emvResponse;

        /**
         * Primitive int, so it stays 0 when the key is absent rather than becoming null.
         */
        @SerializedName("http_status_code")
        private int httpStatusCode;

        @SerializedName("issuer_script_data")
        private String issuerScriptData;

        @SerializedName("message")
        private String message;

        @SerializedName("tag8a")
        private String tag8a;

        @Override
        public String toString() {
            return "Detail{" +
                    "code = '" + code + '\'' +
                    ",tag8a = '" + tag8a + '\'' +
                    ",http_status_code = '" + httpStatusCode + '\'' +
                    ",message = '" + message + '\'' +
                    '}';
        }

        public String getCode() {
            return code;
        }

        /**
         * Returns the value read from issuer_authentication_data.
         */
        public String getEmvResponse() {
            return emvResponse;
        }

        public int getHttpStatusCode() {
            return httpStatusCode;
        }

        public String getIssuerScriptData() {
            return issuerScriptData;
        }

        public String getMessage() {
            return message;
        }

        public String getTag8a() {
            return tag8a;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setEmvResponse(String emvResponse) {
            this.emvResponse = emvResponse;
        }

        public void setHttpStatusCode(int httpStatusCode) {
            this.httpStatusCode = httpStatusCode;
        }

        public void setIssuerScriptData(String issuerScriptData) {
            this.issuerScriptData = issuerScriptData;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setTag8a(String tag8a) {
            this.tag8a = tag8a;
        }
    }
}
