/*
 * Tests the hosted charge screen and the months sheet, with a local BackendServer configured
 * through system properties before each test. session logs a user in through SolviVik and waits
 * for the token. connectedReader sets up the reader SDK with a device uid, a Bluetooth address and
 * saved reader info, then waits until it reports connected and paired. The charge test needs both
 * of these before it opens MainChargeActivity from the intent that startPayment produced. The
 * other tests check a payment method card's checked state and how the months sheet behaves across
 * recreation and across a timeout in the background.
 */
package com.solvivik.sdk.views.ui.maincharge

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.bbpos.bbdevice.BBDeviceController
import com.solvivik.sdk.R
import com.solvivik.sdk.SolviVik
import com.solvivik.sdk.customViews.CheckableCardView
import com.solvivik.sdk.models.remote.responses.TokenResponse
import com.solvivik.sdk.models.remote.ws.WebServiceListener
import com.solvivik.sdkentities.Amount
import com.solvivik.sdkentities.Payment
import com.solvivik.sdkentities.PaymentMethod
import com.solvivik.sdkentities.reader.Definitions
import com.solvivik.sdkentities.reader.SolviVikDefinitions
import com.solvivik.sdkentities.reader.model.database.ReaderInfo
import com.solvivik.sdkentities.services.model.database.AccountInfo
import com.solvivik.storagemanager.repository.AccountRepository
import kotlinx.coroutines.runBlocking
import mx.welrivex.scorpion.activities.ScreenTestSupport
import mx.welrivex.stubs.backend.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import sr.pago.sdk.SolviVikTP
import sr.pago.sdk.fragments.payment.MonthsFragment
import sr.pago.sdk.`object`.PaymentMonth
import sr.pago.sdk.interfaces.ReaderListener
import java.time.Duration
import java.util.Hashtable

/** The SDK's hosted charge screen with a paired, connected WisePad (stand-in) and a user session. */
@RunWith(RobolectricTestRunner::class)
class MainChargeActivityTest {

