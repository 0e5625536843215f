/*
 * Runs SolviVik's login, sale receipt and receipt data calls against a local BackendServer, with
 * the SDK pointed at it through system properties set before each test. Every call reports through
 * a Result listener. await pumps the main looper until that listener has an answer or 15 seconds
 * pass. The user test depends on order: login stores the token in the account database, then the
 * sale is posted directly with that token over OkHttp, and only then can the receipt calls find
 * the sale's transaction id.
 */
package com.solvivik.sdk

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.google.gson.JsonParser
import com.solvivik.sdk.domain.payment.model.GetReceiptInfoDomain
import com.solvivik.sdk.models.remote.responses.TokenResponse
import com.solvivik.sdk.models.remote.ws.WebServiceListener
import com.solvivik.sdkentities.reader.Definitions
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
import org.robolectric.Shadows.shadowOf

/** The SDK's user login and e-mailed receipt, through SolviVik and its WebService, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SolviVikReceiptTest {

    private lateinit var server: BackendServer
    private lateinit var base: String
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Started on port 0; the port actually in use is read back through port() for every URL
        // below.
        server = BackendServer.start(0)
        base = "http://127.0.0.1:${server.port()}/"
        System.setProperty("solvivik.api.url", base)
        System.setProperty("solvivik.probe.host", "127.0.0.1")
        System.setProperty("solvivik.probe.fallback", "127.0.0.1")
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("solvivik.api.url")
    }

    private class Result<T> : WebServiceListener<T> {
        @Volatile var success: T? = null
        @Volatile var error: String? = null
        override fun onSuccess(response: T?) { success = response }
        override fun onError(code: String, reason: String?) { error = "$code $reason" }
        /**
         * A success with a null response leaves done false, so await would then fail as a timeout.
         */
        val done get() = success != null || error != null
    }

    /**
     * Idling the main looper between checks lets callbacks posted to it run; the final assert
     * turns a timeout into a test failure.
     */
    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("timed out", condition())
    }

    /** The token in the account database (read off the main thread, as Room requires). */
    private fun storedToken(): String {
        val token = java.util.concurrent.ArrayBlockingQueue<String>(1)
        // A missing account or token becomes an empty string, since the queue cannot hold null;
        // take blocks until the callback has put a value.
        AccountRepository.getAccountInfo(context, androidx.core.util.Consumer { token.put(it?.token ?: "") })
        return token.take()
    }

    /** A card sale recorded by the backend for this bearer token; its transaction id. */
    private fun sale(token: String): String {
        // A 150.00 MXN card sale posted straight to the backend with the bearer token, without
        // going through the SDK.
        val body = RequestBody.create(MediaType.parse("application/json"),
            """{"total":{"amount":"150.00","currency":"MXN"},"card":{"number":"4111111111111111","type":"VISA"}}""")
        val response = OkHttpClient().newCall(Request.Builder().url(base + "v1/payment/card")
            .header("Authorization", "Bearer $token").post(body).build()).execute()
        // The transaction id is read from result.operation_id of the JSON answer.
        return JsonParser.parseString(response.body()!!.string()).asJsonObject
            .getAsJsonObject("result").get("operation_id").asString
    }

    @Test
    fun loggedInUserSendsTheSaleReceiptByMail() {
        // App credentials are set before the user login; authenticateApp receives them as
        // arguments instead.
        Definitions.setCredentials("app-key", "app-secret")
        val login = Result<TokenResponse>()
        SolviVik.authenticateUser(context, "pagos@tienda.example", "clave-pagos", login)
        await { login.done }
        assertEquals(null, login.error)
        // The token is kept in the account database, where the receipt call reads it.
        await { storedToken().isNotEmpty() }
        val token = storedToken()
        assertEquals(login.success!!.connection.token, token)

        val transactionId = sale(token)
        val sent = Result<String>()
        // E-mail set and phone empty; on success the listener receives the same transaction id.
        SolviVik.sendPaymentReceipt(context, transactionId, "cliente@correo.example", "", sent)
        await { sent.done }
        assertEquals(transactionId, sent.success)

        // By phone only, and the receipt data of the stored sale.
        val byPhone = Result<String>()
        SolviVik.sendPaymentReceipt(context, transactionId, "", "5512345678", byPhone)
        await { byPhone.done }
        assertEquals(transactionId, byPhone.success)
        val info = Result<GetReceiptInfoDomain>()
        SolviVik.getReceiptInfo(context, transactionId, info)
        await { info.done }
        assertEquals("Abarrotes Rosa", info.success!!.result!!.receipt!!.businessName)

        // An unknown sale is refused by the server and reported as an error.
        val refused = Result<String>()
        SolviVik.sendPaymentReceipt(context, "no-such-sale", "cliente@correo.example", "", refused)
        await { refused.done }
        // Result.onError builds the text as "code reason", so the prefix is the error code.
        assertTrue(refused.error!!.startsWith("RESPONSE_ERROR"))
    }

    @Test
    fun appLogsInWithItsKeyAndSecret() {
        val login = Result<TokenResponse>()
        SolviVik.authenticateApp(context, context.packageName, "app-key", "app-secret", login)
        await { login.done }
        assertEquals(null, login.error)
        assertTrue(login.success!!.connection.token.isNotEmpty())
    }

    @Test
    fun wrongPasswordIsReportedAsAnError() {
        Definitions.setCredentials("app-key", "app-secret")
        val login = Result<TokenResponse>()
        SolviVik.authenticateUser(context, "pagos@tienda.example", "otra", login)
        await { login.done }
        assertEquals(null, login.success)
        // Success stays null, so the refusal reached onError and not onSuccess.
        assertTrue(login.error!!.startsWith("RESPONSE_ERROR"))
    }
}
