/*
 * Holds a failure response read from JSON: code, message, description, an HTTP status code and a
 * nested FailureDetails under the "detail" key. The outer class is read only through getters,
 * while FailureDetails exposes its fields publicly.
 */
package sr.pago.sdk.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Failure {
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("detail")
    private FailureDetails details;
    /**
     * Primitive int, so it is 0 when the key is missing.
     */
    @Expose
    @SerializedName("http_status_code")
    private int httpStatusCode;
    @Expose
    @SerializedName("message")
    private String message;

    @Override
    public String toString() {
        return "{" +
                "\"code\" : " + (code == null ? null : "\"" + code + "\"") +
                ",\"message\" : " + (message == null ? null : "\"" + message + "\"") +
                ",\"description\" : " + (description == null ? null : "\"" + description + "\"") +
                ",\"details\" : " + details +
                ",\"httpStatusCode\" : " + httpStatusCode +
                "}";
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public FailureDetails getDetails() {
        return details;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public String getMessage() {
        return message;
    }

    public static class FailureDetails {

        @Expose
        @SerializedName("code")
        public String code;

        @Expose
        @SerializedName("message")
        public String message;

        /**
         * Same http_status_code key as the outer class, but typed String here, so the value is
         * kept as text; for example, 400 becomes "400".
         */
        @Expose
        @SerializedName("http_status_code")
        public String statusCode;


        @Override
        public String toString() {
            return "FailureDetails{" +
                    "code='" + code + '\'' +
                    ", message='" + message + '\'' +
                    ", statusCode='" + statusCode + '\'' +
                    '}';
        }
    }
}
