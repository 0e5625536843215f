/*
 * Event bundling four strings, stored exactly as the constructor receives them; the fields stay
 * public and mutable.
 */
package mx.welrivex.scorpion.api.events;

import mx.welrivex.util.otto.AbstractEvent;

public class AfiliacionPromocionesRequestEvent extends AbstractEvent
{
	public String nombre;

    public String cte;

	public String telefono;
	public String empresa;

	/**
	 * Parameter order is nombre, cte, telefono, empresa; all four are Strings, so swapping two of
	 * them still compiles.
	 */
	public AfiliacionPromocionesRequestEvent(String nombre,String cte,String telefono,String empresa)
	{
		this.nombre = nombre;
        this.cte = cte;
        this.telefono = telefono;
        this.empresa = empresa;
	}
}
