/*
 * A login request carrying the client id, the pos, the user name and the password.
 */
package mx.welrivex.scorpion.smart.api.events;

public class AutenticacionRequestEvent extends ApiSmartRequestEvent {

    public String clientId;
    public String username;
    public String pos;
    public String password;

    /**
     * The parameter order is clientId, pos, username, password, which differs from the field
     * order. All four are Strings, so swapped arguments still compile.
     */
    public AutenticacionRequestEvent(String prefix, String clientId, String pos, String username, String  password) {
        super(prefix);
        this.clientId = clientId;
        this.username = username;
        this.pos = pos;
        this.password = password;
    }
}
