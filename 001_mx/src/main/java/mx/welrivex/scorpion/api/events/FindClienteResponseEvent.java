/*
 * Event with one Cliente field that defaults to null.
 */
package mx.welrivex.scorpion.api.events;

import mx.welrivex.scorpion.model.Cliente;
import mx.welrivex.util.otto.AbstractEvent;

public class FindClienteResponseEvent extends AbstractEvent
{
	public Cliente cliente;
}
