/*
 * Holds a transaction receipt that Gson fills from the snake_case and upper-case keys in the
 * annotations. Calling code reads the values back through getters, since the class has no setters
 * or constructor of its own. The amounts, card, reference and origin are nested objects, each
 * filled from its own JSON sub-object. toString gives a JSON-like text whose nested parts come
 * from those objects' own toString.
 */
package sr.pago.sdk.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Receipt {

    @SerializedName("transaction")
    @Expose
    private String transaction;
    @SerializedName("timestamp")
    @Expose
    private String timestamp;
    @SerializedName("payment_method")
    @Expose
    private String paymentMethod;
    @SerializedName("authorization_code")
    @Expose
    private String authorizationCode;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * A missing reference, card, total, tip or origin key leaves the field null, so callers of the
     * matching getter must check for null before reading into it.
     */
    @SerializedName("reference")
    @Expose
    private Reference reference;
    @SerializedName("card")
    @Expose
    private Card card;
    @SerializedName("total")
    @Expose
    private Total total;
    /**
     * tip reuses the Total type, so it has the same amount and currency pair as total but is read
     * from the separate tip key.
     */
    @SerializedName("tip")
    @Expose
    private Total tip;
    @SerializedName("origin")
    @Expose
    private Origin origin;
    @SerializedName("affiliation")
    @Expose
    private String affiliation;
    @SerializedName("ARQC")
    @Expose
    private String arqc;
    @SerializedName("cryptogram_type")
    @Expose
    private String cryptogramType;
    @SerializedName("AID")
    @Expose
    private String aid;
    @SerializedName("transaction_type")
    @Expose
    private String transactionType;
    @SerializedName("url")
    @Expose
    private String url;
    /**
     * This key is camelCase while the others in this class are snake_case or upper case; the
     * primitive defaults to false when the key is absent.
     */
    @SerializedName("hasDevolution")
    @Expose
    private boolean hasDevolution;
    @SerializedName("affiliated_name")
    @Expose
    private String affiliatedName;


    /**
     * Nested objects are appended through their own toString, so a null one prints as null and a
     * Reference or Total prints as its own brace-wrapped pairs, e.g. ,"total" : {"amount" :
     * "5.00","currency" : "MXN"}. String fields are quoted unless null.
     */
    @Override
    public String toString() {
        return "{" +
                "\"transaction\" : " + (transaction == null ? null : "\""+transaction+"\"") + "" +
                ",\"timestamp\" : " + (timestamp == null ? null : "\""+timestamp+"\"") + "" +
                ",\"paymentMethod\" : " + (paymentMethod == null ? null : "\""+paymentMethod+"\"") + "" +
                ",\"authorizationCode\" : " + (authorizationCode == null ? null : "\""+authorizationCode+"\"") + "" +
                ",\"status\" : " + (status == null ? null : "\""+status+"\"") + "" +
                ",\"reference\" : " + reference + "" +
                ",\"card\" : " + card + "" +
                ",\"total\" : " + total + "" +
                ",\"tip\" : " + tip + "" +
                ",\"origin\" : " + origin + "" +
                ",\"affiliation\" : " + (affiliation == null ? null : "\""+affiliation+"\"") + "" +
                ",\"arqc\" : " + (arqc == null ? null : "\""+arqc+"\"") + "" +
                ",\"cryptogramType\" : " + (cryptogramType == null ? null : "\""+cryptogramType+"\"") + "" +
                ",\"aid\" : " + (aid == null ? null : "\""+aid+"\"") + "" +
                ",\"transactionType\" : " + (transactionType == null ? null : "\""+transactionType+"\"") + "" +
                ",\"url\" : " + (url == null ? null : "\""+url+"\"") + "" +
                ",\"hasDevolution\" : " + hasDevolution + "" +
                ",\"affiliatedName\" : " + (affiliatedName == null ? null : "\""+affiliatedName+"\"") + "" +
                "}";
    }

    /**
     * getAID and getARQC return the fields aid and arqc, which Gson fills from the upper-case AID
     * and ARQC keys.
     */
    public String getAID() {
        return aid;
    }

    public String getARQC() {
        return arqc;
    }

    public String getAffiliatedName() {
        return affiliatedName;
    }

    public String getAffiliation() {
        return affiliation;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public Card getCard() {
        return card;
    }

    public String getCryptogramType() {
        return cryptogramType;
    }

    public boolean isHasDevolution() {
        return hasDevolution;
    }

    public Origin getOrigin() {
        return origin;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public Reference getReference() {
        return reference;
    }

    public String getStatus() {
        return status;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public Total getTip() {
        return tip;
    }

    public Total getTotal() {
        return total;
    }

    public String getTransaction() {
        return transaction;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public String getUrl() {
        return url;
    }
}
