package mx.welrivex.scorpion.smart.api.events;

/**
 * Inherits codigo, wsMessage and requestEvent, and adds no fields of its own.
 */
public class UsuarioDesconocidoResponseEvent extends SmartResponseEvent {
    // usuario o contrasena no válida
}
