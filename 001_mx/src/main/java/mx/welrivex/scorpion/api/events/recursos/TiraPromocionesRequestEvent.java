/*
 * Request event carrying two strings, cliente and sucursal, stored exactly as passed; nothing
 * checks them, so either one may be null or empty.
 */
package mx.welrivex.scorpion.api.events.recursos;

import mx.welrivex.util.otto.AbstractEvent;

public class TiraPromocionesRequestEvent extends AbstractEvent {
    public String cliente;
    public String sucursal;

    public TiraPromocionesRequestEvent(String cliente, String sucursal) {
        this.cliente = cliente;
        this.sucursal = sucursal;
    }
}
