/*
 * A catalog result that adds no fields to SmartResponseEvent.
 */
package mx.welrivex.scorpion.smart.api.events;

public class CatalogosResponseEvent extends SmartResponseEvent {

}
