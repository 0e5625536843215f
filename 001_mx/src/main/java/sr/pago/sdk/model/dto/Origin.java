/*
 * Describes where a payment comes from: a Reader device, an IP string and a Location, written to
 * JSON under device, ip and location. It is filled only through setters.
 */
package sr.pago.sdk.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Origin {
    @Expose
    @SerializedName("device")
    private Reader device;
    @Expose
    @SerializedName("ip")
    private String ip;
    @Expose
    @SerializedName("location")
    private Location location;

    @Override
    public String toString() {
        return "{" +
                "\"device\" : " + device +
                ",\"ip\" : " + (ip == null ? null : "\"" + ip + "\"") +
                ",\"location\" : " + location +
                "}";
    }

    public void setDevice(Reader device) {
        this.device = device;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

}
