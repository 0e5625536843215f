/*
 * Event carrying a Cliente set once in the constructor; the final field blocks reassignment but
 * not changes inside the Cliente.
 */
package mx.welrivex.scorpion.api.events;

import mx.welrivex.scorpion.model.Cliente;
import mx.welrivex.util.otto.AbstractEvent;

public class InformacionSeguroRequestEvent extends AbstractEvent
{
	public final Cliente cliente;

	public InformacionSeguroRequestEvent( Cliente cliente )
	{
		this.cliente = cliente;
	}
}
