/*
 * SmartResponseProcessor fills mensaje from the HTTP status message or from a thrown exception's
 * text.
 */
package mx.welrivex.scorpion.smart.api.events;

public class ServicioNoDisponibleResponseEvent extends SmartResponseEvent {
    public String mensaje;
}
