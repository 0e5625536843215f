/*
 * A password change result that adds no fields; its type alone identifies it.
 */
package mx.welrivex.scorpion.smart.api.events;

public class CambioContraseniaResponseEvent extends SmartResponseEvent {

}
