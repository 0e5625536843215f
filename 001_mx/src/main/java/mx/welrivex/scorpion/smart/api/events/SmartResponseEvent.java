/*
 * Abstract base for response events, holding the reply message, the request that led to it and a
 * result code. SmartResponseProcessor sets requestEvent on error events.
 */
package mx.welrivex.scorpion.smart.api.events;

import mx.welrivex.scorpion.smart.model.WSMessage;
import mx.welrivex.util.otto.AbstractEvent;

public abstract class SmartResponseEvent extends AbstractEvent {
    public WSMessage wsMessage;
    public SmartRequestEvent requestEvent;
    public String codigo;
}
