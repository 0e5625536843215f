/*
 * Response wrapper whose JSON "result" object is deserialized into a CardPaymentResult.
 */
package com.solvivik.sdk.openkeyboard.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CardPaymentRS extends SerializableResponse {


    @SerializedName("result")
    @Expose
    private CardPaymentResult cardPaymentResult;

    /**
     * No args constructor for use in serialization
     *
     */
    public CardPaymentRS() {
    }

    public CardPaymentResult getCardPaymentResult() {
        return cardPaymentResult;
    }

    @Override
    public String toString() {
        // The nested result prints through its own toString, or as null when the "result" key was
        // absent.
        return "{" +
                "\"cardPaymentResult\" : " + cardPaymentResult +
                "}";
    }
}
