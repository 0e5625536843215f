/*
 * Carries two strings, key and data, which Gson writes under those names; the class has setters
 * but no getters.
 */
package sr.pago.sdk.model.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TpPaymentRQ {

    @Expose
    @SerializedName("data")
    private String data;
    @Expose
    @SerializedName("key")
    private String key;

    @Override
    public String toString() {
        // Each value is quoted only when it is non-null, so key "k" with null data renders {"key"
        // : "k","data" : null}.
        return "{\"key\" : " + (key == null ? null : "\"" + key + "\"") +
                ",\"data\" : " + (data == null ? null : "\"" + data + "\"") + "}";
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
