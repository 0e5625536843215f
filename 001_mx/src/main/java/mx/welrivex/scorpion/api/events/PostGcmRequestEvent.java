/*
 * Event carrying a token string supplied to its constructor.
 */
package mx.welrivex.scorpion.api.events;

import mx.welrivex.util.otto.AbstractEvent;

public class PostGcmRequestEvent extends AbstractEvent
{
	public String token;

	public PostGcmRequestEvent( String token )
	{
		this.token = token;
	}

}
