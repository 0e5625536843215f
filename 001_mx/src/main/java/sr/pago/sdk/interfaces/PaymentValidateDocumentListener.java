/*
 * Callbacks for validating a payment's documents: the list of transaction documents on success, or
 * a message with its error.
 */
package sr.pago.sdk.interfaces;

import com.solvivik.sdkentities.reader.SolviVikDefinitions;
import com.solvivik.sdkentities.reader.model.SPTransactionDocument;

import java.util.ArrayList;

public interface PaymentValidateDocumentListener {

    void onSuccess(ArrayList<SPTransactionDocument> documents);

    void onError(String message, SolviVikDefinitions.Error error);
}
