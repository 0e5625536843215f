/*
 * Copies payment preferences fetched from the server into the stored account record on a
 * GlobalScope coroutine and saves it through AccountRepository. It then pushes the band-card and
 * minimum MSI values into the SolviVikTP singleton and reports the tip setting to the listener. If
 * no account is stored, nothing is saved and the listener is never called.
 */
package sr.pago.sdk.helpers

import android.content.Context

import com.solvivik.sdkentities.MSI_MONTHS_VALUE_MAP
import com.solvivik.sdkentities.reader.interfaces.PaymentSettingsListener
import com.solvivik.storagemanager.repository.AccountRepository

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import sr.pago.sdk.SolviVikTP
import sr.pago.sdk.model.preferences.TransactionPreferenceResult

internal fun updatePaymentsDetails(
    context: Context,
    paymentSettingsListener: PaymentSettingsListener,
    transactionPreferenceResult: TransactionPreferenceResult
) {
    GlobalScope.launch {
        val accountInfo = AccountRepository.getAccountInfo(context)
        if (accountInfo != null) {
            accountInfo.apply {
                // Requires monthsEnabled, tipEnabled and bandCardEnabled to be non-null, and
                // selectedMinAmount as well when months are enabled; onProcessPreferencesSuccess
                // copies these straight from the response.
                if (transactionPreferenceResult.monthsEnabled!!) {
                    val msiAllowed = StringBuilder()
                    // Months missing from MSI_MONTHS_VALUE_MAP are skipped, and two mapped months
                    // give their names as "name1,name2," with a trailing comma.
                    transactionPreferenceResult.msiSelected!!.forEach { month ->
                        MSI_MONTHS_VALUE_MAP[month]?.let {
                            msiAllowed.append(it.name).append(",")
                        }
                    }
                    allowedMSI = msiAllowed.toString()
                    minMSIAmount =
                        transactionPreferenceResult.selectedMinAmount?.toDouble()!!
                } else {
                    // Only the allowed list is cleared here, so minMSIAmount keeps its stored
                    // value.
                    allowedMSI = ""
                }
                tipAllowed = transactionPreferenceResult.tipEnabled!!
                bandCardsAllowed = transactionPreferenceResult.bandCardEnabled!!
            }
            // The account is saved before SolviVikTP and the listener see the new values.
            AccountRepository.updateAccountInfo(context, accountInfo)
            SolviVikTP.getInstance()
                .setBandCardPreference(accountInfo.bandCardsAllowed)
            SolviVikTP.getInstance().setMinMSIAmount(accountInfo.minMSIAmount)
            paymentSettingsListener.onSuccess(accountInfo.tipAllowed)
        }
    }
}
