/*
 * A denial response that adds a message to the shared response fields.
 */
package mx.welrivex.scorpion.smart.api.events;

public class RespuestaDenegadaResponseEvent extends SmartResponseEvent {
    public String mensaje;
}
