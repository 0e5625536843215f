/*
 * Describes one promotion read from JSON: a month count, a float rate, an amount kept as text and
 * a promotion id, exposed only through getters.
 */
package sr.pago.sdk.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class Promotion {
    @Expose
    @SerializedName("amount")
    private String amount;
    @Expose
    @SerializedName("months")
    private int months;
    @Expose
    @SerializedName("promotionId")
    private int promotionId;
    /**
     * Float, so toString uses float formatting; for example, a rate of 1.5 prints as 1.5, and a
     * missing rate prints as 0.0.
     */
    @Expose
    @SerializedName("rate")
    private float rate;

    @Override
    public String toString() {
        return "{" +
                "\"months\" : " + months +
                ",\"rate\" : " + rate +
                ",\"amount\" : " + (amount == null ? null : "\"" + amount + "\"") +
                ",\"promotionId\" : " + promotionId +
                "}";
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
}
