/*
 * Carries a payment request as two strings, key and data, set through setters before the object is
 * serialized. There are no getters, so the values can be read back only through toString.
 */
package com.solvivik.sdk.openkeyboard.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CypheredPaymentRequest {

    @SerializedName("key")
    @Expose
    private String key;
    @SerializedName("data")
    @Expose
    private String data;

    /**
     * No args constructor for use in serialization
     *
     */
    public CypheredPaymentRequest() {
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setKey(String key) {
        this.key = key;
    }


    @Override
    public String toString() {
        // Fields never set print as a bare null.
        return "{" +
                "\"key\" : " + (this.key == null ? null : "\"" + this.key + "\"") +
                ",\"data\" : " + (this.data == null ? null : "\"" + this.data + "\"") +
                "}";
    }
}
