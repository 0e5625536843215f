package mx.welrivex.scorpion.smart.api.events;

/**
 * The smart platform asks the user to set a new password (RC_RESTABLECER_PASSWORD). Only its type
 * is meaningful.
 */
public class RestablecerPasswordResponseEvent extends SmartResponseEvent {
}
