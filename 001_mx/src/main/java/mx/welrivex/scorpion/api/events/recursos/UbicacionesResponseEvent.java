/*
 * Response event whose public field holds the Ubicacion list, null until someone assigns it.
 */
package mx.welrivex.scorpion.api.events.recursos;

import java.util.List;

import mx.welrivex.scorpion.model.Ubicacion;
import mx.welrivex.util.otto.AbstractEvent;

public class UbicacionesResponseEvent extends AbstractEvent {
    public List<Ubicacion> ubicaciones;
}
