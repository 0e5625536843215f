package com.zalvonex.vm30sdk.utils;

/**
 * Holds the Blowfish key the VM30 services share with the terminal to stamp requests (the "key"
 * field). The key is a setting of the installation, read from the system property
 * "vm30.blowfish.key"; without it the stamp is empty.
 */
public class ApiKeyUtil {

    private static ApiKeyUtil instance;

    public static ApiKeyUtil shared() {
        if (instance == null) {
            instance = new ApiKeyUtil();
        }
        return instance;
    }

    public String getBlowKey() {
        return System.getProperty("vm30.blowfish.key", "");
    }
}
