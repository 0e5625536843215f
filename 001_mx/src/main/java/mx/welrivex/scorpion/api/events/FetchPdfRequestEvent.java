/*
 * Event storing its id as a primitive long; a null Long argument throws NullPointerException when
 * it is unboxed.
 */
package mx.welrivex.scorpion.api.events;

import mx.welrivex.util.otto.AbstractEvent;

public class FetchPdfRequestEvent extends AbstractEvent
{
	public long id;

	public FetchPdfRequestEvent( Long id )
	{
		this.id = id;
	}
}
