/*
 * Event carrying a Cliente fixed at construction; the final field cannot be reassigned afterwards.
 */
package mx.welrivex.scorpion.api.events;

import mx.welrivex.scorpion.model.Cliente;
import mx.welrivex.util.otto.AbstractEvent;

public class ActualizacionRequestEvent extends AbstractEvent
{
	public final Cliente cliente;

	public ActualizacionRequestEvent( Cliente cliente )
	{
		this.cliente = cliente;
	}
}
