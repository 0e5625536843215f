package mx.welrivex.util.otto;

import java.util.UUID;

/**
 * Evento del Bus de welrivex
 */
public abstract class AbstractEvent {

    /**
     * Id del evento.
     */
    public String id;
    /**
     * Payload del evento.
     */
    public Object payload;

    /**
     * Each instance gets a fresh random UUID string as its id.
     */
    public AbstractEvent() {
        this.id = UUID.randomUUID().toString();
    }


}
