/*
 * Converts a list of PaymentMonth objects into PaymentMonthEntities in the same order, copying
 * only each item's months value.
 */
package sr.pago.sdk.mappers

import com.solvivik.sdkentities.models.PaymentMonthEntities
import sr.pago.sdk.`object`.PaymentMonth

class PaymentMonthEntitiesMapper {
    companion object {
        fun fromPaymentMonth(list: List<PaymentMonth>): List<PaymentMonthEntities> {
            return list
                .map { PaymentMonthEntities(it.months) }
        }
    }
}
