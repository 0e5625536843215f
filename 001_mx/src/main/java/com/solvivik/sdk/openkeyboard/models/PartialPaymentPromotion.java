/*
 * Groups the result of a partial-payment promotion lookup: card info, cash terms and a list of
 * promotions, each read by Gson from its key.
 */
package com.solvivik.sdk.openkeyboard.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class PartialPaymentPromotion {

    @SerializedName("binInfo")
    @Expose
    private BinInfo binInfo;
    @SerializedName("cash")
    @Expose
    private Cash cash;

    /**
     * Stays null, not an empty list, when the JSON has no "promotions" key.
     */
    @SerializedName("promotions")
    @Expose
    private List<Promotion> promotions = null;

    /**
     * No args constructor for use in serialization
     *
     */
    public PartialPaymentPromotion() {
    }

    public BinInfo getBinInfo() {
        return binInfo;
    }

    public Cash getCash() {
        return cash;
    }

    public List<Promotion> getPromotions() {
        return promotions;
    }

    @Override
    public String toString() {
        // Prints only binInfo and cash.
        return "{" +
                "\"binInfo\" : " + binInfo +
                ",\"cash\" : " + cash +
                "}";
    }
}
