/*
 * Request event with no fields; only its type tells what is asked.
 */
package mx.welrivex.scorpion.api.events.recursos;

import mx.welrivex.util.otto.AbstractEvent;

public class ImagenesPrincipalesRequestEvent extends AbstractEvent {

    public ImagenesPrincipalesRequestEvent() {}

}
