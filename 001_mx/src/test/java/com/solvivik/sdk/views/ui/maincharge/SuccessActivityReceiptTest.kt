/*
 * Each test starts a BackendServer on port 0 and points the SDK's URL and probe properties at the
 * port it reports. It then signs a user in through SolviVik and posts a 150.00 MXN card sale over
 * plain HTTP with the returned bearer token. Next it opens SuccessActivity on a transaction that
 * carries that sale's id. Tapping btn_send opens the receipt sheet, which is found later by its
 * "TicketFragment" tag; the tests fill its mail or phone fields and tap send. Everything after
 * setUp needs its server, so the helpers run in the order session, sale, screen, sheet.
 */
package com.solvivik.sdk.views.ui.maincharge

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import com.google.gson.JsonParser
import com.solvivik.sdk.R
import com.solvivik.sdk.SolviVik
import com.solvivik.sdk.models.remote.responses.TokenResponse
import com.solvivik.sdk.models.remote.ws.WebServiceListener
import com.solvivik.sdkentities.reader.Definitions
import com.solvivik.sdkentities.reader.SolviVikTransaction
import mx.welrivex.stubs.backend.BackendServer
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.util.Date

/** The success screen's receipt sheet sends the sale's receipt to a phone (a bad e-mail is refused first). */
@RunWith(RobolectricTestRunner::class)
class SuccessActivityReceiptTest {

    private lateinit var server: BackendServer
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Port 0 here; every URL in the test is built from port(), so the SDK property and sale()
        // reach the same server.
        server = BackendServer.start(0)
        System.setProperty("solvivik.api.url", "http://127.0.0.1:${server.port()}/")
        System.setProperty("solvivik.probe.host", "127.0.0.1")
        System.setProperty("solvivik.probe.fallback", "127.0.0.1")
    }

    @After
    fun tearDown() {
        server.stop()
        // The URL is cleared so that the next test's setUp sets the port of its own new server.
        System.clearProperty("solvivik.api.url")
    }

    /**
     * Callbacks posted to the main looper run only when it is idled. Each round idles it and
     * sleeps 20 ms so that network threads can progress, and it gives up after 15 seconds. The
     * closing assert turns a timeout into a "timed out" failure.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("timed out", condition())
    }

    /** The user's session; the token the server gave it. */
    private fun session(): String {
        // The app credentials are set before authenticateUser is called.
        Definitions.setCredentials("app-key", "app-secret")
        var token: TokenResponse? = null
        SolviVik.authenticateUser(app, "pagos@tienda.example", "clave-pagos", object : WebServiceListener<TokenResponse> {
            override fun onSuccess(response: TokenResponse?) { token = response }
            // Errors are ignored, so a failed sign-in shows up as idleUntil timing out, not as an
            // error code.
            override fun onError(code: String, reason: String?) {}
        })
        idleUntil { token != null }
        // token is non-null here because idleUntil has asserted it.
        return token!!.connection.token
    }

    /** A card sale the payments server keeps; its id. */
    private fun sale(token: String): String {
        // 150.00 matches the 150.0 amount the screen is given in screenWithReceiptSheet.
        val body = RequestBody.create(MediaType.parse("application/json"), """{"total":{"amount":"150.00","currency":"MXN"}}""")
        // execute() is synchronous, so the sale exists on the server before the screen opens.
        val response = OkHttpClient().newCall(Request.Builder().url("http://127.0.0.1:${server.port()}/v1/payment/card")
            .header("Authorization", "Bearer $token").post(body).build()).execute()
        // The sale's id is the "operation_id" inside the response's "result" object.
        return JsonParser.parseString(response.body()!!.string()).asJsonObject.getAsJsonObject("result").get("operation_id").asString
    }

    /** The success screen of a card sale the server keeps, its receipt sheet open. */
    private fun screenWithReceiptSheet(): ActivityController<SuccessActivity> {
        val saleId = sale(session())
        val sale = SolviVikTransaction()
        // The transaction id ties the screen to the sale the server keeps, so the receipt is sent
        // for an existing sale.
        sale.transactionId = saleId
        sale.amount = 150.0
        sale.cardType = "VISA"
        sale.timestamp = Date()
        val controller = Robolectric.buildActivity(SuccessActivity::class.java,
            Intent(app, SuccessActivity::class.java).putExtra("sale", sale)).setup()

        // The idle lets the sheet's fragment transaction run, so sheet() can find it as soon as
        // this returns.
        controller.get().findViewById<View>(R.id.btn_send).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return controller
    }

    /**
     * requireView throws if the fragment has no view yet, and the cast fails if the tag names
     * another fragment.
     */
    private fun sheet(screen: SuccessActivity) =
        (screen.supportFragmentManager.findFragmentByTag("TicketFragment") as ReceiptBottomDialogFragment).requireView()

    /** Sends the receipt to a phone from the open sheet; waits for the screen to say it was sent. */
    private fun sendToAPhone(screen: SuccessActivity) {
        // The sheet is looked up on each call, so after recreation it is the restored fragment,
        // not the one from before.
        val sheet = sheet(screen)
        sheet.findViewById<Switch>(R.id.fr_bottom_receipt_phone).isChecked = true
        sheet.findViewById<TextView>(R.id.fr_bottom_receipt_input_phone).text = "5512345678"
        sheet.findViewById<View>(R.id.fr_bottom_receipt_send).performClick()
        val label = screen.findViewById<TextView>(R.id.fr_success_label)
        // Sending goes through the server, so the label is polled instead of checked once after
        // the click.
        idleUntil { label.text.toString() == app.getString(R.string.fr_success_label_receipt) }
    }

    @Test
    fun receiptSheetRefusesABadMailAndSendsToAPhone() {
        val screen = screenWithReceiptSheet().get()
        val sheet = sheet(screen)
        sheet.findViewById<Switch>(R.id.fr_bottom_receipt_mail).isChecked = true
        sheet.findViewById<EditText>(R.id.fr_bottom_receipt_input_mail).setText("cliente-sin-arroba")
        // The toast is read with no idling after the click, so the bad address is refused during
        // the click itself, before any request is made.
        sheet.findViewById<View>(R.id.fr_bottom_receipt_send).performClick()
        assertEquals(app.getString(R.string.fr_receipt_invalid_mail), ShadowToast.getTextOfLatestToast())

        // The same open sheet is reused after the refusal.
        sendToAPhone(screen)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.btn_send).visibility)
    }

    @Test
    fun receiptSheetStillSendsAfterTheScreenIsRecreated() {
        // recreate() rebuilds the activity and get() returns the new instance; the idle lets the
        // restored sheet attach before it is used.
        val screen = screenWithReceiptSheet().recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        sendToAPhone(screen)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.btn_send).visibility)
    }
}
