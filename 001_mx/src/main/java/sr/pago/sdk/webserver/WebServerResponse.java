/*
 * Models the JSON envelope the local web server returns: a success flag plus either a result or an
 * error object carrying code, message and detail. The constructor picks which object to fill from
 * success, and fills neither when code, message and detail are all null. Gson omits null fields by
 * default, so (false, "BAD_HEADERS", "msg", null) serialises as
 * {"success":false,"error":{"code":"BAD_HEADERS","message":"msg"}}.
 */
package sr.pago.sdk.webserver;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WebServerResponse<T> implements Serializable {

    @SerializedName("success")
    @Expose
    private Boolean success;

    @SerializedName("result")
    @Expose
    private Result<T> result;

    @SerializedName("error")
    @Expose
    private Result<T> error;

    /**
     * A null success fills neither object, whatever the other arguments are. Only true fills
     * result and only false fills error, so the two are never both set by this constructor.
     */
    public WebServerResponse(Boolean success, String code, String message, T detail) {
        this.success = success;

        if (success != null) {
            if (success) {
                if (code == null && message == null && detail == null) {
                    result = null;
                } else {
                    result = new Result<T>(code, message, detail);
                }
            } else {
                if (code == null && message == null && detail == null) {
                    error = null;
                } else {
                    error = new Result<T>(code, message, detail);
                }
            }
        }
    }

    public Result<T> getError() {
        return error;
    }

    public Result<T> getResult() {
        return result;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setError(Result<T> error) {
        this.error = error;
    }

    public void setResult(Result<T> result) {
        this.result = result;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    /**
     * Holds the code, message and optional detail used by both result and error. detail is written
     * as whatever JSON Gson produces for its runtime type, such as a nested object for a
     * JsonObject.
     */
    public class Result<T> implements Serializable {

        @SerializedName("code")
        @Expose
        private String code;

        @SerializedName("message")
        @Expose
        private String message;

        @SerializedName("detail")
        @Expose
        private T detail;

        public Result(String code, String message, T detail) {
            this.code = code;
            this.message = message;
            this.detail = detail;
        }

        public String getCode() {
            return code;
        }

        public T getDetail() {
            return detail;
        }

        public String getMessage() {
            return message;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setDetail(T detail) {
            this.detail = detail;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
