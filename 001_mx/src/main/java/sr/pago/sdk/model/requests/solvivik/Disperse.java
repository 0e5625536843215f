/*
 * Pairs a user_affiliated string with a list of User entries, each holding a user string and an
 * integer fee, for Gson mapping and Java serialization.
 */
package sr.pago.sdk.model.requests.solvivik;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Disperse implements Serializable {

    @Expose
    @SerializedName("user_affiliated")
    private String userAffiliated;
    /**
     * Starts null, so getUsers returns null until setUsers runs or Gson fills the field.
     */
    @Expose
    @SerializedName("users")
    private List<User> users = null;

    public Disperse() {
    }

    public String getUserAffiliated() {
        return userAffiliated;
    }

    public List<User> getUsers() {
        return users;
    }

    public void setUserAffiliated(String userAffiliated) {
        this.userAffiliated = userAffiliated;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    /**
     * As a non-static inner class, each User keeps a hidden reference to its enclosing Disperse.
     * Outside code creates one as disperse.new User(), and Java serialization of a User also
     * writes that Disperse.
     */
    public class User implements Serializable {

        @Expose
        @SerializedName("fee")
        private int fee;
        @Expose
        @SerializedName("user")
        private String user;

        public User() {
        }

        public int getFee() {
            return fee;
        }

        public String getUser() {
            return user;
        }

        public void setFee(int fee) {
            this.fee = fee;
        }

        public void setUser(String user) {
            this.user = user;
        }
    }
}
