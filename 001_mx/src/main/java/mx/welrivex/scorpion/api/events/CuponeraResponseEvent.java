/*
 * Event carrying a list of Cuponera in one field, null by default.
 */
package mx.welrivex.scorpion.api.events;

import java.util.List;

import mx.welrivex.scorpion.model.Cuponera;
import mx.welrivex.util.otto.AbstractEvent;

public class CuponeraResponseEvent extends AbstractEvent
{
	public List<Cuponera> cuponeras;
}
