/*
 * One installment offer: months, rate, an amount kept as a string, and a promotion id. Gson fills
 * the fields and getters read them.
 */
package com.solvivik.sdk.openkeyboard.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class Promotion {

    /**
     * The numeric fields are primitives and read 0 when their key is missing.
     */
    @SerializedName("months")
    @Expose
    private int months;
    @SerializedName("rate")
    @Expose
    private float rate;
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("promotionId")
    @Expose
    private int promotionId;

    /**
     * No args constructor for use in serialization
     *
     */
    public Promotion() {
    }

    public String getAmount() {
        return amount;
    }

    public int getMonths() {
        return months;
    }

    public int getPromotionId() {
        return promotionId;
    }

    public float getRate() {
        return rate;
    }

    @Override
    public String toString() {
        // For example, months 6, rate 1.5, amount "100" and id 2 print {"months" : 6,"rate" :
        // 1.5,"amount" : "100","promotionId" : 2}.
        return "{" +
                "\"months\" : " + this.months +
                ",\"rate\" : " + this.rate +
                ",\"amount\" : " + (this.amount == null ? null : "\"" + this.amount + "\"") +
                ",\"promotionId\" : " + this.promotionId +
                "}";
    }
}
