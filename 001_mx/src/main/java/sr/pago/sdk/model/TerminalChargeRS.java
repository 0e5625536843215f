package sr.pago.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of a terminal's charge request to the local web server.
 */
public class TerminalChargeRS {

    @SerializedName("token")
    @Expose
    private String token;

    public String getToken() {
        return token;
    }
}
