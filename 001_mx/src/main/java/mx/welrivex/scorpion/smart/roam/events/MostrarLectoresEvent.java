/*
 * An empty class with no fields or methods, so only its type carries meaning.
 */
package mx.welrivex.scorpion.smart.roam.events;

public class MostrarLectoresEvent {
}
