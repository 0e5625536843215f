/*
 * Gson fills success and the error object from an answer; when a key is absent, success stays
 * false and the failure stays null, so a missing flag reads as failure.
 */
package sr.pago.sdk.model.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import sr.pago.sdk.model.dto.Failure;

/**
 * Common part of the payment server's answers: {"success": ..., "error": {...}}.
 */
public class SerializableResponse implements Serializable {

    @SerializedName("success")
    @Expose
    private boolean success;

    @SerializedName("error")
    @Expose
    private Failure failure;

    public boolean isSuccess() {
        return success;
    }

    public Failure getFailure() {
        return failure;
    }
}
