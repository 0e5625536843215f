package mx.welrivex.scorpion.smart.roam;

import mx.welrivex.scorpion.activities.smart.tarjetacredito.CardReaderTransactionInfoCallback;
import mx.welrivex.scorpion.smart.roam.model.Error;

/**
 * The screen that follows the reader: its status, its errors, and the request for the amount once
 * it is ready. Calls may come from a background thread.
 */
public interface CardReaderHandler {
    void onStatusChange(CardReaderStatus status);

    void onTransactionRequested(CardReaderTransactionInfoCallback transactionInfoCallback);

    void onError(Error error);
}
