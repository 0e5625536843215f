/*
 * Groups bin details, cash terms and a list of Promotion entries read from JSON under binInfo,
 * cash and promotions.
 */
package sr.pago.sdk.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class PartialPaymentPromotion {
    @Expose
    @SerializedName("binInfo")
    private BinInfo binInfo;
    @Expose
    @SerializedName("cash")
    private Cash cash;
    @Expose
    @SerializedName("promotions")
    private List<Promotion> promotions = null;

    @Override
    public String toString() {
        return "{" +
                "\"binInfo\" : " + binInfo +
                ",\"cash\" : " + cash +
                "}";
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
}
