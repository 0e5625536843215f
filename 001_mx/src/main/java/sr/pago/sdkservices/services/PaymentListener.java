package sr.pago.sdkservices.services;

import com.solvivik.sdkentities.reader.SolviVikTransaction;
import com.solvivik.sdkentities.reader.model.SPTransactionDocument;

import java.util.List;

import sr.pago.sdkservices.interfaces.SolviVikWebServiceListener;

/**
 * Reader listener para iniciar pago.
 */
public interface PaymentListener extends SolviVikWebServiceListener {

    /**
     * Se éjecuta cuando la operación es autorizada y finaliza correctamente.
     *
     * @param response información completa de la transacción.
     * @param documents lista de los tickets correspondientes a la transacción.
     */
    void onPaymentSuccess(SolviVikTransaction response, List<SPTransactionDocument> documents);

    /**
     * Se ejecuta al finalizar la transacción.
     */
    void onFinishTransaction();

}
