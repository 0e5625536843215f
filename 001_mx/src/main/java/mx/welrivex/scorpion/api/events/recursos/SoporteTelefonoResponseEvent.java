/*
 * Response event holding one SoporteTelefono in a public field, null until someone assigns it.
 */
package mx.welrivex.scorpion.api.events.recursos;

import mx.welrivex.scorpion.model.SoporteTelefono;
import mx.welrivex.util.otto.AbstractEvent;

public class SoporteTelefonoResponseEvent extends AbstractEvent {
    public SoporteTelefono soporteTelefono;

    @Override
    public String toString() {
        // The text embeds the field's own toString, or "null" when the field is unset.
        return "SoporteTelefonoResponseEvent{" +
                "soporteTelefono=" + soporteTelefono +
                '}';
    }
}
