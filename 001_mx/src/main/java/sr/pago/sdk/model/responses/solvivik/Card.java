/*
 * Bean for a card entry read by Gson: flat strings, an active flag and a nested Beneficiary
 * object, each mapped from a snake_case or single-word key. Setters let the same object be built
 * in code.
 */
package sr.pago.sdk.model.responses.solvivik;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * There is no toString override, so printing a Card shows only the class name and hash.
 */
public class Card implements Serializable {

    /**
     * This is a primitive boolean, so a reply without active leaves it false rather than unknown.
     */
    @Expose
    @SerializedName("active")
    private boolean active;
    /**
     * Balance and income are strings, not numbers, so the reply's own formatting is kept as is and
     * callers parse the values when they need arithmetic.
     */
    @Expose
    @SerializedName("balance")
    private String balance;
    /**
     * Java serialization of a Card succeeds only if this Beneficiary is Serializable or null.
     */
    @Expose
    @SerializedName("beneficiary")
    private Beneficiary beneficiary;
    @Expose
    @SerializedName("holder_name")
    private String holderName;
    @Expose
    @SerializedName("income")
    private String income;
    @Expose
    @SerializedName("label")
    private String label;
    @Expose
    @SerializedName("number")
    private String number;
    @Expose
    @SerializedName("raw")
    private String raw;
    @Expose
    @SerializedName("rfc")
    private String rfc;
    @Expose
    @SerializedName("type")
    private String type;

    public Card() {
    }

    public String getBalance() {
        return balance;
    }

    public Beneficiary getBeneficiary() {
        return beneficiary;
    }

    public String getHolderName() {
        return holderName;
    }

    public String getIncome() {
        return income;
    }

    public String getLabel() {
        return label;
    }

    public String getNumber() {
        return number;
    }

    public String getRaw() {
        return raw;
    }

    public String getRfc() {
        return rfc;
    }

    public String getType() {
        return type;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setBeneficiary(Beneficiary beneficiary) {
        this.beneficiary = beneficiary;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setRaw(String raw) {
        this.raw = raw;
    }

    public void setRfc(String rfc) {
        this.rfc = rfc;
    }

    public void setType(String type) {
        this.type = type;
    }
}
