/*
 * Generic reply shape: Gson fills result from either a result or an error key and fills success
 * from success, and the type argument decides what the payload is parsed into.
 */
package sr.pago.sdk.model.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GenericResponse<DTO> implements Serializable {


    /**
     * Because of type erasure, Gson needs a TypeToken that names the concrete DTO; without one,
     * result is parsed into generic maps and lists.
     */
    @Expose
    @SerializedName( alternate = "error", value = "result")
    private DTO result;

    @Expose
    @SerializedName("success")
    private boolean success;

    @Override
    public String toString() {
        return "{" +
                "success=" + success +
                ", result=" + result +
                '}';
    }

    public DTO getResult() {
        return result;
    }

    public boolean isSuccess() {
        return success;
    }
}
