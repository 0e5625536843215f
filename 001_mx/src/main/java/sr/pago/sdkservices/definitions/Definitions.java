/*
 * Static accessors that forward each call to the reader module's Definitions companion, so the
 * services module reads the same string constants. Nothing is stored here, so each call asks the
 * companion again.
 */
package sr.pago.sdkservices.definitions;

/**
 * The services module reads the same constants as the reader module's Definitions.
 */
public class Definitions {

    /**
     * Private so the class is only used through its static methods.
     */
    private Definitions() {
    }

    public static String SR_PAGO() {
        return com.solvivik.sdkentities.reader.Definitions.Companion.SR_PAGO();
    }

    public static String UTF() {
        return com.solvivik.sdkentities.reader.Definitions.Companion.UTF();
    }

    public static String KEY_AMEX_DEBUG() {
        return com.solvivik.sdkentities.reader.Definitions.Companion.KEY_AMEX_DEBUG();
    }

    public static String KEY_AMEX_RELEASE() {
        return com.solvivik.sdkentities.reader.Definitions.Companion.KEY_AMEX_RELEASE();
    }

    public static String DES_3() {
        return com.solvivik.sdkentities.reader.Definitions.Companion.DES_3();
    }

    public static String DES() {
        return com.solvivik.sdkentities.reader.Definitions.Companion.DES();
    }
}
