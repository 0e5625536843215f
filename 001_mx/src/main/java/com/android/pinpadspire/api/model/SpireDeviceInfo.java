/*
 * Holds a pinpad's name, address and status as mutable strings; callers fill them through the
 * setters and can read back only the name.
 */
package com.android.pinpadspire.api.model;

/**
 * The last pinpad connected, as stored in SpireContext.
 */
public class SpireDeviceInfo {

    private String name;
    private String address;
    private String status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Fields never set print as "null" here.
        return "SpireDeviceInfo [" + name + ", " + address + ", " + status + "]";
    }
}
