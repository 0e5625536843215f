/*
 * Builds the request that puts the pinpad in transaction mode. It sends a category code, three
 * integer timeouts, and then the attached Terminal's and Merchant's fields, in that order. The
 * caller sets every value before getByteMessage, which reaches getFields through Message.getBody.
 */
package com.android.pinpadspire.api.messages;

import com.android.pinpadspire.api.model.Merchant;
import com.android.pinpadspire.api.model.Terminal;
import com.android.pinpadspire.api.util.SpireCommands;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts the pinpad in transaction mode. Fields: category code, the three timeouts (seconds),
 * then the terminal's and the merchant's fields.
 */
public class TransactionModeInitRequest extends Message {

    /**
     * Category code to pass to setTransactionCategoryCode for retail; a null code is sent as an
     * empty first field.
     */
    public static final String RETAIL_CODE = "R";

    private Terminal terminal;
    private Merchant merchant;
    private String transactionCategoryCode;
    /**
     * Unset timeouts default to 0 and are sent as "0", not as empty fields, because String.valueOf
     * is applied to the int.
     */
    private int timeout1;
    private int timeout2;
    private int timeout3;

    public TransactionModeInitRequest() {
        super(SpireCommands.TRANSACTION_MODE_INITIALIZATION_ID);
    }

    public void setTerminal(Terminal terminal) {
        this.terminal = terminal;
    }

    public Merchant getMerchant() {
        return merchant;
    }

    public void setMerchant(Merchant merchant) {
        this.merchant = merchant;
    }

    public void setTransactionCategoryCode(String transactionCategoryCode) {
        this.transactionCategoryCode = transactionCategoryCode;
    }

    public void setTimeout1(int timeout1) {
        this.timeout1 = timeout1;
    }

    public void setTimeout2(int timeout2) {
        this.timeout2 = timeout2;
    }

    public void setTimeout3(int timeout3) {
        this.timeout3 = timeout3;
    }

    @Override
    protected List<String> getFields() {
        List<String> values = new ArrayList<>();
        values.add(transactionCategoryCode);
        values.add(String.valueOf(timeout1));
        values.add(String.valueOf(timeout2));
        values.add(String.valueOf(timeout3));
        // terminal and merchant must both be set first, because toFields is called on them without
        // a null check. The merchant contributes four fields, so the body has 4 + the terminal's
        // count + 4 fields.
        values.addAll(terminal.toFields());
        values.addAll(merchant.toFields());
        return values;
    }
}
