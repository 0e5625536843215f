/*
 * Plain class with no members; unlike most types here it does not extend AbstractEvent.
 */
package mx.welrivex.scorpion.api.events;

public class PostGcmResponseEvent
{
}
