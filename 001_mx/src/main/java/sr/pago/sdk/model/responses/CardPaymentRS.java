/*
 * Response wrapper whose only own field is a CardPaymentResult that Gson fills from the result
 * key; toString prints just that field, labelled cardPaymentResult, and nothing inherited.
 */
package sr.pago.sdk.model.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import sr.pago.sdk.model.dto.CardPaymentResult;

public class CardPaymentRS extends SerializableResponse {

    @Expose
    @SerializedName("result")
    private CardPaymentResult cardPaymentResult;

    public CardPaymentRS() {
    }

    @Override
    public String toString() {
        return "{\"cardPaymentResult\" : " + cardPaymentResult + "}";
    }

    public CardPaymentResult getCardPaymentResult() {
        return cardPaymentResult;
    }
}
