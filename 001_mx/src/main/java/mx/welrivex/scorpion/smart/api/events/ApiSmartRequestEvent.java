/*
 * Base of the request events; it holds the immutable prefix string that each one carries.
 */
package mx.welrivex.scorpion.smart.api.events;

public class ApiSmartRequestEvent {
    public final String prefix;

    public ApiSmartRequestEvent(String prefix) {
        this.prefix = prefix;
    }
}
