/*
 * Immutable event carrying a Monto together with an index, both assigned once in the constructor.
 */
package mx.welrivex.scorpion.holders.tiempoAire.events;

import mx.welrivex.scorpion.model.tiempoAire.Monto;

public class MontoEvent {

    public final Monto monto;
    public final int index;
    public MontoEvent(Monto monto, int index) {
        this.monto = monto;
        this.index = index;
    }
}
