/*
 * Event carrying one PeticionCredito fixed at construction.
 */
package mx.welrivex.scorpion.api.events;

import mx.welrivex.scorpion.model.PeticionCredito;
import mx.welrivex.util.otto.AbstractEvent;

public class PeticionCreditoRequestEvent extends AbstractEvent
{
	/**
	 * Final reference: the event always points at the same PeticionCredito object, whose own state
	 * may still change.
	 */
	public final PeticionCredito peticionCredito;

	public PeticionCreditoRequestEvent( PeticionCredito peticionCredito )
	{
		this.peticionCredito = peticionCredito;
	}
}
