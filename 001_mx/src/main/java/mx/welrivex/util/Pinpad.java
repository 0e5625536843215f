package mx.welrivex.util;

public enum Pinpad {
    INGENICO("Ingenico pinpad"),
    SR_PAGO("Sr Pago pinpad"),
    SPIRE("Spire pinpad "),
    ZALVONEX("Zalvonex pinpad ");

    private final String display;

    Pinpad(String display) {
        this.display = display;
    }

    public String getDisplayName() {
        return display;
    }

    /**
     * Matches on display names, ignoring case, not on constant names. The trailing space in the
     * SPIRE and ZALVONEX labels is part of the match. Returns null when nothing matches.
     */
    public static Pinpad valueOfPinPad(String type) {
        for (Pinpad estatus: values()) {
            if (estatus.getDisplayName().equalsIgnoreCase(type)) {
                return estatus;
            }
        }
        return null;
    }

}
