/*
 * A cancellation result that adds no fields to SmartResponseEvent.
 */
package mx.welrivex.scorpion.smart.api.events;

public class CancelacionResponseEvent extends SmartResponseEvent {

}
