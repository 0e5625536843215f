/*
 * Extends the shared transaction type with ticket identifiers, a status code, an expiration date,
 * bank transfer data, balance figures and the payments made against the ticket. Each field is read
 * and written only through plain accessors, with no checks or derived values, so a Ticket holds
 * whatever the caller last set.
 */
package sr.pago.sdkservices.model;

import com.solvivik.sdkentities.reader.SolviVikTransaction;

import java.util.ArrayList;
import java.util.Date;

/**
 * Adds ticket, bank-transfer and balance details to SolviVikTransaction. Balance amount and currency
 * are separate fields, and nothing here keeps them consistent.
 */
public class Ticket extends SolviVikTransaction {


    private String shortId;
    private String shortName;
    private String paymentId;
    private String number;
    private String reference;
    /**
     * statusCode is a free string; no mapping to any status value is done here.
     */
    private String statusCode;
    private double amount;
    private String currency;
    private Date timestamp;
    /**
     * Date is mutable and the getter and setter pass the same instance, so changing a returned
     * Date changes this ticket's expiration.
     */
    private Date expirationDate;

    /**
     * bankName, bankAccountNumber and bankReferenceNumber are separate strings; nothing ties the
     * account or reference to the named bank.
     */
    private String bankName;
    private String bankAccountNumber;
    private String bankReferenceNumber;

    private String transaction;
    private String status;
    private String name;
    private String url;
    private String email;
    private String transactionId;
    private double balanceAmount;
    private String balanceCurrency;
    /**
     * Starts empty so getPaymentsList is non-null before any set; setPaymentsList stores the given
     * list itself, and adding to the list from getPaymentsList changes this ticket's payments.
     */
    private ArrayList<TicketPayment> paymentsList = new ArrayList<>();

    public double getBalanceAmount() {
        return balanceAmount;
    }

    public String getBalanceCurrency() {
        return balanceCurrency;
    }

    public String getBankAccountNumber() {
        return bankAccountNumber;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankReferenceNumber() {
        return bankReferenceNumber;
    }

    public String getEmail() {
        return email;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public String getNumber() {
        return number;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public ArrayList<TicketPayment> getPaymentsList() {
        return paymentsList;
    }

    public String getShortId() {
        return shortId;
    }

    public String getShortName() {
        return shortName;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getTransaction() {
        return transaction;
    }

    /**
     * The amount is a double, so fractional values such as 10.1 are stored with binary rounding.
     */
    public void setBalanceAmount(double balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public void setBalanceCurrency(String balanceCurrency) {
        this.balanceCurrency = balanceCurrency;
    }

    public void setBankAccountNumber(String bankAccountNumber) {
        this.bankAccountNumber = bankAccountNumber;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankReferenceNumber(String bankReferenceNumber) {
        this.bankReferenceNumber = bankReferenceNumber;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public void setPaymentsList(ArrayList<TicketPayment> paymentsList) {
        this.paymentsList = paymentsList;
    }

    public void setShortId(String shortId) {
        this.shortId = shortId;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setTransaction(String transaction) {
        this.transaction = transaction;
    }
}
