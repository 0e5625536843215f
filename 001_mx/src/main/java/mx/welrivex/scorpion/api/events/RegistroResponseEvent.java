/*
 * Event with one msg string, supplied when the event is built.
 */
package mx.welrivex.scorpion.api.events;

import mx.welrivex.util.otto.AbstractEvent;

public class RegistroResponseEvent extends AbstractEvent
{
	public String msg;

	public RegistroResponseEvent( String msg )
	{
		this.msg = msg;
	}
}
