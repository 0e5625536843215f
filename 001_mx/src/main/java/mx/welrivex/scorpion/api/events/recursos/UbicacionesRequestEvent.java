/*
 * Request event carrying a latitude and a longitude as boxed Double values, so either may be null;
 * both are stored unchanged.
 */
package mx.welrivex.scorpion.api.events.recursos;

import mx.welrivex.util.otto.AbstractEvent;

public class UbicacionesRequestEvent extends AbstractEvent {
    public Double latitud;
    public Double longitud;

    public UbicacionesRequestEvent(Double latitud, Double longitud) {
        this.latitud = latitud;
        this.longitud = longitud;
    }
}
