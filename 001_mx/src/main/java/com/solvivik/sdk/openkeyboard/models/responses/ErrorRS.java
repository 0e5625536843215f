package com.solvivik.sdk.openkeyboard.models.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "error" object of a failed answer, read as BaseResponse&lt;ErrorRS&gt;.
 */
public class ErrorRS {
    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }
}
