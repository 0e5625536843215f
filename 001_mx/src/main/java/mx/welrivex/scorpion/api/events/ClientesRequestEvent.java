/*
 * Event carrying a nombre string supplied through its single constructor.
 */
package mx.welrivex.scorpion.api.events;

import mx.welrivex.util.otto.AbstractEvent;

public class ClientesRequestEvent extends AbstractEvent
{
	public String nombre;

	public ClientesRequestEvent(String nombre)
	{
		this.nombre = nombre;
	}
}
