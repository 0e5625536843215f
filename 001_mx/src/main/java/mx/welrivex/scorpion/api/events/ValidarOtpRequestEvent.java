/*
 * Event holding codigoOtp and telefonoCelular strings.
 */
package mx.welrivex.scorpion.api.events;

import mx.welrivex.util.otto.AbstractEvent;

public class ValidarOtpRequestEvent extends AbstractEvent
{
	public String codigoOtp;
	
	public String telefonoCelular;
	
	/**
	 * codigoOtp comes first and telefonoCelular second; both are Strings, so swapped arguments
	 * still compile.
	 */
	public ValidarOtpRequestEvent( String codigoOtp, String telefonoCelular )
	{
		this.codigoOtp = codigoOtp;
		this.telefonoCelular = telefonoCelular;
	}
}
