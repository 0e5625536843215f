/*
 * A logout request carrying a user id alongside the prefix.
 */
package mx.welrivex.scorpion.smart.api.events;

public class SesionSmartLogoutRequestEvent extends ApiSmartRequestEvent {
    public String userId;
    public SesionSmartLogoutRequestEvent(String prefix, String userId) {
        super(prefix);
        this.userId= userId;
    }
}
