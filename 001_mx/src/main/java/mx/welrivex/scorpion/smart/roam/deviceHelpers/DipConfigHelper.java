package mx.welrivex.scorpion.smart.roam.deviceHelpers;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Terminal action codes (denial, online, default) per card application.
 */
public class DipConfigHelper {

    private static final String VISA_RID = "A000000003";
    private static final String MASTERCARD_RID = "A000000004";

    public ArrayList<String> getTACsForAID(String aid) {
        if (aid != null && aid.toUpperCase().startsWith(VISA_RID)) {
            return new ArrayList<>(Arrays.asList("0010000000", "DC4004F800", "DC4000A800"));
        }
        if (aid != null && aid.toUpperCase().startsWith(MASTERCARD_RID)) {
            return new ArrayList<>(Arrays.asList("0000000000", "FE50BCF800", "FE50BCA000"));
        }
        return new ArrayList<>(Arrays.asList("0000000000", "0000000000", "0000000000"));
    }
}
