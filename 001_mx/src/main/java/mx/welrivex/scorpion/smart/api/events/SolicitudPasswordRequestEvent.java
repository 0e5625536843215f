/*
 * A password request carrying an email and a user name, both set after construction.
 */
package mx.welrivex.scorpion.smart.api.events;

public class SolicitudPasswordRequestEvent extends ApiSmartRequestEvent {

    public String email;
    public String userName;

    public SolicitudPasswordRequestEvent(String prefix) {
        super(prefix);
    }

}
