package com.solvivik.sdk.openkeyboard.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Base of the server's answers: "success" tells whether the subclass's "result" or the "error"
 * (failure) holds the answer.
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
