/*
 * A login result that adds a usuario string to the shared response fields.
 */
package mx.welrivex.scorpion.smart.api.events;

public class AutenticacionResponseEvent extends SmartResponseEvent {
    public String usuario;
}
