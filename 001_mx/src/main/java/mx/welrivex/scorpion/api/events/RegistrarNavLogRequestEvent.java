/*
 * Event holding one log string handed over at construction.
 */
package mx.welrivex.scorpion.api.events;

import mx.welrivex.util.otto.AbstractEvent;

public class RegistrarNavLogRequestEvent extends AbstractEvent
{
	public String log;

	public RegistrarNavLogRequestEvent( String log )
	{
		this.log = log;
	}
}
