/*
 * Event whose imagenes field holds a List of Promocion, null until assigned.
 */
package mx.welrivex.scorpion.api.events;

import java.util.List;

import mx.welrivex.scorpion.model.Promocion;
import mx.welrivex.util.otto.AbstractEvent;

public class ImagenesTabletResponseEvent extends AbstractEvent
{
	public List<Promocion> imagenes;
}
