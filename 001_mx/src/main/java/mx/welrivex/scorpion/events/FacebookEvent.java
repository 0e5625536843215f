/*
 * Plain event with no fields; only its type carries the meaning.
 */
package mx.welrivex.scorpion.events;

public class FacebookEvent {
    public FacebookEvent() {
    }
}
