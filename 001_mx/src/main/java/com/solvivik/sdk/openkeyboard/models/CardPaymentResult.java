/*
 * Models the result of a card payment as Gson reads it. Top-level fields hold the token, approval
 * flag, method, cryptogram, EMV response and issuer script data, plus a receipt object read from
 * the JSON key "recipe". The receipt nests further inner classes for the reference, card, amounts,
 * origin and its location, each mapped key by key with @SerializedName. Fields are private and
 * read through getters; only Origin has setters, and Reference, Total and Location can also be
 * built with constructors. Each toString builds JSON-like text by plain concatenation and recurses
 * into the nested objects.
 */
package com.solvivik.sdk.openkeyboard.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CardPaymentResult {

    @SerializedName("token")
    @Expose
    private String token;
    /**
     * Primitive, so a response without "status" leaves this false, the same as an explicit false.
     */
    @SerializedName("status")
    @Expose
    private boolean status;
    @SerializedName("method")
    @Expose
    private String method;
    /**
     * Each key string must match the server's JSON exactly. This key differs in spelling from the
     * "authorization_code" key that Receipt reads, and the getter name follows this spelling.
     */
    @SerializedName("autorization_code")
    @Expose
    private String autorizationCode;
    @SerializedName("cryptogram_type")
    @Expose
    private String cryptogramType;
    @SerializedName("cryptogram_value")
    @Expose
    private String cryptogramValue;
    @SerializedName("card_type")
    @Expose
    private String cardType;
    @SerializedName("emv_response")
    @Expose
    private String emvResponse;
    @SerializedName("issuer_script_data")
    @Expose
    private String issuerScriptData;
    @SerializedName("operation_id")
    @Expose
    private String operationId;
    /**
     * A plain string here, unlike the structured Receipt.Card nested inside the receipt.
     */
    @SerializedName("card")
    @Expose
    private String card;

    /**
     * Filled from the key "recipe". Changing that key string would leave receipt null for the same
     * JSON.
     */
    @SerializedName("recipe")
    @Expose
    private Receipt receipt;


    /**
     * Groups the receipt's transaction data with nested Reference, Card, Total and Origin objects;
     * total and tip share the Total type.
     */
    public class Receipt{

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
        /**
         * A String here, unlike the boolean status of the enclosing result.
         */
        @SerializedName("status")
        @Expose
        private String status;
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
         * Has the same amount and currency shape as total, so both parse through Total.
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
        @SerializedName("affiliated_name")
        @Expose
        private String affiliatedName;
        /**
         * The keys ARQC and AID are upper case and matched exactly; the getters keep that case as
         * getARQC and getAID.
         */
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
         * A missing key leaves this false; it is read through isHasDevolution.
         */
        @SerializedName("hasDevolution")
        @Expose
        private boolean hasDevolution;

        public String getTransaction() {
            return transaction;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getPaymentMethod() {
            return paymentMethod;
        }

        public String getAuthorizationCode() {
            return authorizationCode;
        }

        public String getStatus() {
            return status;
        }

        public Reference getReference() {
            return reference;
        }

        public Card getCard() {
            return card;
        }

        public Total getTotal() {
            return total;
        }

        public Total getTip() {
            return tip;
        }

        public Origin getOrigin() {
            return origin;
        }

        public String getAffiliation() {
            return affiliation;
        }

        public String getAffiliatedName() {
            return affiliatedName;
        }

        public String getARQC() {
            return arqc;
        }

        public String getCryptogramType() {
            return cryptogramType;
        }

        public String getAID() {
            return aid;
        }

        public String getTransactionType() {
            return transactionType;
        }

        public String getUrl() {
            return url;
        }

        public boolean isHasDevolution() {
            return hasDevolution;
        }


        @Override
        public String toString() {
            // Output order differs from field order: affiliatedName prints last, after
            // hasDevolution. Nested objects use their own toString and print null when absent, and
            // string values are inserted without escaping.
            return "{" +
                    "\"transaction\" : " + (this.transaction == null ? null : "\"" + this.transaction + "\"") +
                    ",\"timestamp\" : " + (this.timestamp == null ? null : "\"" + this.timestamp + "\"") +
                    ",\"paymentMethod\" : " + (this.paymentMethod == null ? null : "\"" + this.paymentMethod + "\"") +
                    ",\"authorizationCode\" : " + (this.authorizationCode == null ? null : "\"" + this.authorizationCode + "\"") +
                    ",\"status\" : " + (this.status == null ? null : "\"" + this.status + "\"") +
                    ",\"reference\" : " + reference +
                    ",\"card\" : " + card +
                    ",\"total\" : " + total +
                    ",\"tip\" : " + tip +
                    ",\"origin\" : " + origin +
                    ",\"affiliation\" : " + (this.affiliation == null ? null : "\"" + this.affiliation + "\"") +
                    ",\"arqc\" : " + (this.arqc == null ? null : "\"" + this.arqc + "\"") +
                    ",\"cryptogramType\" : " + (this.cryptogramType == null ? null : "\"" + this.cryptogramType + "\"") +
                    ",\"aid\" : " + (this.aid == null ? null : "\"" + this.aid + "\"") +
                    ",\"transactionType\" : " + (this.transactionType == null ? null : "\"" + this.transactionType + "\"") +
                    ",\"url\" : " + (this.url == null ? null : "\"" + this.url + "\"") +
                    ",\"hasDevolution\" : " + this.hasDevolution +
                    ",\"affiliatedName\" : " + (this.affiliatedName == null ? null : "\"" + this.affiliatedName + "\"") +
                    "}";
        }
    }

    /**
     * Card details from the receipt: holder, type, number, label, raw text and two flags. The
     * flags are false when their keys are absent.
     */
    public class Card{
        @SerializedName("holder_name")
        @Expose
        private String holderName;
        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("number")
        @Expose
        private String number;
        @SerializedName("label")
        @Expose
        private String label;
        @SerializedName("raw")
        @Expose
        private String raw;
        @SerializedName("noSignature")
        @Expose
        private boolean noSignature;
        @SerializedName("credit")
        @Expose
        private boolean credit;

        public String getHolderName() {
            return holderName;
        }

        public String getType() {
            return type;
        }

        public String getNumber() {
            return number;
        }

        public String getLabel() {
            return label;
        }

        public String getRaw() {
            return raw;
        }

        public boolean isNoSignature() {
            return noSignature;
        }

        public boolean isCredit() {
            return credit;
        }

        @Override
        public String toString() {
            // Follows the same quoting rule as the other toString methods; the two booleans print
            // as true or false.
            return "{" +
                    "\"holderName\" : " + (this.holderName == null ? null : "\"" + this.holderName + "\"") +
                    ",\"type\" : " + (this.type == null ? null : "\"" + this.type + "\"") +
                    ",\"number\" : " + (this.number == null ? null : "\"" + this.number + "\"") +
                    ",\"label\" : " + (this.label == null ? null : "\"" + this.label + "\"") +
                    ",\"raw\" : " + (this.raw == null ? null : "\"" + this.raw + "\"") +
                    ",\"noSignature\" : " + this.noSignature +
                    ",\"credit\" : " + this.credit +
                    "}";
        }
    }

    /**
     * Source of the payment: IP, device and a Location. It is the only inner class with setters,
     * so code can fill or change it after parsing. ip and location have setters but no getters,
     * and are read back only through toString.
     */
    public class Origin{

        @SerializedName("ip")
        @Expose
        private String ip;
        @SerializedName("device")
        @Expose
        private String device;
        /**
         * Nested object mapped from "location"; null when the key is missing.
         */
        @SerializedName("location")
        @Expose
        private Location location;

        public String getDevice() {
            return device;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }


        public void setLocation(Location location) {
            this.location = location;
        }


        @Override
        public String toString() {
            // Prints device before ip, the reverse of field order; location uses its own toString
            // or prints null.
            return "{" +
                    "\"device\" : " + (this.device == null ? null : "\"" + this.device + "\"") +
                    ",\"ip\" : " + (this.ip == null ? null : "\"" + this.ip + "\"") +
                    ",\"location\" : " + location +
                    "}";
        }
    }

    /**
     * Reference number and description of the receipt. The two-argument constructor lets code
     * build one directly, while Gson fills it from the keys below.
     */
    public class Reference{

        @SerializedName("number")
        @Expose
        private String number;
        @SerializedName("description")
        @Expose
        private String description;

        public Reference(String number, String description) {
            this.number = number;
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        public String getNumber() {
            return number;
        }

        @Override
        public String toString() {
            return "{" +
                    "\"number\" : " + (this.number == null ? null : "\"" + this.number + "\"") +
                    ",\"description\" : " + (this.description == null ? null : "\"" + this.description + "\"") +
                    "}";
        }
    }

    /**
     * Amount and currency, both kept as strings, so no numeric parsing or rounding happens in this
     * class. It is used for both total and tip.
     */
    public class Total{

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

        public String getAmount() {
            return amount;
        }

        public String getCurrency() {
            return currency;
        }

        @Override
        public String toString() {
            // For example, new Total("10.50", "USD") prints {"amount" : "10.50","currency" :
            // "USD"}.
            return "{" +
                    "\"amount\" : " + (this.amount == null ? null : "\"" + this.amount + "\"") +
                    ",\"currency\" : " + (this.currency == null ? null : "\"" + this.currency + "\"") +
                    "}";
        }
    }

    /**
     * Coordinates kept as float, which holds about seven significant decimal digits.
     */
    public class Location{


        @SerializedName("latitude")
        @Expose
        private float latitude;
        @SerializedName("longitude")
        @Expose
        private float longitude;

        public Location(float latitude, float longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        public String toString() {
            // Floats print through Float.toString with no quotes. For example, Location(19.5f,
            // -99.25f) gives {"latitude" : 19.5,"longitude" : -99.25}.
            return "{" +
                    "\"latitude\" : " + latitude +
                    ",\"longitude\" : " + longitude +
                    "}";
        }
    }

    /**
     * No args constructor for use in serialization
     *
     */
    public CardPaymentResult() {
    }

    public String getToken() {
        return token;
    }

    /**
     * Returns the parsed approval flag, which is also false when the key was missing.
     */
    public boolean isStatus() {
        return status;
    }

    public String getMethod() {
        return method;
    }

    public String getAutorizationCode() {
        return autorizationCode;
    }

    public String getCryptogramType() {
        return cryptogramType;
    }

    public String getCryptogramValue() {
        return cryptogramValue;
    }

    public String getCardType() {
        return cardType;
    }

    public String getEmvResponse() {
        return emvResponse;
    }

    public String getIssuerScriptData() {
        return issuerScriptData;
    }

    public String getOperationId() {
        return operationId;
    }

    public String getCard() {
        return card;
    }

    /**
     * Null when the response had no "recipe" object, so check it before calling the Receipt
     * getters.
     */
    public Receipt getReceipt() {
        return receipt;
    }


    @Override
    public String toString() {
        // Prints card and receipt before cardType, emvResponse, issuerScriptData and operationId.
        // receipt inserts its own text, or null.
        return "{" +
                "\"token\" : " + (this.token == null ? null : "\"" + this.token + "\"") +
                ",\"status\" : " + this.status +
                ",\"method\" : " + (this.method == null ? null : "\"" + this.method + "\"") +
                ",\"autorizationCode\" : " + (this.autorizationCode == null ? null : "\"" + this.autorizationCode + "\"") +
                ",\"cryptogramType\" : " + (this.cryptogramType == null ? null : "\"" + this.cryptogramType + "\"") +
                ",\"cryptogramValue\" : " + (this.cryptogramValue == null ? null : "\"" + this.cryptogramValue + "\"") +
                ",\"card\" : " + (this.card == null ? null : "\"" + this.card + "\"") +
                ",\"receipt\" : " + (this.receipt) +
                ",\"cardType\" : " + (this.cardType == null ? null : "\"" + this.cardType + "\"") +
                ",\"emvResponse\" : " + (this.emvResponse == null ? null : "\"" + this.emvResponse + "\"") +
                ",\"issuerScriptData\" : " + (this.issuerScriptData == null ? null : "\"" + this.issuerScriptData + "\"") +
                ",\"operationId\" : " + (this.operationId == null ? null : "\"" + this.operationId + "\"") +
                "}";
    }
}
