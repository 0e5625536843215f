/*
 * Keeps an amount and a currency as text, set by the constructor, with no setters; Receipt uses it
 * for both total and tip. toString gives, e.g., {"amount" : "10.00","currency" : "MXN"}.
 */
package sr.pago.sdk.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Total {

    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("currency")
    @Expose
    private String currency;


    public Total(String amount, String currency) {
        this.amount = amount;
        this.currency = currency;
    }

    @Override
    public String toString() {
        return "{" +
                "\"amount\" : " + (amount == null ? null : "\""+amount+"\"") + "" +
                ",\"currency\" : " + (currency == null ? null : "\""+currency+"\"") + "" +
                "}";
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }
}
