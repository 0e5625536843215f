/*
 * Starts the SDK's terminal web server on a faked Wi-Fi connection and calls it over HTTP on port
 * 5960 with OkHttp, checking status codes and JSON bodies. A connect call succeeds without
 * headers. A charge needs both the Authorization and X-User-Agent headers and a body carrying a
 * token. An accepted charge hands that token to the TerminalListener, which accepts it. The server
 * is stopped after each test so the fixed port is free for the next one.
 */
package sr.pago.sdk

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.solvivik.sdkentities.reader.SolviVikDefinitions
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.util.ReflectionHelpers
import sr.pago.sdk.interfaces.TMPaymentListener
import sr.pago.sdk.interfaces.TerminalListener

/** A terminal on this machine connects to the SDK's web server and sends it a charge. */
@RunWith(RobolectricTestRunner::class)
class TerminalWebServerTest {

    private val context = RuntimeEnvironment.getApplication()
    private val http = OkHttpClient()
    private val json = MediaType.parse("application/json")

    @After
    fun tearDown() {
        SolviVikTP.getInstance().stopServer()
    }

    /**
     * Fields are volatile because the server calls this listener while the test thread is waiting
     * on an HTTP call, so the writes come from another thread.
     */
    private class Terminal : TerminalListener {
        @Volatile var started = false
        @Volatile var token: String? = null
        override fun onTerminalModeStarted(ip: String, port: Int) { started = true }
        override fun onError(error: SolviVikDefinitions.TerminalError) {}
        override fun onPaymentReceived(paymentToken: String, paymentListener: TMPaymentListener) {
            token = paymentToken
            paymentListener.onPaymentAccepted()
        }
        override fun onCancelPayment() {}
        override fun onIpUpdated(ip: String) {}
        override fun onSsidUpdated(ssid: String) {}
    }

    /**
     * Runs the request synchronously and closes the response through use. It returns the status
     * code together with the body parsed as a JSON object; a body that is not a JSON object makes
     * the parse throw.
     */
    private fun call(request: Request): Pair<Int, JsonObject> =
        http.newCall(request).execute().use { it.code() to JsonParser.parseString(it.body()!!.string()).asJsonObject }

    /** The web server only starts on Wi-Fi. */
    private fun startServerOnWifi(terminal: Terminal) {
        val wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI")
        shadowOf(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(wifi)
        (context.getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled = true
        SolviVikTP.getInstance().createServer(context)
        SolviVikTP.getInstance().startServer(context, terminal)
    }

    @Test
    fun terminalConnectsAndItsChargeReachesTheListener() {
        val terminal = Terminal()
        startServerOnWifi(terminal)
        // This is checked without idling the looper, so onTerminalModeStarted has to have been
        // called by the time startServer returns.
        assertTrue(terminal.started)
        assertTrue(SolviVikTP.getInstance().isServerStarted)

        val base = "http://127.0.0.1:5960"
        val (connectCode, connect) = call(Request.Builder().url("$base/v1/connect").build())
        assertEquals(200, connectCode)
        assertTrue(connect.get("success").asBoolean)

        val body = RequestBody.create(json, """{"token":"pay-token-7"}""")
        // The same body without the two headers is refused with 400 and the BAD_HEADERS code.
        val (refusedCode, refused) = call(Request.Builder().url("$base/v1/charge").post(body).build())
        assertEquals(400, refusedCode)
        assertFalse(refused.get("success").asBoolean)
        assertEquals("BAD_HEADERS", refused.getAsJsonObject("error").get("code").asString)

        val (chargeCode, charge) = call(Request.Builder().url("$base/v1/charge").post(body)
            .header("Authorization", "Bearer terminal").header("X-User-Agent", "pos/1.0").build())
        assertEquals(200, chargeCode)
        // The token is already set when the response comes back, so the listener ran before the
        // server answered.
        assertEquals("pay-token-7", terminal.token)
        assertEquals("PAYMENT_PROCESS_STARTED", charge.getAsJsonObject("result").get("code").asString)
    }

    @Test
    fun chargeWithoutABodyIsABadRequest() {
        startServerOnWifi(Terminal())

        // The headers are valid here, so the 400 comes from the empty body and is reported as
        // BAD_REQUEST rather than BAD_HEADERS.
        val (code, answer) = call(Request.Builder().url("http://127.0.0.1:5960/v1/charge").post(RequestBody.create(json, ""))
            .header("Authorization", "Bearer terminal").header("X-User-Agent", "pos/1.0").build())
        assertEquals(400, code)
        assertEquals("BAD_REQUEST", answer.getAsJsonObject("error").get("code").asString)
    }
}
