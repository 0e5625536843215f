/*
 * Outcome of a transaction-preferences request: success flag and error details, tip, card-band and
 * months toggles, msiSelected list, minimum amount and contactless settings.
 */
package sr.pago.sdk.model.preferences

import java.util.ArrayList

data class TransactionPreferenceResult(
    val isSuccess: Boolean = false,
    val errorCode: String? = "",
    val errorMessage: String? = "",
    val tipEnabled: Boolean? = false,
    val bandCardEnabled: Boolean? = false,
    val monthsEnabled: Boolean? = false,
    val msiSelected: ArrayList<String>? = arrayListOf(),
    val selectedMinAmount: String? = "",
    val contactless: List<PaymentSettingsContactless>? = null,
)
