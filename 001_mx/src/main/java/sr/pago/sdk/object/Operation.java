/*
 * Mutable state of one charge. Amounts, currency, months, reference and reader are set one at a
 * time, while the card object is created with the operation and filled in place through getCard.
 * Totals are formatted on demand from amount and tip.
 */
package sr.pago.sdk.object;

import java.util.Locale;

import sr.pago.sdk.model.dto.AuthenticationMethod;
import sr.pago.sdk.model.dto.Reader;

/**
 * The charge in progress: amounts, card, reader and how the cardholder authenticated.
 */
public class Operation {

    /**
     * MXN is the only currency, and getCurrencyChars falls back to it.
     */
    public enum Currency {
        MXN
    }

    private double amount;
    private double tip;
    private Currency currency;
    private AuthenticationMethod authMethod;
    /**
     * Final and created with the operation, so callers fill it through getCard rather than
     * replacing it.
     */
    private final Card card = new Card();
    private int months;
    private String paymentToken;
    private Reader reader;
    private String reference;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setTip(double tip) {
        this.tip = tip;
    }

    /**
     * Amount plus tip with two decimals and a dot, e.g. 100 and 15 give "115.00".
     */
    public String getStringTotal() {
        return String.format(Locale.US, "%.2f", amount + tip);
    }

    public String getStringTip() {
        // Locale.US keeps a dot as the decimal separator whatever the device locale is, e.g. a tip
        // of 15 gives "15.00".
        return String.format(Locale.US, "%.2f", tip);
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public String getCurrencyChars() {
        // A null currency still yields "MXN".
        return currency != null ? currency.name() : Currency.MXN.name();
    }

    public AuthenticationMethod getAuthMethod() {
        return authMethod;
    }

    public void setAuthMethod(AuthenticationMethod authMethod) {
        this.authMethod = authMethod;
    }

    public Card getCard() {
        return card;
    }

    public int getMonths() {
        return months;
    }

    public void setMonths(int months) {
        this.months = months;
    }

    public String getPaymentToken() {
        return paymentToken;
    }

    public Reader getReader() {
        return reader;
    }

    public void setReader(Reader reader) {
        this.reader = reader;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }
}
