package mx.welrivex.scorpion.smart.roam.deviceHelpers;

import mx.welrivex.scorpion.smart.roam.AuthorizationHandler;
import mx.welrivex.scorpion.smart.roam.CardReaderHandler;
import mx.welrivex.scorpion.smart.roam.CardReaderStatus;
import mx.welrivex.scorpion.smart.roam.model.Error;

/**
 * Passes what happens on the reader to the screen: statuses and reader errors to its
 * CardReaderHandler, the end of the authorization to its AuthorizationHandler.
 */
public class ExternalCardReaderHelper {

    private final CardReaderHandler cardReaderHandler;
    private final AuthorizationHandler authorizationHandler;

    public ExternalCardReaderHelper(CardReaderHandler cardReaderHandler, AuthorizationHandler authorizationHandler) {
        this.cardReaderHandler = cardReaderHandler;
        this.authorizationHandler = authorizationHandler;
    }

    public void informExternalCardReader(CardReaderStatus status) {
        cardReaderHandler.onStatusChange(status);
    }

    public void informExternalCardReaderError(Error error) {
        cardReaderHandler.onError(error);
    }

    public void informExternalAuthorizationSuccess() {
        authorizationHandler.onAuthorizationSuccess();
    }

    public void informExternalAuthorizationError(Error error) {
        authorizationHandler.onAuthorizationError(error);
    }
}
