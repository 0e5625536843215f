/*
 * Event carrying a numero string given to its only constructor.
 */
package mx.welrivex.scorpion.api.events;

import mx.welrivex.util.otto.AbstractEvent;

public class FindClienteRequestEvent extends AbstractEvent
{
	public String numero;

	public FindClienteRequestEvent(String numero)
	{
		this.numero = numero;
	}
}
