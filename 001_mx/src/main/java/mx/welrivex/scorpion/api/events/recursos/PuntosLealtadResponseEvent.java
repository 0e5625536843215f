/*
 * Response event whose public field holds the PuntoLealtad list, null until someone assigns it.
 */
package mx.welrivex.scorpion.api.events.recursos;

import java.util.List;

import mx.welrivex.scorpion.model.PuntoLealtad;
import mx.welrivex.util.otto.AbstractEvent;

public class PuntosLealtadResponseEvent extends AbstractEvent {
    public List<PuntoLealtad> puntos;
}
