/*
 * Bean for an error entry with a code, description, message and HTTP status, filled by Gson or
 * through the setters.
 */
package sr.pago.sdk.model.responses.solvivik;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This class shares its simple name with java.lang.Error. In this package, and wherever it is
 * imported, the bare name Error means this class, and the built-in one needs its full name.
 */
public class Error implements Serializable {

    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("description")
    private String description;
    /**
     * This is a boxed Integer, so a missing http_status_code stays null, and assigning
     * getHttpStatusCode() to an int then throws NullPointerException.
     */
    @Expose
    @SerializedName("http_status_code")
    private Integer httpStatusCode;
    @Expose
    @SerializedName("message")
    private String message;

    public Error() {
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public Integer getHttpStatusCode() {
        return httpStatusCode;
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

    public void setHttpStatusCode(Integer httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
