/*
 * Empty event subclass with the same shape as SesionSmartInvalidaResponse.
 */
package mx.welrivex.scorpion.api.events;

import mx.welrivex.util.otto.AbstractEvent;

public class SesionSmartValidaResponse extends AbstractEvent
{
}
