package mx.welrivex.scorpion.solvivik.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

/**
 * Body and answer of the payments-service login (/v1/auth/login).
 */
public class SolviVikLogin {

    public static class Request {

        @Expose
        @SerializedName("username")
        private String username;

        @Expose
        @SerializedName("password")
        private String password;

        public void setUsername(String username) {
            this.username = username;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }

    /**
     * The bearer token and its expiry sit under the JSON key connection.
     */
    public static class Response extends AbstractResponse {

        @Expose
        @SerializedName("connection")
        private Connection connection;

        public Connection getConnection() {
            return connection;
        }
    }

    public static class Connection {

        @Expose
        @SerializedName("token")
        private String token;

        @Expose
        @SerializedName("expires")
        private DateTime expires;

        public String getToken() {
            return token;
        }

        public DateTime getExpires() {
            return expires;
        }
    }
}
