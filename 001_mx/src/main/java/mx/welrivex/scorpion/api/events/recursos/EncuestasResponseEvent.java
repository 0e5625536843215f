/*
 * Response event whose public field holds the Encuesta list, null until someone assigns it.
 */
package mx.welrivex.scorpion.api.events.recursos;

import java.util.List;

import mx.welrivex.scorpion.model.Encuesta;
import mx.welrivex.util.otto.AbstractEvent;

public class EncuestasResponseEvent extends AbstractEvent {
    public List<Encuesta> encuestas;
}
