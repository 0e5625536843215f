/*
 * Event wrapping a Registro reference passed to the constructor; the field is public and
 * non-final.
 */
package mx.welrivex.scorpion.api.events;

import mx.welrivex.scorpion.model.Registro;
import mx.welrivex.util.otto.AbstractEvent;

public class RegistroRequestEvent extends AbstractEvent
{
	public Registro registro;

	public RegistroRequestEvent( Registro registro )
	{
		this.registro = registro;
	}
}
