/*
 * Carries card data as six text fields, each with a getter, a setter and a matching camelCase Gson
 * key, and toString lists all six in a JSON-like text. The expiration date is split into separate
 * year and month strings, so callers set and read the two halves separately.
 */
package sr.pago.sdk.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SwitchCard {

    @SerializedName("cardNumber")
    @Expose
    private String cardNumber;
    /**
     * Year and month are stored as given with no range or length check, so code that joins them
     * must handle whatever digit count it receives.
     */
    @SerializedName("expirationDateYear")
    @Expose
    private String expirationDateYear;
    @SerializedName("expirationDateMonth")
    @Expose
    private String expirationDateMonth;
    @SerializedName("cardIdentifier")
    @Expose
    private String cardIdentifier;
    @SerializedName("emvData")
    @Expose
    private String emvData;
    @SerializedName("track2")
    @Expose
    private String track2;


    /**
     * Every field, including cardNumber and track2, is written to the text when non-null; null
     * ones become the bare word null.
     */
    @Override
    public String toString() {
        return "{" +
                "\"cardNumber\" : " + (cardNumber == null ? null : "\""+cardNumber+"\"") + "" +
                ",\"expirationDateYear\" : " + (expirationDateYear == null ? null : "\""+expirationDateYear+"\"") + "" +
                ",\"expirationDateMonth\" : " + (expirationDateMonth == null ? null : "\""+expirationDateMonth+"\"") + "" +
                ",\"cardIdentifier\" : " + (cardIdentifier == null ? null : "\""+cardIdentifier+"\"") + "" +
                ",\"emvData\" : " + (emvData == null ? null : "\""+emvData+"\"") + "" +
                ",\"track2\" : " + (track2 == null ? null : "\""+track2+"\"") + "" +
                "}";
    }

    public String getCardIdentifier() {
        return cardIdentifier;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getEmvData() {
        return emvData;
    }

    public String getExpirationDateMonth() {
        return expirationDateMonth;
    }

    public String getExpirationDateYear() {
        return expirationDateYear;
    }

    public String getTrack2() {
        return track2;
    }

    /**
     * Setters store values as passed, so a field left unset stays null and is then left out of
     * Gson output by default.
     */
    public void setCardIdentifier(String cardIdentifier) {
        this.cardIdentifier = cardIdentifier;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setEmvData(String emvData) {
        this.emvData = emvData;
    }

    public void setExpirationDateMonth(String expirationDateMonth) {
        this.expirationDateMonth = expirationDateMonth;
    }

    public void setExpirationDateYear(String expirationDateYear) {
        this.expirationDateYear = expirationDateYear;
    }

    public void setTrack2(String track2) {
        this.track2 = track2;
    }
}
