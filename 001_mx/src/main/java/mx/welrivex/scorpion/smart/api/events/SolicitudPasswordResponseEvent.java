/*
 * A plain result holding only a message; it is not a SmartResponseEvent.
 */
package mx.welrivex.scorpion.smart.api.events;

public class SolicitudPasswordResponseEvent {
    public String mensaje;
}
