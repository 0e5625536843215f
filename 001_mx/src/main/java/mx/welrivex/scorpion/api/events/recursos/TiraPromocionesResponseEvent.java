/*
 * Response event holding one TiraPromociones in a public field, null until someone assigns it.
 */
package mx.welrivex.scorpion.api.events.recursos;

import mx.welrivex.scorpion.model.TiraPromociones;
import mx.welrivex.util.otto.AbstractEvent;

public class TiraPromocionesResponseEvent extends AbstractEvent
{
    public TiraPromociones tiraPromociones;
}
