/*
 * Builds the request that starts a transaction on the pinpad. The caller sets seven values, and
 * getFields emits them in a fixed order with the date formatted by formatDateTime. Message.getBody
 * prefixes the two-digit id and one sequence digit, then joins the seven fields with six FS
 * separators. formatDateTime is package-visible so that GetTransactionDataAndAppResponse formats
 * its date the same way.
 */
package com.android.pinpadspire.api.messages;

import com.android.pinpadspire.api.util.SpireCommands;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Starts a transaction on the pinpad. Fields: process type, transaction type, authorized, other
 * and gratuity amounts (12 digits, minor units), POS entry mode, date and time (yyMMddHHmmss).
 */
public class StartProcessRequest extends Message {

    private String processType;
    private String transactionType;
    private String authAmount;
    private String otherAmount;
    private String gratuityAmount;
    private String posEntryModeCode;
    private Date transactionDateTime;

    public StartProcessRequest() {
        super(SpireCommands.START_PROCESS_ID);
    }

    /**
     * A null date gives an empty field instead of failing. A new SimpleDateFormat on each call
     * avoids sharing that class, which is not thread-safe. Locale.US keeps the digits ASCII
     * whatever the device locale is.
     */
    static String formatDateTime(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyMMddHHmmss", Locale.US).format(date);
    }

    public String getProcessType() {
        return processType;
    }

    public void setProcessType(String processType) {
        this.processType = processType;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    /**
     * Amounts are stored exactly as passed; nothing here pads them to the twelve digits the
     * message expects, so the caller must format them.
     */
    public String getAuthAmount() {
        return authAmount;
    }

    public void setAuthAmount(String authAmount) {
        this.authAmount = authAmount;
    }

    public String getOtherAmount() {
        return otherAmount;
    }

    public void setOtherAmount(String otherAmount) {
        this.otherAmount = otherAmount;
    }

    public void setGratuityAmount(String gratuityAmount) {
        this.gratuityAmount = gratuityAmount;
    }

    public void setPosEntryModeCode(String posEntryModeCode) {
        this.posEntryModeCode = posEntryModeCode;
    }

    public Date getTransactionDateTime() {
        return transactionDateTime;
    }

    public void setTransactionDateTime(Date transactionDateTime) {
        this.transactionDateTime = transactionDateTime;
    }

    /**
     * The field order is fixed: process type, transaction type, authorized amount, other amount,
     * gratuity, entry mode, date. Any unset string is null and getBody writes it as an empty
     * field, so the body always has seven fields.
     */
    @Override
    protected List<String> getFields() {
        List<String> values = new ArrayList<>();
        values.add(processType);
        values.add(transactionType);
        values.add(authAmount);
        values.add(otherAmount);
        values.add(gratuityAmount);
        values.add(posEntryModeCode);
        values.add(formatDateTime(transactionDateTime));
        return values;
    }
}
