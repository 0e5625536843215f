package mx.welrivex.scorpion.solvivik.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of reversing an operation (/v1/operations/apply-reversal/{txnId}), under the JSON key
 * result.
 */
public class SolviVikReversalResponse extends AbstractResponse {

    @Expose
    @SerializedName("result")
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {

        @Expose
        @SerializedName("token")
        private String token;

        @Expose
        @SerializedName("autorization_code")
        private String autorization_code;

        @Expose
        @SerializedName("card_type")
        private String card_type;

        public String getToken() {
            return token;
        }

        public String getAutorization_code() {
            return autorization_code;
        }

        public String getCard_type() {
            return card_type;
        }
    }
}
