/*
 * Holds the details returned for a card number: brand, type, country code and bank name. Gson
 * fills them from the matching JSON keys, and toString renders them as JSON-like text.
 */
package com.solvivik.sdk.openkeyboard.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class BinInfo {

    @SerializedName("cardBrand")
    @Expose
    private String cardBrand;
    @SerializedName("cardType")
    @Expose
    private String cardType;
    @SerializedName("countryCode")
    @Expose
    private String countryCode;
    @SerializedName("bankName")
    @Expose
    private String bankName;

    /**
     * No args constructor for use in serialization
     *
     */
    public BinInfo() {
    }

    @Override
    public String toString() {
        // Strings print in quotes and null ones as a bare null, with no escaping. For example,
        // with only cardBrand set to "X" the output begins {"cardBrand" : "X","cardType" :
        // null,...}.
        return "{" +
                "\"cardBrand\" : " + (this.cardBrand == null ? null : "\"" + this.cardBrand + "\"") +
                ",\"cardType\" : " + (this.cardType == null ? null : "\"" + this.cardType + "\"") +
                ",\"countryCode\" : " + (this.countryCode == null ? null : "\"" + countryCode + "\"") +
                ",\"bankName\" : " + (this.bankName == null ? null : "\"" + bankName + "\"") +
                "}";
    }
}
