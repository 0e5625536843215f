/*
 * Carries no data. TiempoAireActivity subscribes to it to run the accept checks and open the
 * confirmation screen.
 */
package mx.welrivex.scorpion.activities.smart.tiempoAire.events;

import mx.welrivex.util.otto.AbstractEvent;

public class AceptarEvent extends AbstractEvent {
}
