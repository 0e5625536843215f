/*
 * Event subclass without fields; its instances differ only by their type.
 */
package mx.welrivex.scorpion.api.events;

import mx.welrivex.util.otto.AbstractEvent;

public class ClienteRequestEvent extends AbstractEvent
{
}
