package mx.welrivex.scorpion.smart.roam;

import mx.welrivex.scorpion.smart.roam.model.Error;

/**
 * Told how a card transaction ended. Calls may come from a background thread.
 */
public interface AuthorizationHandler {
    void onAuthorizationSuccess();

    void onAuthorizationError(Error error);
}
