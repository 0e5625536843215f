/*
 * Response wrapper that holds one PartialPaymentPromotion, which Gson reads from the result key;
 * toString labels it partialPaymentPromotion and omits anything inherited.
 */
package sr.pago.sdk.model.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import sr.pago.sdk.model.dto.PartialPaymentPromotion;

public class PartialPaymentPromotionRS extends SerializableResponse {

    @Expose
    @SerializedName("result")
    private PartialPaymentPromotion partialPaymentPromotion;

    public PartialPaymentPromotionRS() {
    }

    @Override
    public String toString() {
        return "{\"partialPaymentPromotion\" : " + partialPaymentPromotion + "}";
    }

    public PartialPaymentPromotion getPartialPaymentPromotion() {
        return partialPaymentPromotion;
    }
}
