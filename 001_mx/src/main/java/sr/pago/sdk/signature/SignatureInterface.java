/*
 * Contract between the signature screen and its background handler, plus the intent-extra keys
 * both of them read. The same IMAGE_BASE64 key carries the activity result and the queued work's
 * file name.
 */
package sr.pago.sdk.signature;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

public interface SignatureInterface {

    String SIGNATURE_FOR_PAYMENT = "SIGNATURE_FOR_PAYMENT";
    String TRANSACTION_TOKEN = "SIGNATURE_TRANSACTION_TOKEN_KEY";
    String TRANSACTION_AMOUNT = "SIGNATURE_TRANSACTION_AMOUNT_KEY";
    String TRANSACTION_EXT = "SIGNATURE_TRANSACTION_EXT_KEY";
    String TRANSACTION_TIP = "SIGNATURE_TRANSACTION_TIP_KEY";
    String SIGNATURE_BASE64 = "IMAGE_BASE64";

    Bundle getActivityExtras();
    Bitmap getSignatureFromPad() throws NullPointerException;
    void onSignatureProcessError(SignatureInterface.ErrorType errorType);
    void onSignatureProcessSuccess(String signatureB64);
    Context getContext();

    /**
     * PAD_NULL_EX triggers one retry with a different bitmap source, while the other two types
     * only show a message.
     */
    enum ErrorType {
        PAD_NULL_EX, NO_SIGNATURE, TRANSACTION_INFO_MISSING
    }
}
