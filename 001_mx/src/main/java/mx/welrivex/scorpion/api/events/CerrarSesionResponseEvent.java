/*
 * Marker event type that declares nothing beyond what AbstractEvent provides.
 */
package mx.welrivex.scorpion.api.events;

import mx.welrivex.util.otto.AbstractEvent;

public class CerrarSesionResponseEvent extends AbstractEvent
{
}
