/*
 * Register answer whose result carries the id the server returns; Gson fills both levels from the
 * JSON.
 */
package sr.pago.sdk.model.responses.solvivik;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the terminal register and update services.
 */
public class TerminalRegister extends Response {

    @SerializedName("result")
    @Expose
    private Result result;

    /**
     * Null when the answer had no result object.
     */
    public Result getResult() {
        return result;
    }

    public static class Result {

        @SerializedName("id")
        @Expose
        private String id;

        public String getId() {
            return id;
        }
    }
}
