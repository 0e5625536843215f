package sr.pago.sdk

import android.os.Looper
import com.google.gson.JsonParser
import com.solvivik.sdk.SolviVik
import com.solvivik.sdk.models.remote.responses.TokenResponse
import com.solvivik.sdk.models.remote.ws.WebServiceListener
import com.solvivik.sdkentities.reader.Definitions
import com.solvivik.sdkentities.reader.interfaces.RefundTransactionListener
import com.solvivik.storagemanager.repository.AccountRepository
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J47: a card sale refunded through SolviVikTP.makeRefund, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class RefundTest {

    private lateinit var server: BackendServer
    private lateinit var base: String
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = BackendServer.start(0)
        base = "http://127.0.0.1:${server.port()}/"
        System.setProperty("solvivik.api.url", base)
        System.setProperty("solvivik.probe.host", "127.0.0.1")
        System.setProperty("solvivik.probe.fallback", "127.0.0.1")
        Definitions.setCredentials("app-key", "app-secret")
        // The device id the SDK sends with each payment call.
        android.provider.Settings.Secure.putString(context.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "device-1")
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("solvivik.api.url")
    }

    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("timed out", condition())
    }

    private fun storedToken(): String {
        val token = java.util.concurrent.ArrayBlockingQueue<String>(1)
        AccountRepository.getBearerToken(context, androidx.core.util.Consumer { token.put(it) })
        return token.take()
    }

    private class Refund : RefundTransactionListener {
        @Volatile var code: String? = null
        @Volatile var error: String? = null
        override fun onSuccessRefund(authorizationCode: String?) { code = authorizationCode ?: "" }
        override fun onErrorRefund(code: String, reason: String) { error = code }
        val done get() = code != null || error != null
    }

    @Test
    fun saleIsRefundedOnceAndASecondRefundIsRefused() {
        var login: TokenResponse? = null
        SolviVik.authenticateUser(context, "pagos@tienda.example", "clave-pagos", object : WebServiceListener<TokenResponse> {
            override fun onSuccess(response: TokenResponse?) { login = response }
            override fun onError(code: String, reason: String?) {}
        })
        await { login != null && storedToken().isNotEmpty() }
        val body = RequestBody.create(MediaType.parse("application/json"),
            """{"total":{"amount":"250.00","currency":"MXN"},"card":{"number":"4111111111111111","type":"VISA"}}""")
        val sale = OkHttpClient().newCall(Request.Builder().url(base + "v1/payment/card")
            .header("Authorization", "Bearer ${storedToken()}").post(body).build()).execute()
        val id = JsonParser.parseString(sale.body()!!.string()).asJsonObject.getAsJsonObject("result").get("operation_id").asString

        val first = Refund()
        SolviVikTP.getInstance().makeRefund(context, id, first)
        await { first.done }
        assertEquals(null, first.error)

        val second = Refund()
        SolviVikTP.getInstance().makeRefund(context, id, second)
        await { second.done }
        assertEquals(null, second.code)
    }
}
