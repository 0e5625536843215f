/*
 * Event holding one correo string; the constructor calls the parent no-argument constructor
 * explicitly before storing it.
 */
package mx.welrivex.scorpion.api.events;

import mx.welrivex.util.otto.AbstractEvent;

public class CerrarSesionRequestEvent extends AbstractEvent
{
	public String correo;

	public CerrarSesionRequestEvent(String correo)
	{
		super();
		this.correo = correo;
	}
}
