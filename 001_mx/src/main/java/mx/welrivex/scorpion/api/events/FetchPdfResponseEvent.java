/*
 * Event subclass with no fields of its own; its one constructor requires a FetchPdfRequestEvent.
 */
package mx.welrivex.scorpion.api.events;

import mx.welrivex.util.otto.AbstractEvent;

public class FetchPdfResponseEvent extends AbstractEvent
{
	public FetchPdfResponseEvent( FetchPdfRequestEvent event )
	{
	}
}
