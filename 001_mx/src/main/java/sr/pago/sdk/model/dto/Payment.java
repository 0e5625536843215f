/*
 * Assembles a payment from a charge total, tip, external data, reference and origin, each set
 * through its own setter, for JSON output. The class has no getters, so its contents are reached
 * only through serialization or toString.
 */
package sr.pago.sdk.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Payment {
    /**
     * The field is named charge but serializes under "total" and is set through setTotal; tip
     * shares the same Total type.
     */
    @Expose
    @SerializedName("total")
    private Total charge;
    @Expose
    @SerializedName("external")
    private External external;
    @Expose
    @SerializedName("origin")
    private Origin origin;
    @Expose
    @SerializedName("reference")
    private Reference reference;
    @Expose
    @SerializedName("tip")
    private Total tip;

    @Override
    public String toString() {
        return "{" +
                "\"external\" : " + external +
                ",\"reference\" : " + reference +
                ",\"total\" : " + charge +
                ",\"tip\" : " + tip +
                ",\"origin\" : " + origin +
                "}";
    }

    public void setExternal(External external) {
        this.external = external;
    }

    public void setOrigin(Origin origin) {
        this.origin = origin;
    }

    public void setReference(Reference reference) {
        this.reference = reference;
    }

    public void setTip(Total tip) {
        this.tip = tip;
    }

    public void setTotal(Total charge) {
        this.charge = charge;
    }
}
