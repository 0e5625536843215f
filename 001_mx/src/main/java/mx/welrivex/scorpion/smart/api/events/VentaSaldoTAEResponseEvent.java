/*
 * A TAE sale result that adds no fields to SmartResponseEvent.
 */
package mx.welrivex.scorpion.smart.api.events;

public class VentaSaldoTAEResponseEvent extends SmartResponseEvent {

}
