/*
 * Event with twelve public fields and no constructor, so every field starts null and must be
 * assigned one by one.
 */
package mx.welrivex.scorpion.api.events;

import mx.welrivex.util.otto.AbstractEvent;

public class TicketRequestEvent extends AbstractEvent
{
	public String referencia;
	
	public String aut;
	
	public String nombre;
	
	public String ultimos4Digitos;
	
	public String vencimientoTarjeta;
	
	public String afiliacion;
	
	public String imagen;
	
	public String correo;
	
	public String monto;
	
	/**
	 * This is a boxed Long, so unboxing it while it is still null throws NullPointerException.
	 */
	public Long fecha;
	
	public String tipoTarjeta;
	
	public String marcaTarjeta;
}
