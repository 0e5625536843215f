/*
 * An empty event type with no fields and no response base class.
 */
package mx.welrivex.scorpion.smart.api.events;

public class InicializacionLlavesResponseEvent {
}
