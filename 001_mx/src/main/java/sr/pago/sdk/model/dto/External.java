/*
 * Pairs an application key with a transaction value for JSON under application_key and
 * transaction, both set once in the constructor. toString prints them under the camelCase names
 * applicationKey and transaction instead of the JSON keys.
 */
package sr.pago.sdk.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class External {
    @Expose
    @SerializedName("application_key")
    private String applicationKey;
    @Expose
    @SerializedName("transaction")
    private String transaction;

    public External(String applicationKey, String transaction) {
        this.applicationKey = applicationKey;
        this.transaction = transaction;
    }

    @Override
    public String toString() {
        return "{" +
                "\"applicationKey\" : " + (applicationKey == null ? null : "\"" + applicationKey + "\"") +
                ",\"transaction\" : " + (transaction == null ? null : "\"" + transaction + "\"") +
                "}";
    }
}
