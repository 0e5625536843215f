package mx.welrivex.scorpion.smart;

/**
 * The terminal that took a card operation; stored on the operation by name (toString).
 */
public enum SmartDeviceType {
    INGENICO, SR_PAGO, ZALVONEX, SPIRE;

    /**
     * The type stored under name; operations saved before the type was recorded (null) or under an
     * unknown name were taken by the Ingenico reader, the default of the request events.
     */
    public static SmartDeviceType getDeviceType(String name) {
        if (name != null) {
            for (SmartDeviceType type : values()) {
                if (type.name().equals(name)) {
                    return type;
                }
            }
        }
        return INGENICO;
    }
}
