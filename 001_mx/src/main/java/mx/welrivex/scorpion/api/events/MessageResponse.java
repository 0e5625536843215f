/*
 * Plain class, not an AbstractEvent subclass, with one public message string.
 */
package mx.welrivex.scorpion.api.events;

public class MessageResponse
{
	public String message;
}
