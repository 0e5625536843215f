/*
 * Event holding an ItemCatalogo set once by the constructor; the final field fixes the reference
 * but not the object's contents.
 */
package mx.welrivex.scorpion.api.events;

import mx.welrivex.scorpion.model.ItemCatalogo;
import mx.welrivex.util.otto.AbstractEvent;

public class PeticionItemCatalogoRequestEvent extends AbstractEvent
{
	public final ItemCatalogo itemCatalogo;

	public PeticionItemCatalogoRequestEvent( ItemCatalogo itemCatalogo )
	{
		this.itemCatalogo = itemCatalogo;
	}
}
