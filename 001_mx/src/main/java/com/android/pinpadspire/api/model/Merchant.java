/*
 * Holds the merchant values sent inside transaction-mode and transaction-data messages. Setters
 * fill them, and toFields returns them as the four wire fields those messages append after the
 * terminal's.
 */
package com.android.pinpadspire.api.model;

import java.util.Arrays;
import java.util.List;

/**
 * The merchant shown and reported by the pinpad.
 */
public class Merchant {

    /**
     * Every field starts as "", so an unset value goes out as an empty field; only passing null to
     * a setter puts a null into toFields.
     */
    private String id = "";
    private String name = "";
    private String location = "";
    private String languageCode = "";

    /**
     * Returns a fresh Merchant with all four values empty; the caller fills it through the
     * setters.
     */
    public static Merchant buildMerchant() {
        return new Merchant();
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    /** Message fields, in wire order. */
    public List<String> toFields() {
        // Fixed wire order: id, name, location, language code. The list always has four entries.
        return Arrays.asList(id, name, location, languageCode);
    }

    @Override
    public String toString() {
        return "Merchant [id=" + id + ", name=" + name + ", location=" + location + ", language=" + languageCode + "]";
    }
}
