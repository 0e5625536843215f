/*
 * A balance inquiry request that carries only the prefix.
 */
package mx.welrivex.scorpion.smart.api.events;

public class ConsultaSaldoRequestEvent extends ApiSmartRequestEvent {

    public ConsultaSaldoRequestEvent(String prefix) {
        super(prefix);
    }
}
