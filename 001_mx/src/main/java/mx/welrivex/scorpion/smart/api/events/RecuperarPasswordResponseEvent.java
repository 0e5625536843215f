/*
 * A plain result holding only a message; it is not a SmartResponseEvent.
 */
package mx.welrivex.scorpion.smart.api.events;

public class RecuperarPasswordResponseEvent {
    public String mensaje;
}
