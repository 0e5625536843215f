/*
 * Event with a List of Mensaje in a public field, null by default.
 */
package mx.welrivex.scorpion.api.events;

import java.util.List;

import mx.welrivex.scorpion.model.Mensaje;
import mx.welrivex.util.otto.AbstractEvent;

public class MensajesResponseEvent extends AbstractEvent
{
	public List<Mensaje> mensajes;
}
