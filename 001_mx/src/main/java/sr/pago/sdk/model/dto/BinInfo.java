/*
 * Holds card bin details read from JSON: bank name, card brand, card type and country code, each
 * under a key that matches its field name. The class has no setters or constructor, so its fields
 * are filled only by deserialization.
 */
package sr.pago.sdk.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class BinInfo {
    @Expose
    @SerializedName("bankName")
    private String bankName;
    @Expose
    @SerializedName("cardBrand")
    private String cardBrand;
    @Expose
    @SerializedName("cardType")
    private String cardType;
    @Expose
    @SerializedName("countryCode")
    private String countryCode;

    @Override
    public String toString() {
        return "{" +
                "\"cardBrand\" : " + (cardBrand == null ? null : "\"" + cardBrand + "\"") +
                ",\"cardType\" : " + (cardType == null ? null : "\"" + cardType + "\"") +
                ",\"countryCode\" : " + (countryCode == null ? null : "\"" + countryCode + "\"") +
                ",\"bankName\" : " + (bankName == null ? null : "\"" + bankName + "\"") +
                "}";
    }
}
