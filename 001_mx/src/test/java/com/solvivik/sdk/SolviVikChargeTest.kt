/*
 * Checks SolviVik.startPayment against a plain host activity. The started intent must target
 * MainChargeActivity with the given request code and carry the payment under "paymentExtra".
 * SolviVik.mPayment must hold the very same payment object, and retryPreviousPayment starts the
 * charge again from it with a new request code.
 */
package com.solvivik.sdk

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import com.solvivik.sdk.views.ui.maincharge.MainChargeActivity
import com.solvivik.sdkentities.Amount
import com.solvivik.sdkentities.Payment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The SDK's hosted charge: startPayment keeps the payment and opens the charge screen with it. */
@RunWith(RobolectricTestRunner::class)
class SolviVikChargeTest {

    @Test
    fun startPaymentOpensTheChargeScreenWithThePayment() {
        val host: Activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val payment = Payment.Builder().amount(Amount(250.0, Amount.Currency.MXN)).reference("Pedido 7").build()

        SolviVik.startPayment(host, 5, payment)

        val charge = shadowOf(host).nextStartedActivityForResult
        assertEquals(MainChargeActivity::class.java.name, charge.intent.component!!.className)
        assertEquals(5, charge.requestCode)
        // Compared by field values, not by identity; identity is checked on mPayment below.
        val sent = charge.intent.getSerializableExtra("paymentExtra") as Payment
        assertEquals(250.0, sent.amount!!.amount, 0.0)
        assertEquals("Pedido 7", sent.reference)
        // Kept for the tip step and for retryPreviousPayment.
        assertSame(payment, SolviVik.mPayment)
        SolviVik.retryPreviousPayment(host, 6)
        // Only the request code is checked here, and it is the one passed to retryPreviousPayment,
        // not the earlier 5.
        assertEquals(6, shadowOf(host).nextStartedActivityForResult.requestCode)
    }
}
