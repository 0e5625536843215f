/*
 * Immutable event pairing a Compania with an index, both set once in the constructor.
 */
package mx.welrivex.scorpion.holders.tiempoAire.events;

import mx.welrivex.scorpion.model.tiempoAire.Compania;

public class CompaniaEvent {
    public final Compania compania;
    public final int index;
    public CompaniaEvent(Compania compania, int index) {
        this.compania = compania;
        this.index = index;
    }
}
