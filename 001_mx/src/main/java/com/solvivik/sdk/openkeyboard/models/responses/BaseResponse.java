/*
 * Gson-mapped envelope that pairs a success flag with a typed payload; only the @Expose fields
 * take part when Gson is set to require that annotation, and toString prints both fields.
 */
package com.solvivik.sdk.openkeyboard.models.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseResponse<T> {
    /**
     * The payload is read from either the "error" or the "result" key and written back as "error";
     * if both keys appear, Gson keeps the last one it reads.
     */
    @SerializedName(value = "error", alternate = "result")
    @Expose
    private T result;
    @SerializedName("success")
    @Expose
    private Boolean success;

    @Override
    public String toString() {
        return "{" +
                "success=" + success +
                ", result=" + result +
                '}';
    }

    public T getResult() {
        return result;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setResult(T result){
        this.result = result;
    }

    public void setSuccess(Boolean success){
        this.success = success;
    }
}
