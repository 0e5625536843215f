/*
 * A last-transaction query identified by a reference that is given at construction.
 */
package mx.welrivex.scorpion.smart.api.events;

public class UltimaTransaccionRequestEvent extends ApiSmartRequestEvent {

    public String referencia;

    public UltimaTransaccionRequestEvent(String prefix, String referencia) {
        super(prefix);
        this.referencia = referencia;
    }
}
