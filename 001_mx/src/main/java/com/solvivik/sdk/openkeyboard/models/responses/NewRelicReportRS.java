/*
 * Gson-mapped reply to AppServices.sendReport holding only a success flag; as a primitive boolean
 * it stays false when the key is absent.
 */
package com.solvivik.sdk.openkeyboard.models.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewRelicReportRS {
    @SerializedName("success")
    @Expose
    private boolean success;

    @Override
    public String toString() {
        return "{" +
                "success=" + success +
                '}';
    }

    public boolean isSuccess() {
        return success;
    }
}
