/*
 * Request event carrying the Cliente given to its constructor, stored as is without checks, so it
 * may be null; the field stays public and mutable.
 */
package mx.welrivex.scorpion.api.events.recursos;

import mx.welrivex.scorpion.model.Cliente;
import mx.welrivex.util.otto.AbstractEvent;

public class PuntosLealtadRequestEvent extends AbstractEvent {
    public Cliente cliente;

    public PuntosLealtadRequestEvent(Cliente cliente) {
        this.cliente = cliente;
    }
}
