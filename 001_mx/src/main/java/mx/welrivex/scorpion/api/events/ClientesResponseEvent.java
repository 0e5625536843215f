/*
 * Event holding a List of Cliente, which stays null unless a caller assigns one.
 */
package mx.welrivex.scorpion.api.events;

import java.util.List;

import mx.welrivex.scorpion.model.Cliente;
import mx.welrivex.util.otto.AbstractEvent;

public class ClientesResponseEvent extends AbstractEvent
{
	public List<Cliente> clientes;
}
