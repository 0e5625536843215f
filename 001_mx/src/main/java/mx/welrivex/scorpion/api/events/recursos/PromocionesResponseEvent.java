/*
 * Response event whose public field holds the Promocion list, null until someone assigns it.
 */
package mx.welrivex.scorpion.api.events.recursos;

import java.util.List;

import mx.welrivex.scorpion.model.Promocion;
import mx.welrivex.util.otto.AbstractEvent;

public class PromocionesResponseEvent extends AbstractEvent {
    public List<Promocion> promociones;
}
