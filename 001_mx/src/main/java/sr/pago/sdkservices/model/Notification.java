/*
 * Pairs a notification description with an email flag, which is false until setEmail(true) is
 * called.
 */
package sr.pago.sdkservices.model;

import com.solvivik.sdkentities.reader.model.PixzelleClass;

public class Notification extends PixzelleClass {

    public String description;
    public boolean email;

    public String getDescription() {
        return description;
    }

    public boolean isEmail() {
        return email;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEmail(boolean email) {
        this.email = email;
    }
}
