/*
 * Models a card as JSON using snake_case keys such as holder_name and authentication_method, with
 * a getter and setter for every field. It implements Serializable so instances can travel through
 * Java serialization. toString builds nested JSON-like text under a "Card" wrapper.
 */
package sr.pago.sdk.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Card implements Serializable {

    @Expose
    @SerializedName("authentication_method")
    private String authenticationMethod;

    /**
     * Primitive boolean, so it reads false when the key is absent and never holds null.
     */
    @Expose
    @SerializedName("credit")
    private boolean credit;

    @Expose
    @SerializedName("holder_name")
    private String holderName;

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
    @SerializedName("type")
    private String type;

    @Override
    public String toString() {
        return "{\"Card\":" +
                "{\"holderName\":\"" + holderName +
                "\", \"type\":\"" + type +
                "\", \"number\":\"" + number +
                "\", \"label\":\"" + label +
                "\", \"raw\":\"" + raw +
                "\", \"authentication_method\":\"" + authenticationMethod +
                "\", \"credit\":\"" + credit + "\"" +
                "}" +
                "}";
    }

    public String getAuthenticationMethod() {
        return authenticationMethod;
    }

    public String getHolderName() {
        return holderName;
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

    public String getType() {
        return type;
    }

    /**
     * Uses the is prefix because credit is a boolean.
     */
    public boolean isCredit() {
        return credit;
    }

    public void setAuthenticationMethod(String authenticationMethod) {
        this.authenticationMethod = authenticationMethod;
    }

    public void setCredit(boolean credit) {
        this.credit = credit;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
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

    public void setType(String type) {
        this.type = type;
    }
}
