/*
 * A catalog request that carries only the inherited prefix.
 */
package mx.welrivex.scorpion.smart.api.events;

public class CatalogosRequestEvent extends ApiSmartRequestEvent {

    public CatalogosRequestEvent(String prefix) {
        super(prefix);
    }
}
