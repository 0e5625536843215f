/*
 * Receives the lowercase name of the payment method that was tapped.
 */
package com.solvivik.sdk.views.ui.maincharge.callbacks

interface PaymentSelectedCallback {
    fun onPaymentSelected(method: String)
}
