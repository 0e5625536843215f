/*
 * Event with one public AppUrl field, null until a caller assigns it.
 */
package mx.welrivex.scorpion.api.events;

import mx.welrivex.scorpion.model.AppUrl;
import mx.welrivex.util.otto.AbstractEvent;

public class AppUrlResponseEvent extends AbstractEvent
{
	public AppUrl appUrl;
}
