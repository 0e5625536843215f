/*
 * A password change request holding the current and the new password, both final and fixed at
 * construction.
 */
package mx.welrivex.scorpion.smart.api.events;

public class CambioContraseniaRequestEvent extends ApiSmartRequestEvent {
    public final String password;
    public final String passwordNuevo;
    public CambioContraseniaRequestEvent(String prefix, String password, String passwordNuevo) {
        super(prefix);
        this.password = password;
        this.passwordNuevo = passwordNuevo;
    }
}
