/*
 * Builds the body for registering a terminal. The constructor takes every string at once, copies
 * six of them into flat fields, and places the seventh, a serial number, into both a DeviceInfo
 * and a ReaderInfo object. Gson writes these as device_info and reader_info objects, each with a
 * serial_number key, next to the flat keys.
 */
package sr.pago.sdk.model.requests.solvivik;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TerminalRegisterRQ {

    @Expose
    @SerializedName("ip_address")
    private String ipAddress;
    /**
     * The Java field is named locationId but is written under the JSON key location, so renaming
     * the field leaves the wire key unchanged while editing the annotation changes it.
     */
    @Expose
    @SerializedName("location")
    private String locationId;
    @Expose
    @SerializedName("port")
    private String port;
    @Expose
    @SerializedName("label")
    private String label;
    @Expose
    @SerializedName("uid")
    private String uid;
    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("device_info")
    private DeviceInfo deviceInfo;
    @Expose
    @SerializedName("reader_info")
    private ReaderInfo readerInfo;

    /**
     * All seven parameters are Strings, so a swapped argument order still compiles; the order is
     * ip address, location, port, label, uid, status, serial number. There is no no-argument
     * constructor.
     */
    public TerminalRegisterRQ(String ipAddress, String locationId, String port, String label, String uid, String status, String serialNumber)
    {
        this.ipAddress = ipAddress;
        this.locationId = locationId;
        this.port = port;
        this.label = label;
        this.uid = uid;
        this.status = status;

        // Two separate objects receive the same serial, so a later setSerialNumber on one leaves
        // the other unchanged.
        this.deviceInfo = new DeviceInfo(serialNumber);
        this.readerInfo = new ReaderInfo(serialNumber);
    }


    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getLabel() {
        return label;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getPort() {
        return port;
    }

    public ReaderInfo getReaderInfo() {
        return readerInfo;
    }

    public String getStatus() {
        return status;
    }

    public String getUid() {
        return uid;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setReaderInfo(ReaderInfo readerInfo) {
        this.readerInfo = readerInfo;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Both nested classes are non-static, so each instance keeps a reference to the
     * TerminalRegisterRQ that created it, and outside code writes request.new DeviceInfo(serial).
     */
    public class DeviceInfo {

        @Expose
        @SerializedName("serial_number")
        private String serialNumber;

        public DeviceInfo(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

    }

    public class ReaderInfo {

        @Expose
        @SerializedName("serial_number")
        private String serialNumber;

        public ReaderInfo(String serialNumber)
        {
            this.serialNumber = serialNumber;
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

    }

}
