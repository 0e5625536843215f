package mx.welrivex.util.retrofit.event;

import mx.welrivex.util.otto.AbstractEvent;
import mx.welrivex.util.retrofit.ApiError;

/**
 * Posted when a request fails; originalEvent is the request that failed.
 */
public class FailureResponseEvent extends AbstractEvent {

    public final AbstractEvent originalEvent;
    public final ApiError error;

    public FailureResponseEvent(AbstractEvent originalEvent, ApiError error) {
        this.originalEvent = originalEvent;
        this.error = error;
    }
}
