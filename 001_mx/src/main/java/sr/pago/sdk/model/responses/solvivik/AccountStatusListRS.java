/*
 * Response subclass whose result key Gson reads into an AccountStatusList; toString shows only
 * that result and no inherited fields.
 */
package sr.pago.sdk.model.responses.solvivik;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AccountStatusListRS extends Response {
    @SerializedName("result")
    @Expose
    private AccountStatusList result;

    @Override
    public String toString() {
        return "{" +
                "result=" + result +
                '}';
    }

    public AccountStatusList getResult() {
        return result;
    }
}
