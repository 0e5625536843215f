/*
 * Event carrying one AppUrlEnum value chosen at construction; the field is public and non-final.
 */
package mx.welrivex.scorpion.api.events;

import mx.welrivex.scorpion.enums.AppUrlEnum;
import mx.welrivex.util.otto.AbstractEvent;

public class AppUrlRequestEvent extends AbstractEvent
{
	public AppUrlEnum tipo;

	public AppUrlRequestEvent( AppUrlEnum tipo )
	{
		this.tipo = tipo;
	}
}
