/*
 * Builds the terminal's reply to the pinpad's request for chip transaction and application data.
 * The caller fills fifteen string or date values through setters and attaches a Terminal and a
 * Merchant. getResponseFields then flattens them, in a fixed order, behind the response code that
 * AbstractResponse.getFields adds. Message.getBody joins the result with FS separators. The body
 * is the response code, the fifteen values in declaration order, the terminal's fields and the
 * merchant's four fields.
 */
package com.android.pinpadspire.api.messages;

import com.android.pinpadspire.api.model.Merchant;
import com.android.pinpadspire.api.model.Terminal;
import com.android.pinpadspire.api.util.SpireCommands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Answers the pinpad's request for transaction and application data of a chip transaction:
 * the EMV risk-management parameters, the transaction's date, type and amounts, then the
 * terminal's and the merchant's fields.
 */
public class GetTransactionDataAndAppResponse extends AbstractResponse {

    /**
     * These eleven values are sent as given. No padding or validation happens here; an unset value
     * stays null and goes out as an empty field.
     */
    private String TACDefault;
    private String TACDenial;
    private String TACOnline;
    private String targetPercentageUsedInRandomSelection;
    private String maxTargetPercentageUsedInRandomSelection;
    private String thresholdValueUsedInRandomSelection;
    private String floorLimit;
    private String tdol;
    private String ddol;
    private String applicationVersionNumber;
    private String acquirerIdentifier;
    /**
     * Sent through StartProcessRequest.formatDateTime as yyMMddHHmmss, so both messages format the
     * time the same way; a null date becomes an empty field.
     */
    private Date transactionDateTime;
    private String transactionType;
    private String authorizedAmount;
    private String otherAmount;
    /**
     * Both terminal and merchant must be set before the message is serialized, because
     * getResponseFields calls toFields on them directly and a null throws NullPointerException.
     */
    private Terminal terminal;
    private Merchant merchant;

    public GetTransactionDataAndAppResponse() {
        super(SpireCommands.GET_TRANSACTION_AND_APPLICATION_DATA_ID);
    }

    public void setTACDefault(String TACDefault) {
        this.TACDefault = TACDefault;
    }

    public void setTACDenial(String TACDenial) {
        this.TACDenial = TACDenial;
    }

    public void setTACOnline(String TACOnline) {
        this.TACOnline = TACOnline;
    }

    public void setTargetPercentageUsedInRandomSelection(String value) {
        this.targetPercentageUsedInRandomSelection = value;
    }

    public void setMaxTargetPercentageUsedInRandomSelection(String value) {
        this.maxTargetPercentageUsedInRandomSelection = value;
    }

    public void setThresholdValueUsedInRandomSelection(String value) {
        this.thresholdValueUsedInRandomSelection = value;
    }

    public void setFloorLimit(String floorLimit) {
        this.floorLimit = floorLimit;
    }

    public void setTdol(String tdol) {
        this.tdol = tdol;
    }

    public void setDdol(String ddol) {
        this.ddol = ddol;
    }

    public void setApplicationVersionNumber(String applicationVersionNumber) {
        this.applicationVersionNumber = applicationVersionNumber;
    }

    public void setAcquirerIdentifier(String acquirerIdentifier) {
        this.acquirerIdentifier = acquirerIdentifier;
    }

    public void setTransactionDateTime(Date transactionDateTime) {
        this.transactionDateTime = transactionDateTime;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public void setAuthorizedAmount(String authorizedAmount) {
        this.authorizedAmount = authorizedAmount;
    }

    public void setOtherAmount(String otherAmount) {
        this.otherAmount = otherAmount;
    }

    public void setTerminal(Terminal terminal) {
        this.terminal = terminal;
    }

    public void setMerchant(Merchant merchant) {
        this.merchant = merchant;
    }

    @Override
    protected List<String> getResponseFields() {
        // The fifteen entries are copied into an ArrayList because the fixed-size list from
        // Arrays.asList cannot take addAll. The order matches the declared fields: the three TAC
        // values, the three random-selection values, the floor limit, TDOL, DDOL, the version, the
        // acquirer, the date, the type and the two amounts.
        List<String> values = new ArrayList<>(Arrays.asList(TACDefault, TACDenial, TACOnline,
                targetPercentageUsedInRandomSelection, maxTargetPercentageUsedInRandomSelection,
                thresholdValueUsedInRandomSelection, floorLimit, tdol, ddol, applicationVersionNumber,
                acquirerIdentifier, StartProcessRequest.formatDateTime(transactionDateTime), transactionType,
                authorizedAmount, otherAmount));
        // The terminal's fields follow the amounts, then the merchant's four. Counting the
        // response code, the field total is 1 + 15 + the terminal's count + 4.
        values.addAll(terminal.toFields());
        values.addAll(merchant.toFields());
        return values;
    }
}
