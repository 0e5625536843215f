/*
 * Event with a single response string, set at construction and reassignable afterwards.
 */
package mx.welrivex.scorpion.api.events;

import mx.welrivex.util.otto.AbstractEvent;

public class EnviarOtpResponseEvent extends AbstractEvent
{
	public String response;

	public EnviarOtpResponseEvent(String response)
	{
		this.response = response;
	}
}
