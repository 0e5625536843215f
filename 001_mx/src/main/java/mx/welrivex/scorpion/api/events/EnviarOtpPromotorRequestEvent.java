/*
 * Event carrying one telefonoCelular string; apart from its name it has the same shape as
 * EnviarOtpRequestEvent.
 */
package mx.welrivex.scorpion.api.events;

import mx.welrivex.util.otto.AbstractEvent;

public class EnviarOtpPromotorRequestEvent extends AbstractEvent
{
	public String telefonoCelular;

	public EnviarOtpPromotorRequestEvent(String telefonoCelular)
	{
		this.telefonoCelular = telefonoCelular;
	}
}
