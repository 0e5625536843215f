/*
 * A TAE sale request whose amount, carrier and reference are all Strings passed to the constructor
 * in that order.
 */
package mx.welrivex.scorpion.smart.api.events;

public class VentaSaldoTAERequestEvent extends ApiSmartRequestEvent {

    public String monto;
    public String carrier;
    public String referencia;

    /**
     * No check is made on monto here; it is stored exactly as given.
     */
    public VentaSaldoTAERequestEvent(String prefix, String monto, String carrier, String referencia) {
        super(prefix);
        this.monto = monto;
        this.carrier = carrier;
        this.referencia = referencia;
    }
}
