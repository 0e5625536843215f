/*
 * Response wrapper whose JSON "result" object becomes a PartialPaymentPromotion, which is read
 * back through the getter.
 */
package com.solvivik.sdk.openkeyboard.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PartialPaymentPromotionRS extends SerializableResponse {


    @SerializedName("result")
    @Expose
    private PartialPaymentPromotion partialPaymentPromotion;

    /**
     * No args constructor for use in serialization
     *
     */
    public PartialPaymentPromotionRS() {
    }

    public PartialPaymentPromotion getPartialPaymentPromotion() {
        return partialPaymentPromotion;
    }


    @Override
    public String toString() {
        // The nested object prints with its own toString, or as null when the "result" key was
        // absent.
        return "{" +
                "\"partialPaymentPromotion\" : " + partialPaymentPromotion +
                "}";
    }
}
