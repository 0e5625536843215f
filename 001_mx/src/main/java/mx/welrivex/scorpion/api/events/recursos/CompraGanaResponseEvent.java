/*
 * Response event whose public field holds one CompraGana result, null until assigned.
 */
package mx.welrivex.scorpion.api.events.recursos;

import mx.welrivex.scorpion.model.CompraGana;
import mx.welrivex.util.otto.AbstractEvent;

public class CompraGanaResponseEvent extends AbstractEvent {
    public CompraGana compraGana;
}
