/*
 * Carries a single user value for JSON under the "user" key. toString quotes it, or prints bare
 * null when it is missing.
 */
package sr.pago.sdk.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Affiliated {
    @Expose
    @SerializedName("user")
    private String user;

    public Affiliated(String user) {
        this.user = user;
    }

    @Override
    public String toString() {
        return "{" +
                "\"user\" : " + (user == null ? null : "\"" + user + "\"") +
                "}";
    }
}
