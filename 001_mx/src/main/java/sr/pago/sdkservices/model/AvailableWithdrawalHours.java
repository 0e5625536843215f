/*
 * Gson fills availableHours from the JSON "hours" array; without that key the list stays empty.
 */
package sr.pago.sdkservices.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AvailableWithdrawalHours {
    @SerializedName(value = "hours")
    public ArrayList<String> availableHours = new ArrayList<>();
}
