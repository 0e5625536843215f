/*
 * Response event whose public field holds the Sucursal list, null until someone assigns it.
 */
package mx.welrivex.scorpion.api.events.recursos;

import java.util.List;

import mx.welrivex.scorpion.model.Sucursal;
import mx.welrivex.util.otto.AbstractEvent;

public class SucursalesResponseEvent extends AbstractEvent {
    public List<Sucursal> sucursales;
}
