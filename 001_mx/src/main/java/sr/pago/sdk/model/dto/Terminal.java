/*
 * Holds a terminal id and device firmware text, mapped by Gson to the terminalId and
 * deviceFirmware keys, with a getter and setter for each. It implements Serializable so it can be
 * passed through Java serialization, and toString quotes each value or prints null.
 */
package sr.pago.sdk.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Terminal implements Serializable {

    @SerializedName("terminalId")
    @Expose
    private String terminalId;
    @SerializedName("deviceFirmware")
    @Expose
    private String deviceFirmware;

    @Override
    public String toString() {
        return "{" +
                "\"terminalId\" : " + (terminalId == null ? null : "\""+terminalId+"\"") + "" +
                ",\"deviceFirmware\" : " + (deviceFirmware == null ? null : "\""+deviceFirmware+"\"") + "" +
                "}";
    }

    public String getDeviceFirmware() {
        return deviceFirmware;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setDeviceFirmware(String deviceFirmware) {
        this.deviceFirmware = deviceFirmware;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }
}
