package com.android.pinpadspire.api.model;

import java.util.Arrays;
import java.util.List;

/**
 * The terminal the pinpad works for; sent in the transaction-mode initialization and the
 * transaction data answers.
 */
public class Terminal {

    private String id = "";
    private String serialNumber = "";

    public static Terminal buildTerminal() {
        return new Terminal();
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /** Message fields, in wire order. */
    public List<String> toFields() {
        return Arrays.asList(id, serialNumber);
    }

    @Override
    public String toString() {
        return "Terminal [id=" + id + ", serialNumber=" + serialNumber + "]";
    }
}
