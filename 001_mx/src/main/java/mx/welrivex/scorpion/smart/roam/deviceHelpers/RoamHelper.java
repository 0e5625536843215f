package mx.welrivex.scorpion.smart.roam.deviceHelpers;

import com.roam.roamreaderunifiedapi.constants.Parameter;

import java.util.Map;

/**
 * Reads the card holder out of a reader response.
 */
public final class RoamHelper {

    private RoamHelper() {
    }

    /**
     * The name on the card, "LAST/FIRST" turned into "FIRST LAST"; "" when the card has none.
     */
    public static String getFullName(Map<Parameter, Object> data) {
        String name = (String) data.get(Parameter.CardHolderName);
        if (name == null) {
            return "";
        }
        name = name.trim();
        int slash = name.indexOf('/');
        if (slash >= 0) {
            name = (name.substring(slash + 1).trim() + " " + name.substring(0, slash).trim()).trim();
        }
        return name;
    }

    /**
     * True when the card doesn't say who holds it.
     */
    public static boolean isUnknown(Map<Parameter, Object> data) {
        return getFullName(data).isEmpty();
    }
}
