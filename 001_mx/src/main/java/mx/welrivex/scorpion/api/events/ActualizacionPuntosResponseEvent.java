/*
 * Event subclass holding one public Status field, which stays null until something assigns it.
 */
package mx.welrivex.scorpion.api.events;

import mx.welrivex.scorpion.model.Status;
import mx.welrivex.util.otto.AbstractEvent;

public class ActualizacionPuntosResponseEvent extends AbstractEvent
{
	public Status status;
}
