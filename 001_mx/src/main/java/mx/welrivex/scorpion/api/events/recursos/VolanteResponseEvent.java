/*
 * Response event holding one Volante, null until someone assigns it.
 */
package mx.welrivex.scorpion.api.events.recursos;

import mx.welrivex.scorpion.model.Volante;
import mx.welrivex.util.otto.AbstractEvent;

public class VolanteResponseEvent extends AbstractEvent
{
    public Volante volante;
}
