/*
 * Wraps the Repository calls that reverse a payment and fetch payment preferences, turning each
 * RepositoryListener outcome into a flat result object handed to a Kotlin callback. Each request
 * builds a fresh Repository from the given context. The success, error and card-payment-error
 * paths each invoke the listener once, with a result built by the public onProcess mappers.
 * updatePaymentsDetails later reads the preference result built here, so null fields left by a
 * partial response reach that function unchanged.
 */
package sr.pago.sdk.helpers

import android.content.Context

import com.solvivik.sdkentities.services.remote.responses.PreferencesResponse

import sr.pago.sdk.model.dto.CardPaymentError
import sr.pago.sdk.model.preferences.PaymentSettingsContactless
import sr.pago.sdk.model.preferences.TransactionPreferenceResult
import sr.pago.sdk.model.repository.Repository
import sr.pago.sdk.model.repository.RepositoryListener
import sr.pago.sdk.model.reversal.ReversalResponse
import sr.pago.sdk.model.reversal.TransactionReversalResult

internal class TransactionHelper {

    companion object {
        private val TAG = "TransactionHelper"

        @Volatile
        private var INSTANCE: TransactionHelper? = null

        @Synchronized
        fun getInstance(): TransactionHelper {
            if (INSTANCE == null) {
                INSTANCE = TransactionHelper()
            }
            return INSTANCE!!
        }
    }

    /**
     * Synchronized on the singleton, so concurrent callers start their reversal requests one at a
     * time; transactionId identifies the payment to reverse.
     */
    @Synchronized
    fun onMakeRefund(
        context: Context,
        transactionId: String,
        listener: (TransactionReversalResult) -> Unit
    ) {
        val repository = Repository(context)

        repository.reverseTpPayment(object : RepositoryListener<ReversalResponse> {
            override fun onSuccess(response: ReversalResponse?) {
                listener.invoke(onProcessMakeRefundSuccess(response))
            }

            override fun onError(code: String, reason: String?) {
                listener.invoke(onProcessMakeRefundError(code, reason))
            }

            override fun onCardPaymentError(rs: CardPaymentError?) {
                // A card payment error may carry no error object, and then both code and reason
                // reach the result as null.
                listener.invoke(onProcessMakeRefundError(rs?.error?.code, rs?.error?.message))
            }

        }, transactionId)
    }

    @Synchronized
    fun getPaymentPreferences(
        context: Context,
        listener: (TransactionPreferenceResult) -> Unit
    ) {
        val repository = Repository(context)

        repository.getPaymentPreferences(object :
            RepositoryListener<PreferencesResponse> {
            override fun onSuccess(response: PreferencesResponse?) {
                listener.invoke(onProcessPreferencesSuccess(response))
            }

            override fun onError(code: String, reason: String?) {
                listener.invoke(onProcessPreferencesError(code, reason))
            }

            override fun onCardPaymentError(rs: CardPaymentError?) {
                listener.invoke(onProcessPreferencesError(rs?.error?.code, rs?.error?.message))
            }

        })
    }

    /**
     * Marks success and carries the authorization code, which is null when the response or its
     * result is absent.
     */
    fun onProcessMakeRefundSuccess(response: ReversalResponse?): TransactionReversalResult {
        return TransactionReversalResult(true, response?.result?.authorizationCode)
    }

    fun onProcessMakeRefundError(code: String?, reason: String?) : TransactionReversalResult {
        var reverseTransactionData = TransactionReversalResult()
        // A failed result carries no authorization code, only the code and reason as given, and
        // either of these may be null.
        return TransactionReversalResult(false, null, code, reason)
    }

    /**
     * Every field is read through safe calls, so a missing response or nested level yields null
     * for that field while the result is still marked successful. The constructor arguments are
     * positional, in the same order as in onProcessPreferencesError.
     */
    fun onProcessPreferencesSuccess(response: PreferencesResponse?): TransactionPreferenceResult {

        val tipEnabled = response?.preferences?.tipOptions?.tipEnabled
        val bandCardEnabled = response?.preferences?.paymentTypeOptions?.bandCardEnabled
        val monthsEnabled = response?.preferences?.monthOptions?.monthsEnabled
        val monthsMsiAvailable = response?.preferences?.monthOptions?.msiSelected
        val msiMinAmount = response?.preferences?.monthOptions?.selectedMinAmount
        val contactlessResponse = response?.preferences?.contactless

        return TransactionPreferenceResult(
            true,
            null,
            null,
            tipEnabled,
            bandCardEnabled,
            monthsEnabled,
            monthsMsiAvailable,
            msiMinAmount,
            parseContactlessSettings(contactlessResponse)
        )
    }

    /**
     * A null list becomes an empty list and a null device becomes an empty string. Other fields
     * are copied as they are, one entry per input in the same order.
     */
    private fun parseContactlessSettings(settings: List<PreferencesResponse.PaymentSettingsContactlessResponse>?): List<PaymentSettingsContactless> {
        val contactlessSettings = mutableListOf<PaymentSettingsContactless>()
        if (settings != null) {
            settings.forEach { s ->
                contactlessSettings.add(
                    PaymentSettingsContactless(
                        s.isContactlessEnabled,
                        s.device ?: "",
                        s.lastFirmwareVersion,
                        s.lastConfigVersion,
                        s.urlDownloadFirmware,
                        s.urlDownloadConfig,
                        s.forceUpdate
                    )
                )
            }
        }
        return contactlessSettings
    }

    fun onProcessPreferencesError(code: String?, reason: String?) : TransactionPreferenceResult {
        // Unlike the success path, which always gives a list, the contactless settings here are
        // null.
        return TransactionPreferenceResult(false, code, reason, null, null, null, null, null, null)
    }

}
