/*
 * Declares an event type with no fields of its own, extending AbstractEvent.
 */
package mx.welrivex.scorpion.api.events;

import mx.welrivex.util.otto.AbstractEvent;

public class ActualizacionPuntosRequestEvent extends AbstractEvent
{
}
