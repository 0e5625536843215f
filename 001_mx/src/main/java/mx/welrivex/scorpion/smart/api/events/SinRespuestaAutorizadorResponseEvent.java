/*
 * An empty response type; its class alone distinguishes it.
 */
package mx.welrivex.scorpion.smart.api.events;

public class SinRespuestaAutorizadorResponseEvent extends SmartResponseEvent {
}
