package mx.welrivex.scorpion.solvivik.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body and answer of sending an operation's receipt by e-mail (/v1/operations/send).
 */
public class SolviVikOperationSend {

    public static class Request {

        @Expose
        @SerializedName("id")
        private String id;

        @Expose
        @SerializedName("email")
        private String email;

        public void setId(String id) {
            this.id = id;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }

    public static class Response extends AbstractResponse {
    }
}
