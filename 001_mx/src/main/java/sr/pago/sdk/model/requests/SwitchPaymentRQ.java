/*
 * Holds the fields of a card payment request as a bean that Gson can map and Java can serialize.
 * Callers fill it through the setters, and Gson writes each @Expose field under its
 * @SerializedName key. toString renders JSON-like text for inspection, with the nested aggregator,
 * card, seller and terminal objects held by reference and printed through their own toString.
 */
package sr.pago.sdk.model.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import sr.pago.sdk.model.dto.Aggregator;
import sr.pago.sdk.model.dto.Seller;
import sr.pago.sdk.model.dto.SwitchCard;
import sr.pago.sdk.model.dto.Terminal;

/**
 * Java serialization of an instance succeeds only if the referenced Aggregator, SwitchCard, Seller
 * and Terminal objects are Serializable or null; otherwise writeObject throws
 * NotSerializableException.
 */
public class SwitchPaymentRQ implements Serializable {

    @Expose
    @SerializedName("aggregator")
    private Aggregator aggregator;
    /**
     * Primitive fields like this one are never null: if never set they keep 0.0, 0 or false and
     * are still written out with those values. Float precision applies too, so 123456.78f is
     * stored as the nearest float, 123456.78125.
     */
    @Expose
    @SerializedName("authorizationAmount")
    private float authorizationAmount;
    @Expose
    @SerializedName("card")
    private SwitchCard card;
    @Expose
    @SerializedName("checkin")
    private boolean checkin;
    @Expose
    @SerializedName("currencyId")
    private int currencyId;
    @Expose
    @SerializedName("manual")
    private boolean manual;
    @Expose
    @SerializedName("paymentType")
    private int paymentType;
    @Expose
    @SerializedName("processorType")
    private int processorType;
    @Expose
    @SerializedName("seller")
    private Seller seller;
    @Expose
    @SerializedName("terminal")
    private Terminal terminal;
    @Expose
    @SerializedName("transactionUniqueId")
    private int transactionUniqueId;

    @Override
    public String toString() {

        // Keys appear in a different order from the field declarations, with numbers and booleans
        // bare and nested objects spliced in through their toString; a null nested object prints
        // as the bare word null. For example, amount 12.5f, currency 1 and a null terminal give
        // text starting {"authorizationAmount" : 12.5,"currencyId" : 1 and containing "terminal" :
        // null. Float.toString switches to exponent form from ten million upward, so that amount
        // prints as 1.0E7.
        return "{" +
                "\"authorizationAmount\" : " + authorizationAmount +
                ",\"currencyId\" : " + currencyId +
                ",\"transactionUniqueId\" : " + transactionUniqueId +
                ",\"processorType\" : " + processorType +
                ",\"terminal\" : " + terminal +
                ",\"paymentType\" : " + paymentType +
                ",\"card\" : " + card +
                ",\"aggregator\" : " + aggregator +
                ",\"seller\" : " + seller +
                ",\"checkin\" : " + checkin +
                ",\"manual\" : " + manual +
                "}";
    }

    public Aggregator getAggregator() {
        return aggregator;
    }

    public float getAuthorizationAmount() {
        return authorizationAmount;
    }

    public SwitchCard getCard() {
        return card;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public int getProcessorType() {
        return processorType;
    }

    public Seller getSeller() {
        return seller;
    }

    public Terminal getTerminal() {
        return terminal;
    }

    public int getTransactionUniqueId() {
        return transactionUniqueId;
    }

    public boolean isCheckin() {
        return checkin;
    }

    public boolean isManual() {
        return manual;
    }

    public void setAggregator(Aggregator aggregator) {
        this.aggregator = aggregator;
    }

    public void setAuthorizationAmount(float authorizationAmount) {
        this.authorizationAmount = authorizationAmount;
    }

    public void setCard(SwitchCard card) {
        this.card = card;
    }

    public void setCheckin(boolean checkin) {
        this.checkin = checkin;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public void setManual(boolean manual) {
        this.manual = manual;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public void setProcessorType(int processorType) {
        this.processorType = processorType;
    }

    public void setSeller(Seller seller) {
        this.seller = seller;
    }

    public void setTerminal(Terminal terminal) {
        this.terminal = terminal;
    }

    public void setTransactionUniqueId(int transactionUniqueId) {
        this.transactionUniqueId = transactionUniqueId;
    }
}
