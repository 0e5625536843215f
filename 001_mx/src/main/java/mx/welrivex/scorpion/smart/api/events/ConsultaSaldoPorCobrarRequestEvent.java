/*
 * A request for the amount pending collection, carrying only the prefix.
 */
package mx.welrivex.scorpion.smart.api.events;

public class ConsultaSaldoPorCobrarRequestEvent extends ApiSmartRequestEvent {

    public ConsultaSaldoPorCobrarRequestEvent(String prefix) {
        super(prefix);
    }
}