    private lateinit var server: BackendServer
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Started on port 0; the port in use is read back for the API URL.
        server = BackendServer.start(0)
        System.setProperty("solvivik.api.url", "http://127.0.0.1:${server.port()}/")
        System.setProperty("solvivik.probe.host", "127.0.0.1")
        System.setProperty("solvivik.probe.fallback", "127.0.0.1")
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("solvivik.api.url")
    }

    /**
     * Pumps the main looper every 20 ms for up to 15 seconds; the last assert makes a timeout fail
     * the test.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("timed out", condition())
    }

    private fun session() {
        // Credentials are set before authenticateUser. Errors are ignored, so a failed login shows
        // up only as the wait timing out.
        Definitions.setCredentials("app-key", "app-secret")
        var token: TokenResponse? = null
        SolviVik.authenticateUser(app, "pagos@tienda.example", "clave-pagos", object : WebServiceListener<TokenResponse> {
            override fun onSuccess(response: TokenResponse?) { token = response }
            override fun onError(code: String, reason: String?) {}
        })
        idleUntil { token != null }
    }

    private fun connectedReader(host: AppCompatActivity) {
        // The device controller reports this uid, and the same uid is saved in ReaderInfo below,
        // so the reported reader and the saved reader agree.
        BBDeviceController.setDeviceInfo(Hashtable(mapOf("uid" to "WPC-0001")))
        val sdk = SolviVikTP.getInstance()
        sdk.prepareReaderType(SolviVikDefinitions.Reader.BBPOS_WISEPAD_READER)
        sdk.setBluetoothAddress("00:11:22:33:44:55")
        // Listener callbacks are ignored; the connection is checked by polling isReaderConnected
        // instead.
        sdk.startReader(host, object : ReaderListener {
            override fun onReaderConnecting() {}
            override fun onReaderConnected() {}
            override fun onReaderDisconnected() {}
            override fun onError(error: SolviVikDefinitions.Error?) {}
            override fun onReturnReaderInfo(readerInfo: Hashtable<String, String>?) {}
            override fun onAudioAutoConfigProgressUpdate(percentage: Double) {}
            override fun onAudioAutoConfigCompleted() {}
            override fun onAudioAutoConfigFailed() {}
        })
        val info = ReaderInfo()
        info.uid = "WPC-0001"
        info.type = SolviVikDefinitions.Reader.BBPOS_WISEPAD_READER.name
        // Saved with the same uid and reader type name as prepared above.
        sdk.saveReaderInfo(app, info)
        idleUntil { sdk.isReaderConnected && sdk.isReaderPaired(app) }
    }

    @Test
    fun tappedPaymentMethodCardShowsItIsChecked() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Inflated with no parent, which is enough to exercise the card's own click handling.
        val card = LayoutInflater.from(host).inflate(R.layout.item_payment_method, null)
            .findViewById<CheckableCardView>(R.id.item_payment)
        // Unchecked at first; one click adds state_checked to the drawable state.
        assertFalse(card.drawableState.contains(android.R.attr.state_checked))
        card.performClick()
        assertTrue(card.drawableState.contains(android.R.attr.state_checked))
    }

    @Test
    fun chargeScreenPreparesTheReaderPayment() {
        session()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        connectedReader(host)
        SolviVik.startPayment(host, 5, Payment.Builder().amount(Amount(250.0, Amount.Currency.MXN)).reference("Pedido 7").build())
        // Built from the intent that startPayment produced, so the screen receives the payment
        // extra.
        val screen = Robolectric.buildActivity(MainChargeActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup().get()

        // This app bundles only the reader library, so the reader is the one method and is chosen at once.
        assertEquals(listOf(PaymentMethod.READER), SolviVik.getAvailableMethods(screen))
        // With only one method available, it is set on the stored payment without any tap.
        assertEquals(PaymentMethod.READER, SolviVik.mPayment.paymentMethod)
        assertTrue(SolviVik.canProceedWithPayment)
        // The reader is paired and connected, so the charge may go on to the tip once the account's payment
        // settings arrive (SolviVikTP.onProcessPaymentSettings); that request needs the SDK's hidden header names.
        assertTrue(screen.supportFragmentManager.fragments[0] is EmptyFragment)
    }

    @Test
    fun monthsSheetStillListsItsMonthsAfterRecreation() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        // The account allows 3 months, so the sheet's filter keeps the 3-month option.
        runBlocking { AccountRepository.insertAccountInfo(controller.get(), AccountInfo().apply { allowedMSI = "MSI_3" }).join() }
        // Here perMonth 55.0 and raw 165.0 agree: 165 / 3 = 55.00.
        MonthsFragment.newInstance(arrayListOf(PaymentMonth().apply { months = 3; perMonth = 55.0; raw = 165.0 }))
            .show(controller.get().supportFragmentManager, "MSIFragment")
        shadowOf(Looper.getMainLooper()).idle()
        // Recreation rebuilds the sheet from its saved state, under the same tag.
        controller.recreate()
        val list = controller.get().supportFragmentManager.findFragmentByTag("MSIFragment")!!.requireView()
            .findViewById<RecyclerView>(R.id.rv_expanded)
        ScreenTestSupport.waitUntil { list.adapter != null }
        list.measure(0, 0)
        list.layout(0, 0, 480, 800)
        assertEquals("$55.00", list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.txt_monthly_amount)?.text?.toString())
        // The SDK's database outlives the test (RoomHelper keeps one instance).
        runBlocking { AccountRepository.deleteAccountData(controller.get()).join() }
    }

    @Test
    fun monthsSheetTimingOutInTheBackgroundCancelsThePayment() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        // Only months is set on the option, because this test checks the timeout and not the
        // amounts.
        MonthsFragment.newInstance(arrayListOf(PaymentMonth().apply { months = 3 }))
            .show(controller.get().supportFragmentManager, "MSIFragment")
        shadowOf(Looper.getMainLooper()).idle()
        // The app goes to the background with the sheet open: its state is saved, the sheet is not destroyed.
        controller.pause().saveInstanceState(Bundle()).stop()
        // Advances the main looper's clock by 90 seconds and runs the delayed work due by then;
        // that includes the sheet's timeout, which cancels the payment with a toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90))
        // The expected text is read through app.getString, so the check matches whatever the
        // resource holds.
        assertEquals(app.getString(R.string.months_cancelled_transaction), ShadowToast.getTextOfLatestToast())
    }
}
