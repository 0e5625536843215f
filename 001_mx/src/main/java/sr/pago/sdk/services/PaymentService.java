/*
 * Two payment calls, each building a ServiceCore per request and running a numbered service
 * asynchronously. Uploading a payment document runs code 62 with the context, token, prefix and
 * document type packed as request objects. It hands back the response items on success, or the
 * message and error on failure. Token lookup runs code 111 and forwards the raw callback arguments
 * unchanged to the caller's listener.
 */
package sr.pago.sdk.services;

import android.content.Context;

import com.solvivik.sdkentities.reader.model.SPTransactionDocument;

import sr.pago.sdkservices.api.ServiceCore;
import sr.pago.sdkservices.connection.WebServiceListener;
import sr.pago.sdk.interfaces.PaymentValidateDocumentListener;
import sr.pago.sdkservices.model.SPResponse;
import sr.pago.sdk.model.responses.solvivik.PaymentTokenInfoRS;

public class PaymentService {

    /**
     * This service is to upload documents of payment
     */
    public static void callUploadDocumentPaymentService(Context context, String transactionToken, String prefix, int documentType, final PaymentValidateDocumentListener paymentValidateDocumentListener){

        ServiceCore serviceCore = new ServiceCore(context);

        // These four values are passed as one positional array, so their order is part of the
        // request.
        Object[] uploadPaymentDocsRQ = new Object[]{ context, transactionToken, prefix, documentType };

        serviceCore.executeService(62, new WebServiceListener<SPTransactionDocument>(){

            @Override
            public void onSuccess(int evt_code, SPResponse<SPTransactionDocument> response, int status) {
                // The whole item list goes to the listener as is, and it may be empty. Nothing
                // here picks out an element.
                paymentValidateDocumentListener.onSuccess(response.getItems());
            }

            @Override
            public void onError(int evt_code, SPResponse response, int status) {

                paymentValidateDocumentListener.onError(response.getMessage(), response.getError());

            }
        }, uploadPaymentDocsRQ, null);

    }

    /**
     * This method retrieves the information of a payment token
     */
    public static void getTokenInfo( Context context, String token, WebServiceListener listener ){

        ServiceCore serviceCore = new ServiceCore(context);

        Object[] tokenInfoRQ = new Object[]{ token };

        serviceCore.executeService(111, new WebServiceListener<PaymentTokenInfoRS>() {

            @Override
            public void onSuccess(int evtCode, SPResponse<PaymentTokenInfoRS> response, int status) {
                // No translation happens here: the event code, response and status reach the
                // caller exactly as received.
                listener.onSuccess(evtCode, response, status);
            }

            @Override
            public void onError(int evtCode, SPResponse response, int status) {
                listener.onError(evtCode, response, status);
            }
        }, tokenInfoRQ, null);

    }

}
