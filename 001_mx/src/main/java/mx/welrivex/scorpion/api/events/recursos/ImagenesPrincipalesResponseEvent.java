/*
 * Response event whose public field holds the ImagenPrincipal list, null until someone assigns it.
 */
package mx.welrivex.scorpion.api.events.recursos;

import java.util.List;

import mx.welrivex.scorpion.model.ImagenPrincipal;
import mx.welrivex.util.otto.AbstractEvent;

public class ImagenesPrincipalesResponseEvent extends AbstractEvent {
    public List<ImagenPrincipal> imagenesPrincipales;
}
