/*
 * A reversal result that adds no fields to SmartResponseEvent.
 */
package mx.welrivex.scorpion.smart.api.events;

public class ReversoResponseEvent extends SmartResponseEvent {

}
