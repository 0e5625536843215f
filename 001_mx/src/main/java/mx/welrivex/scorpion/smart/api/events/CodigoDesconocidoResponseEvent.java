/*
 * A response event built from a code, stored in the inherited codigo, and a message text.
 */
package mx.welrivex.scorpion.smart.api.events;

public class CodigoDesconocidoResponseEvent extends SmartResponseEvent {

    public String mensaje;

    public CodigoDesconocidoResponseEvent(String codigo, String mensaje) {
        this.codigo = codigo;
        this.mensaje = mensaje;
    }
}
