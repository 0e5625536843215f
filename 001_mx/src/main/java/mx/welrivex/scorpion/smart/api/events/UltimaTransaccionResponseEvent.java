/*
 * A last-transaction result that adds no fields to SmartResponseEvent.
 */
package mx.welrivex.scorpion.smart.api.events;

public class UltimaTransaccionResponseEvent extends SmartResponseEvent {

}
