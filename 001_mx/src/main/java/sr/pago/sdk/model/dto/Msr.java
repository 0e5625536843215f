/*
 * Carries three msr strings for JSON under msr_1, msr_2 and msr_3, all set by the constructor.
 * toString prints them under the camelCase keys msr1 to msr3, with nulls shown bare and other
 * values quoted.
 */
package sr.pago.sdk.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Msr {
    @Expose
    @SerializedName("msr_1")
    private String msr1;
    @Expose
    @SerializedName("msr_2")
    private String msr2;
    @Expose
    @SerializedName("msr_3")
    private String msr3;

    public Msr(String msr1, String msr2, String msr3) {
        this.msr1 = msr1;
        this.msr2 = msr2;
        this.msr3 = msr3;
    }

    @Override
    public String toString() {
        return "{" +
                "\"msr1\" : " + (msr1 == null ? null : "\"" + msr1 + "\"") +
                ",\"msr2\" : " + (msr2 == null ? null : "\"" + msr2 + "\"") +
                ",\"msr3\" : " + (msr3 == null ? null : "\"" + msr3 + "\"") +
                "}";
    }
}
