package mx.welrivex.util.retrofit.event;

import mx.welrivex.util.otto.AbstractEvent;

/**
 * Posted when an error body cannot be read; carries the exception and the request.
 */
public class UnknownErrorEvent extends AbstractEvent {

    public final Exception exception;
    public final AbstractEvent originalEvent;

    public UnknownErrorEvent(Exception exception, AbstractEvent originalEvent) {
        this.exception = exception;
        this.originalEvent = originalEvent;
    }
}
