/*
 * Event with a public List of Convenio, null until assigned.
 */
package mx.welrivex.scorpion.api.events;

import java.util.List;

import mx.welrivex.scorpion.model.Convenio;
import mx.welrivex.util.otto.AbstractEvent;

public class ConvenioResponseEvent extends AbstractEvent
{
	public List<Convenio> convenios;
}
