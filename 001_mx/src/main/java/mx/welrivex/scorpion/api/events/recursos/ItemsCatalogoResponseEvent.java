/*
 * Response event whose public field holds the ItemCatalogo list, null until someone assigns it.
 */
package mx.welrivex.scorpion.api.events.recursos;

import java.util.List;

import mx.welrivex.scorpion.model.ItemCatalogo;
import mx.welrivex.util.otto.AbstractEvent;

public class ItemsCatalogoResponseEvent extends AbstractEvent {
    public List<ItemCatalogo> items;
}
