/*
 * Event wrapping a Gson JsonObject passed in by reference, so later changes to that object show
 * through the event.
 */
package mx.welrivex.scorpion.api.events;

import com.google.gson.JsonObject;

import mx.welrivex.util.otto.AbstractEvent;

public class CompraGanaRequestEvent extends AbstractEvent
{
	public JsonObject request;

	public CompraGanaRequestEvent( JsonObject request )
	{
		this.request = request;
	}
}
