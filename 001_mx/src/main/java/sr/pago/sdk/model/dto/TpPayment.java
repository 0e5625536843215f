/*
 * Collects the parts of one payment request as a Gson object whose JSON keys come from
 * @SerializedName: total, payment, card, emv, msr, affiliated, token, months, origin and
 * entryMode. Callers fill it through setters, and only entryMode and origin have getters. toString
 * stitches the nested objects' own toString output into one JSON-like text, so its card section is
 * the text built by TpCard.toString.
 */
package sr.pago.sdk.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TpPayment {

    @Expose
    @SerializedName("total")
    private Total total;
    @Expose
    @SerializedName("payment")
    private Payment payment;
    @Expose
    @SerializedName("card")
    private TpCard card;
    @Expose
    @SerializedName("emv")
    private String emv;
    @Expose
    @SerializedName("msr")
    private Msr msr;
    @Expose
    @SerializedName("affiliated")
    private Affiliated affiliated;
    @Expose
    @SerializedName("token")
    private String token;
    @Expose
    @SerializedName("months")
    private String months;

    @Expose
    @SerializedName("origin")
    private Origin origin;

    /**
     * Unlike the lowercase keys above it, this key is camelCase ("entryMode") in the JSON.
     */
    @Expose
    @SerializedName("entryMode")
    private String entryMode;

    @Override
    public String toString() {
        return "{\"total\" : " + this.total +
                ",\"payment\" : " + this.payment +
                ",\"card\" : " + this.card +
                ",\"emv\" : " + (this.emv == null ? null : "\"" + this.emv + "\"") +
                ",\"msr\" : " + this.msr +
                ",\"affiliated\" : " + this.affiliated +
                ",\"token\" : " + (this.token == null ? null : "\"" + this.token + "\"") +
                ",\"months\" : " + (this.months != null ? "\"" + this.months + "\"" : null) +
                "}";
    }

    public String getEntryMode() {
        return entryMode;
    }

    public Origin getOrigin(){
        return origin;
    }

    public void setAffiliated(Affiliated affiliated) {
        this.affiliated = affiliated;
    }

    public void setCard(TpCard card) {
        this.card = card;
    }

    public void setEmv(String emv) {
        this.emv = emv;
    }

    public void setEntryMode(String entryMode) {
        this.entryMode = entryMode;
    }

    public void setMonths(String months) {
        this.months = months;
    }

    public void setMsr(Msr msr) {
        this.msr = msr;
    }

    public void setOrigin(Origin origin) {
        this.origin = origin;
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTotal(Total total) {
        this.total = total;
    }
}
