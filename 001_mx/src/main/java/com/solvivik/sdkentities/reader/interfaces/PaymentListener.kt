/*
 * Declares the callbacks a payment flow reports to: status updates that may carry a fragment to
 * show, success with the transaction and optional documents, and errors. The implementer also
 * supplies the Context and the signature-view attributes Bundle.
 */
package com.solvivik.sdkentities.reader.interfaces

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.solvivik.sdkentities.models.PaymentMonthEntities
import com.solvivik.sdkentities.reader.SolviVikDefinitions
import com.solvivik.sdkentities.reader.SolviVikTransaction
import com.solvivik.sdkentities.reader.model.SPTransactionDocument

import java.util.ArrayList

interface PaymentListener {
    /**
     * Empty default body, so implementers may leave month selection unhandled.
     */
    fun onPaymentSelectMonths(paymentMonths: ArrayList<PaymentMonthEntities>) {
    }
    fun onUpdateMessage(status: SolviVikDefinitions.Status, fragment: Fragment?)
    fun onPaymentSuccess(transaction: SolviVikTransaction, documents: MutableList<SPTransactionDocument>?)
    fun onPaymentError(code: SolviVikDefinitions.Error?, error: String?)
    fun getSignatureViewCustomAttributes(): Bundle
    fun getContext(): Context
}
