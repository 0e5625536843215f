/*
 * Keeps the receipt screen's state in separate LiveData: contact-picker results, the receipt-info
 * request and the send-receipt outcome. Receipt info moves from loading to success or error as
 * SolviVik's callback fires. A sent receipt shows up as a success flag with the returned text or
 * the error reason. Account info goes straight to the caller's Consumer and is not stored.
 */
package com.solvivik.sdk.viewmodel

import android.content.Context
import android.content.Intent

import androidx.core.util.Consumer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.solvivik.sdk.SolviVik
import com.solvivik.sdk.domain.base.ResultSdk
import com.solvivik.sdk.domain.payment.model.GetReceiptInfoDomain
import com.solvivik.sdk.models.remote.ws.WebServiceListener
import com.solvivik.sdkentities.services.model.database.AccountInfo
import com.solvivik.sdkentities.utils.SingleLiveEvent

internal class ReceiptViewModel : ViewModel() {
    private val contactsLiveData = SingleLiveEvent<Intent>()
    fun setContactsResult(intent: Intent) { contactsLiveData.value = intent }
    fun getContactsResult() = contactsLiveData

    private var receiptInfoLiveData: MutableLiveData<ResultSdk<GetReceiptInfoDomain>> = MutableLiveData()
    fun getReceiptInfoLiveData(): LiveData<ResultSdk<GetReceiptInfoDomain>> = receiptInfoLiveData

    @Synchronized
    fun onGetReceiptInfo(context: Context, token: String) {
        // Loading is set before the request, so observers see it until a callback replaces it.
        receiptInfoLiveData.value = ResultSdk.loading()
        SolviVik.getReceiptInfo(context, token, object : WebServiceListener<GetReceiptInfoDomain> {
            override fun onSuccess(response: GetReceiptInfoDomain?) {
                // A null response makes !! throw. The callbacks assign value directly, so they
                // need the main thread.
                receiptInfoLiveData.value = ResultSdk.success(response!!)
            }

            override fun onError(code: String, reason: String?) {
                // The code and reason are dropped, so observers see only a bare error.
                receiptInfoLiveData.value = ResultSdk.error()
            }
        })
    }

    private val receiptSentLiveData = SingleLiveEvent<Pair<Boolean, String>>()

    fun sendReceipt(context: Context, transactionId: String, mail: String, phone: String) {
        SolviVik.sendPaymentReceipt(context, transactionId, mail, phone, object : WebServiceListener<String> {
            override fun onSuccess(dto: String?) {
                // A null dto is stored as the text "null".
                receiptSentLiveData.value = Pair(true, dto.toString())
            }

            override fun onError(code: String, reason: String?) {
                receiptSentLiveData.value = Pair(false, reason.toString())
            }
        })
    }

    /**
     * Lets the screen replace or clear the last outcome, including with null.
     */
    fun setReceiptSentLiveData(sent: Pair<Boolean, String>?) {
        receiptSentLiveData.value = sent
    }

    fun getReceiptSentLiveData(): SingleLiveEvent<Pair<Boolean, String>> = receiptSentLiveData

    fun requestAccountInfo(context: Context, consumer: Consumer<AccountInfo?>) = SolviVik.requestAccountInfo(context, consumer)

}
