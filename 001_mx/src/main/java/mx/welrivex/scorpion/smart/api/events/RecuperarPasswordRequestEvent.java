/*
 * A password recovery request with userName, codigo and nuevoPassword, all set after construction.
 */
package mx.welrivex.scorpion.smart.api.events;

public class RecuperarPasswordRequestEvent extends ApiSmartRequestEvent  {
    public String userName;
    public String codigo;
    public String nuevoPassword;

    public RecuperarPasswordRequestEvent(String prefix) {
        super(prefix);
    }
}
