/*
 * Holds a reader device's properties as a Gson-mapped object. Each field carries the JSON key it
 * is read from or written to, and the setters let calling code fill an instance field by field
 * before it is serialized or printed. Gson works on the fields themselves, so the JSON keys come
 * from the annotations and not from the setter or getter names. toString builds a JSON-like text
 * by hand using the Java field names, several of which differ from the annotated keys. Only
 * deviceId, firmwareVersion and uid have getters.
 */
package sr.pago.sdk.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Reader {
    /**
     * The annotated keys do not share one style. Some start upper case (AppName, IccCapable,
     * OSName, Voltage), one is all upper case (SUB) and one uses an underscore
     * (PCI_firmwareVersion). Gson matches keys exactly, so each key must be copied as written
     * rather than derived from the field name.
     */
    @SerializedName("AppName")
    @Expose
    private String appName;
    @SerializedName("AppSOName")
    @Expose
    private String appSoName;
    @SerializedName("batteryLevel")
    @Expose
    private String batteryLevel;
    @SerializedName("batteryPercentage")
    @Expose
    private String batteryPercentage;
    @SerializedName("bootloaderVersion")
    @Expose
    private String bootloaderVersion;
    @SerializedName("brand")
    @Expose
    private String brand;
    @SerializedName("deviceId")
    @Expose
    private String deviceId;
    @SerializedName("emvKsn")
    @Expose
    private String emvKsn;
    @SerializedName("firmwareVersion")
    @Expose
    private String firmwareVersion;
    @SerializedName("hardwareVersion")
    @Expose
    private String hardwareVersion;
    /**
     * Capability values such as this one and magCapable are kept as text, unlike the isSupported
     * flags below, so whatever string arrives is stored as is and toString quotes it.
     */
    @SerializedName("IccCapable")
    @Expose
    private String iccCapable;
    /**
     * Primitive booleans start as false, so an instance that is never set, or JSON that lacks the
     * key, reports false rather than null; toString prints them unquoted, e.g. ,"isCharging" :
     * false.
     */
    @SerializedName("isCharging")
    @Expose
    private boolean isCharging;
    @SerializedName("isKeyboard")
    @Expose
    private boolean isKeyboard;
    @SerializedName("isSupportedNfc")
    @Expose
    private boolean isSupportedNfc;
    @SerializedName("isSupportedTrack1")
    @Expose
    private boolean isSupportedTrack1;
    @SerializedName("isSupportedTrack2")
    @Expose
    private boolean isSupportedTrack2;
    @SerializedName("isSupportedTrack3")
    @Expose
    private boolean isSupportedTrack3;
    @SerializedName("isUsbConnected")
    @Expose
    private boolean isUsbConnected;
    @SerializedName("MagCapable")
    @Expose
    private String magCapable;
    @SerializedName("OSName")
    @Expose
    private String osName;
    @SerializedName("OSVersion")
    @Expose
    private String osVersion;
    @SerializedName("PCI_firmwareVersion")
    @Expose
    private String pCIFirmwareVersion;
    @SerializedName("PCI_hardwareVersion")
    @Expose
    private String pCIHardwareVersion;
    @SerializedName("pinKsn")
    @Expose
    private String pinKsn;
    @SerializedName("productId")
    @Expose
    private String productId;
    @SerializedName("SUB")
    @Expose
    private String sUB;
    @SerializedName("ScreenSize")
    @Expose
    private String screenSize;
    @SerializedName("TerminalModel")
    @Expose
    private String terminalModel;
    @SerializedName("trackKsn")
    @Expose
    private String trackKsn;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("uid")
    @Expose
    private String uid;
    @SerializedName("updateWorkKeyFlag")
    @Expose
    private boolean updateWorkKeyFlag;
    @SerializedName("Voltage")
    @Expose
    private String voltage;


    /**
     * Concatenates fields into a brace-wrapped list of key : value pairs, using the Java field
     * names as keys, so the output says appName where Gson would write AppName. A null String
     * becomes the bare word null, a non-null one is wrapped in double quotes, and booleans go in
     * unquoted. deviceId and batteryLevel are not included, so they never appear in this text.
     */
    @Override
    public String toString() {
        // The (x == null ? null : ...) form is needed because wrapping quotes around a null String
        // would print "null" in quotes instead of bare null. With terminalModel set to A1 and
        // everything else unset, the text starts {"terminalModel" : "A1","firmwareVersion" : null
        // and continues the same way.
        return "{" +
                "\"terminalModel\" : " + (terminalModel == null ? null : "\""+terminalModel+"\"") + "" +
                ",\"firmwareVersion\" : " + (firmwareVersion == null ? null : "\""+firmwareVersion+"\"") + "" +
                ",\"brand\" : " + (brand == null ? null : "\""+brand+"\"") + "" +
                ",\"appName\" : " + (appName == null ? null : "\""+appName+"\"") + "" +
                ",\"osVersion\" : " + (osVersion == null ? null : "\""+osVersion+"\"") + "" +
                ",\"magCapable\" : " + (magCapable == null ? null : "\""+magCapable+"\"") + "" +
                ",\"iccCapable\" : " + (iccCapable == null ? null : "\""+iccCapable+"\"") + "" +
                ",\"osName\" : " + (osName == null ? null : "\""+osName+"\"") + "" +
                ",\"uid\" : " + (uid == null ? null : "\""+uid+"\"") + "" +
                ",\"type\" : " + (type == null ? null : "\""+type+"\"") + "" +
                ",\"appSoName\" : " + (appSoName == null ? null : "\""+appSoName+"\"") + "" +
                ",\"screenSize\" : " + (screenSize == null ? null : "\""+screenSize+"\"") + "" +
                ",\"updateWorkKeyFlag\" : " + updateWorkKeyFlag + "" +
                ",\"isKeyboard\" : " + isKeyboard + "" +
                ",\"batteryPercentage\" : " + (batteryPercentage == null ? null : "\""+batteryPercentage+"\"") + "" +
                ",\"bootloaderVersion\" : " + (bootloaderVersion == null ? null : "\""+bootloaderVersion+"\"") + "" +
                ",\"isCharging\" : " + isCharging + "" +
                ",\"sUB\" : " + (sUB == null ? null : "\""+sUB+"\"") + "" +
                ",\"isSupportedTrack2\" : " + isSupportedTrack2 + "" +
                ",\"voltage\" : " + (voltage == null ? null : "\""+voltage+"\"") + "" +
                ",\"pCIHardwareVersion\" : " + (pCIHardwareVersion == null ? null : "\""+pCIHardwareVersion+"\"") + "" +
                ",\"isSupportedTrack3\" : " + isSupportedTrack3 + "" +
                ",\"pCIFirmwareVersion\" : " + (pCIFirmwareVersion == null ? null : "\""+pCIFirmwareVersion+"\"") + "" +
                ",\"hardwareVersion\" : " + (hardwareVersion == null ? null : "\""+hardwareVersion+"\"") + "" +
                ",\"isSupportedTrack1\" : " + isSupportedTrack1 + "" +
                ",\"isUsbConnected\" : " + isUsbConnected + "" +
                ",\"isSupportedNfc\" : " + isSupportedNfc + "" +
                ",\"trackKsn\" : " + (trackKsn == null ? null : "\""+trackKsn+"\"") + "" +
                ",\"pinKsn\" : " + (pinKsn == null ? null : "\""+pinKsn+"\"") + "" +
                ",\"emvKsn\" : " + (emvKsn == null ? null : "\""+emvKsn+"\"") + "" +
                ",\"productId\" : " + (productId == null ? null : "\""+productId+"\"") + "" +
                "}";
    }


    /**
     * Returns the value set by setDeviceId or filled in by Gson from the deviceId key; this is the
     * only way to read it, since toString leaves it out.
     */
    public String getDeviceId() {
        return deviceId;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getUid() {
        return uid;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppSoName(String appSoName) {
        this.appSoName = appSoName;
    }

    /**
     * batteryLevel has a setter but no getter and is absent from toString, so once set it only
     * shows up through Gson serialization.
     */
    public void setBatteryLevel(String batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setBatteryPercentage(String batteryPercentage) {
        this.batteryPercentage = batteryPercentage;
    }

    public void setBootloaderVersion(String bootloaderVersion) {
        this.bootloaderVersion = bootloaderVersion;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEmvKsn(String emvKsn) {
        this.emvKsn = emvKsn;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public void setIccCapable(String iccCapable) {
        this.iccCapable = iccCapable;
    }

    public void setIsCharging(boolean isCharging) {
        this.isCharging = isCharging;
    }

    public void setIsKeyboard(boolean isKeyboard) {
        this.isKeyboard = isKeyboard;
    }

    public void setMagCapable(String magCapable) {
        this.magCapable = magCapable;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPinKsn(String pinKsn) {
        this.pinKsn = pinKsn;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setScreenSize(String screenSize) {
        this.screenSize = screenSize;
    }

    /**
     * The setters for the isSupported and isUsbConnected flags drop the is prefix, while
     * setIsCharging and setIsKeyboard keep it; Gson ignores setter names, so the JSON key stays
     * isSupportedNfc.
     */
    public void setSupportedNfc(boolean supportedNfc) {
        isSupportedNfc = supportedNfc;
    }

    public void setSupportedTrack1(boolean supportedTrack1) {
        isSupportedTrack1 = supportedTrack1;
    }

    public void setSupportedTrack2(boolean supportedTrack2) {
        isSupportedTrack2 = supportedTrack2;
    }

    public void setSupportedTrack3(boolean supportedTrack3) {
        isSupportedTrack3 = supportedTrack3;
    }

    public void setTerminalModel(String terminalModel) {
        this.terminalModel = terminalModel;
    }

    public void setTrackKsn(String trackKsn) {
        this.trackKsn = trackKsn;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUpdateWorkKeyFlag(boolean updateWorkKeyFlag) {
        this.updateWorkKeyFlag = updateWorkKeyFlag;
    }

    public void setUsbConnected(boolean usbConnected) {
        isUsbConnected = usbConnected;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
    }

    /**
     * The lowercase p and s in setpCIFirmwareVersion, setpCIHardwareVersion and setsUB follow the
     * field names, and callers must use these exact spellings.
     */
    public void setpCIFirmwareVersion(String pCIFirmwareVersion) {
        this.pCIFirmwareVersion = pCIFirmwareVersion;
    }

    public void setpCIHardwareVersion(String pCIHardwareVersion) {
        this.pCIHardwareVersion = pCIHardwareVersion;
    }

    public void setsUB(String sUB) {
        this.sUB = sUB;
    }

}
