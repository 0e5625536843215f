/*
 * Holds one payment recorded against a ticket: transaction, time, payment method, card type and
 * number, amount, currency and url. Every field has a default, so a new instance holds no null
 * until a setter passes one.
 */
package sr.pago.sdkservices.model;

import java.io.Serializable;
import java.util.Date;

public class TicketPayment implements Serializable{
    private String transaction="";
    /**
     * The default timestamp is the moment the instance is built, not the payment time, until
     * setTimestamp replaces it.
     */
    private Date timestamp=new Date();
    private String paymentMethod="";
    private String cardType="";
    private String cardNumber="";
    /**
     * totalAmount defaults to 0 and is a double; its currency lives separately in amountCurrency,
     * which starts as an empty string.
     */
    private double totalAmount=0;
    private String amountCurrency="";
    private String url="";

    public TicketPayment(){

    }

    public String getAmountCurrency() {
        return amountCurrency;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardType() {
        return cardType;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public String getTransaction() {
        return transaction;
    }

    public String getUrl() {
        return url;
    }

    public void setAmountCurrency(String amountCurrency) {
        this.amountCurrency = amountCurrency;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTransaction(String transaction) {
        this.transaction = transaction;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
