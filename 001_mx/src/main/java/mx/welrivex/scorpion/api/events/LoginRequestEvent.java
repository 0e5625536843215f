/*
 * Event holding usuario and contrasenia strings, assigned in that order by the two-argument
 * constructor.
 */
package mx.welrivex.scorpion.api.events;

import mx.welrivex.util.otto.AbstractEvent;

public class LoginRequestEvent extends AbstractEvent 
{
	public String usuario;
	
	public String contrasenia; 
	
	
	public LoginRequestEvent( String usuario, String contrasenia )
	{
		this.usuario = usuario;
		this.contrasenia = contrasenia;
	}
}
