/*
 * A balance inquiry result that adds no fields to SmartResponseEvent.
 */
package mx.welrivex.scorpion.smart.api.events;

public class ConsultaSaldoResponseEvent extends SmartResponseEvent {

}
