/*
 * Exercises the SDK's backend calls end to end against a BackendServer started on a local port.
 * The calls cover terminal registration and update, payment token lookup, listing and fetching
 * sales, sending a receipt, uploading documents, funds, withdrawals, account status, operators and
 * notifications. Each test starts its own server and points the SDK at it through system
 * properties. Most tests log in first, and some create a sale by posting straight to the server.
 * Listener answers arrive asynchronously, so await polls a condition while idling the main looper,
 * and done and answer wrap a call's listener so a test either gets its result or fails on its
 * error.
 */
package sr.pago.sdk

import android.os.Looper
import com.google.gson.JsonParser
import com.solvivik.sdk.SolviVik
import com.solvivik.sdk.models.remote.responses.TokenResponse
import com.solvivik.sdk.models.remote.ws.WebServiceListener
import com.solvivik.sdkentities.reader.Definitions
import com.solvivik.sdkentities.reader.SolviVikDefinitions
import com.solvivik.sdkentities.reader.SolviVikTransaction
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
import com.solvivik.sdkentities.reader.model.SPTransactionDocument
import sr.pago.sdk.interfaces.PaymentValidateDocumentListener
import sr.pago.sdk.interfaces.RegisterTerminalListener
import sr.pago.sdk.interfaces.TMPaymentInfoListener
import sr.pago.sdk.model.requests.solvivik.TerminalRegisterRQ
import sr.pago.sdk.model.responses.solvivik.AccountStatusList
import sr.pago.sdk.model.responses.solvivik.PaymentTokenInfoRS
import sr.pago.sdk.model.responses.solvivik.TerminalRegister
import sr.pago.sdk.services.PaymentService
import sr.pago.sdk.services.TPVService
import sr.pago.sdkservices.interfaces.AddOperatorListener
import sr.pago.sdkservices.interfaces.NotificationListener
import sr.pago.sdkservices.interfaces.NotificationPostListener
import sr.pago.sdkservices.interfaces.OnGetAccountStatusListener
import sr.pago.sdkservices.interfaces.OnGetOperationsListener
import sr.pago.sdkservices.interfaces.OperationFundBalanceListener
import sr.pago.sdkservices.interfaces.OperationListener
import sr.pago.sdkservices.interfaces.OperatorAddListener
import sr.pago.sdkservices.interfaces.OperatorDeleteListener
import sr.pago.sdkservices.interfaces.OperatorsListener
import sr.pago.sdkservices.interfaces.SendTicketListener
import sr.pago.sdkservices.interfaces.WithdrawalsListener
import sr.pago.sdkservices.model.Notification
import sr.pago.sdkservices.model.OperationFundBalance
import sr.pago.sdkservices.model.Operator
import sr.pago.sdkservices.model.responses.solvivik.Withdrawal
import sr.pago.sdkservices.`object`.Operation
import sr.pago.sdkservices.services.NotificationService
import sr.pago.sdkservices.services.OperationsServices
import sr.pago.sdkservices.services.OperatorServices

/**
 * The SDK's ServiceCore calls (terminals, payment token, operations, funds, withdrawals, account status,
 * operators, notifications) through their public calls and listeners, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class TPVServiceTest {

    /**
     * A new server is made for each test, started in setUp and stopped in tearDown.
     */
    private lateinit var server: BackendServer
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Port 0 lets the server pick a free port, which port() reads back for the URLs below.
        server = BackendServer.start(0)
        // These properties point the SDK's API base URL and probe hosts at the local server before
        // any call is made. Only the URL is cleared in tearDown.
        System.setProperty("solvivik.api.url", "http://127.0.0.1:${server.port()}/")
        System.setProperty("solvivik.probe.host", "127.0.0.1")
        System.setProperty("solvivik.probe.fallback", "127.0.0.1")
        Definitions.setCredentials("app-key", "app-secret")
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("solvivik.api.url")
    }

    /**
     * Fields are volatile because the listener can be called off the test thread while await reads
     * them. done turns true on either outcome.
     */
    private class Answer : RegisterTerminalListener {
        @Volatile var terminal: TerminalRegister? = null
        @Volatile var error: SolviVikDefinitions.Error? = null
        override fun onSuccess(terminalRegister: TerminalRegister) { terminal = terminalRegister }
        override fun onError(message: String?, error: SolviVikDefinitions.Error?) { this.error = error }
        val done get() = terminal != null || error != null
    }

    /**
     * Polls every 20 ms for up to 15 s, idling the main looper each round so callbacks posted
     * there run. If the condition never holds, the final assert fails with "timed out".
     */
    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("timed out", condition())
    }

    private fun login() {
        var token: TokenResponse? = null
        // Only whether a token arrives matters here; later ServiceCore calls read the stored copy
        // instead.
        SolviVik.authenticateUser(context, "pagos@tienda.example", "clave-pagos", object : WebServiceListener<TokenResponse> {
            override fun onSuccess(response: TokenResponse?) { token = response }
            override fun onError(code: String, reason: String?) {}
        })
        await { token != null }
        // ServiceCore reads the token from the account database, written after the answer.
        await { storedToken().isNotEmpty() }
    }

    private fun storedToken(): String {
        val token = java.util.concurrent.ArrayBlockingQueue<String>(1)
        // getBearerToken answers through a callback. A one-slot queue carries the value back, and
        // take blocks the test thread until it arrives.
        AccountRepository.getBearerToken(context, androidx.core.util.Consumer { token.put(it) })
        return token.take()
    }

    /** Listener of the calls whose success carries nothing. */
    private class Done : OperatorAddListener, AddOperatorListener, OperatorDeleteListener, NotificationPostListener, SendTicketListener {
        @Volatile var ok = false
        @Volatile var error: String? = null
        override fun onSuccess() { ok = true }
        override fun onError(message: String?, error: SolviVikDefinitions.Error?) { this.error = "$error $message" }
    }

    /**
     * A timeout fails inside await; an error that does arrive fails on the assert that follows.
     */
    private fun done(call: (Done) -> Unit) {
        val listener = Done()
        call(listener)
        await { listener.ok || listener.error != null }
        assertEquals(null, listener.error)
    }

    /** What a call's listener got on success (asserting it got no error). */
    private fun <T> answer(call: (ok: (T) -> Unit, fail: (String) -> Unit) -> Unit): T {
        // The pair holds either the result or the failure text. ok and fail each fill it, and
        // await waits until one of them has.
        val got = java.util.concurrent.atomic.AtomicReference<Pair<T?, String?>>()
        call({ got.set(it to null) }, { got.set(null to it) })
        await { got.get() != null }
        assertEquals(null, got.get().second)
        return got.get().first!!
    }

    /** A card sale of 150.00 the backend records for the logged-in user; its transaction id. */
    private fun sale(): String {
        // Posts straight to the backend's card payment endpoint with the stored bearer token,
        // without going through the SDK, and reads result.operation_id from the reply.
        val body = RequestBody.create(MediaType.parse("application/json"),
            """{"total":{"amount":"150.00","currency":"MXN"},"card":{"number":"4111111111111111","type":"VISA"}}""")
        val response = OkHttpClient().newCall(Request.Builder().url("http://127.0.0.1:${server.port()}/v1/payment/card")
            .header("Authorization", "Bearer ${storedToken()}").post(body).build()).execute()
        return JsonParser.parseString(response.body()!!.string()).asJsonObject.getAsJsonObject("result").get("operation_id").asString
    }

    /**
     * Only the label differs between calls; the other fields are the same each time.
     */
    private fun terminal(label: String) = TerminalRegisterRQ("192.168.1.20", "1", "5960", label, "uid-1", "active", "SN-1")

    @Test
    fun registeredTerminalIdBecomesTheDeviceIdAndAnUpdateKeepsIt() {
        login()
        SolviVikTP.getInstance().isReaderPaired(context)

        val registered = Answer()
        TPVService.registerTPV(context, registered, terminal("Caja 1"))
        await { registered.done }
        assertEquals(null, registered.error)
        // The id the server assigns is what SolviVikTP then reports as deviceId.
        val id = registered.terminal!!.result.id
        assertEquals(id, SolviVikTP.getInstance().deviceId)

        val updated = Answer()
        // Updating under that same id with a new label must leave both the returned id and
        // deviceId unchanged.
        TPVService.updateTPV(context, updated, terminal("Caja principal"), id)
        await { updated.done }
        assertEquals(id, updated.terminal!!.result.id)
        assertEquals(id, SolviVikTP.getInstance().deviceId)
    }

    @Test
    fun withoutASessionTheServerRefusesAndTheListenerGetsTokenExpired() {
        // There is no login here, so no bearer token is stored, and the server's refusal reaches
        // onError as TOKEN_EXPIRED.
        val refused = Answer()
        TPVService.registerTPV(context, refused, terminal("Caja 2"))
        await { refused.done }
        assertEquals(SolviVikDefinitions.Error.TOKEN_EXPIRED, refused.error)
    }

    @Test
    fun aPosPaymentTokenIsLookedUp() {
        login()
        SolviVikTP.getInstance().isReaderPaired(context)
        val info = answer<PaymentTokenInfoRS> { ok, fail ->
            SolviVikTP.getInstance().getPaymentTokenInfo("pay-token-7", object : TMPaymentInfoListener {
                override fun onPaymentTokenInfoSuccess(paymentTokenInfo: PaymentTokenInfoRS) = ok(paymentTokenInfo)
                override fun onError(message: String?, error: SolviVikDefinitions.Error?) = fail("$error $message")
            })
        }
        assertTrue(info.isSuccess)
    }

    @Test
    fun aSaleIsListedFetchedAndItsReceiptSentByMail() {
        login()
        val id = sale()
        val listed = answer<ArrayList<SolviVikTransaction>> { ok, fail ->
            OperationsServices.getOperations(context, object : OnGetOperationsListener {
                override fun onSuccess(operations: ArrayList<SolviVikTransaction>) = ok(operations)
                override fun onError(message: String?, error: SolviVikDefinitions.Error?) = fail("$error $message")
            }, "1")
        }
        // The single sale is listed with its id and the amount 150.0, parsed from the "150.00"
        // that sale posted.
        assertEquals(listOf(id to 150.0), listed.map { it.transactionId to it.amount })
        val fetched = answer<ArrayList<Operation>> { ok, fail ->
            OperationsServices.getOperation(context, object : OperationListener {
                override fun onSuccess(operations: ArrayList<Operation>) = ok(operations)
                override fun onError(message: String?, error: SolviVikDefinitions.Error?) = fail("$error $message")
            }, id)
        }
        // The sale id is a string and Operation.id is an int, hence the toInt. The receipt is then
        // sent through the "email" channel.
        assertEquals(id.toInt(), fetched.single().id)
        done { OperationsServices.sendOperationToUser(context, it, id, "email", "rosa@tienda.example") }
    }

    /** The documents a payment's upload answers, or the listener's error. */
    private fun upload(transaction: String, prefix: String): Pair<ArrayList<SPTransactionDocument>?, String?> {
        val got = java.util.concurrent.atomic.AtomicReference<Pair<ArrayList<SPTransactionDocument>?, String?>>()
        // The 3 and the prefix passed here both show up in each document's toString, as in the
        // expected "3Ticket" and "3Voucher".
        PaymentService.callUploadDocumentPaymentService(context, transaction, prefix, 3, object : PaymentValidateDocumentListener {
            override fun onSuccess(documents: ArrayList<SPTransactionDocument>) = got.set(documents to null)
            override fun onError(message: String?, error: SolviVikDefinitions.Error?) = got.set(null to "$error $message")
        })
        await { got.get() != null }
        return got.get()
    }

    @Test
    fun aSaleKeepsTheDocumentsUploadedForItAndAnUnknownSaleIsRefused() {
        login()
        val id = sale()
        // The first upload's answer is ignored. The second answer lists both documents in upload
        // order, so uploads for one sale add up.
        upload(id, "Ticket")
        assertEquals(listOf("3Ticket", "3Voucher"), upload(id, "Voucher").first!!.map { it.toString() })
        // The text follows the error-then-message format of the listener: the error UNKNOWN, then
        // the server's message.
        assertEquals("UNKNOWN No existe la operacion 999999", upload("999999", "Ticket").second)
    }

    @Test
    fun fundsWithoutASessionReportTheExpiredToken() {
        // onExpiredToken is the expected path here, so it is routed to ok. A success or a plain
        // error fails the test.
        val expired = answer<String> { ok, fail ->
            OperationsServices.getFunds(context, object : OperationFundBalanceListener {
                override fun onSuccess(funds: ArrayList<OperationFundBalance>) = fail("funds $funds")
                override fun onExpiredToken(message: String?) = ok("expired")
                override fun onError(message: String?, error: SolviVikDefinitions.Error?) = fail("$error $message")
            })
        }
        assertEquals("expired", expired)
    }

    @Test
    fun fundsWithdrawalsAndMonthlySalesFollowTheSales() {
        login()
        sale()
        val funds = answer<ArrayList<OperationFundBalance>> { ok, fail ->
            OperationsServices.getFunds(context, object : OperationFundBalanceListener {
                override fun onSuccess(funds: ArrayList<OperationFundBalance>) = ok(funds)
                override fun onExpiredToken(message: String?) = fail("expired $message")
                override fun onError(message: String?, error: SolviVikDefinitions.Error?) = fail("$error $message")
            })
        }
        // Exactly one funds entry is expected after the single sale.
        assertEquals(1, funds.size)
        // 150.00 less the 3.5 % commission leaves 144.75, which covers 100.
        val withdrawals = answer<ArrayList<Withdrawal>> { ok, fail ->
            OperationsServices.getWithdrawals(context, object : WithdrawalsListener {
                override fun onSuccess(withdrawals: ArrayList<Withdrawal>) = ok(withdrawals)
                override fun onError(message: String?, error: SolviVikDefinitions.Error?) = fail("$error $message")
            }, "100")
        }
        assertEquals(listOf("10:00", "14:00", "18:00"), withdrawals.map { it.name })
        val status = answer<AccountStatusList> { ok, fail ->
            OperationsServices.getUserAccountStatusList(context, object : OnGetAccountStatusListener {
                override fun onSuccess(accountStatusList: AccountStatusList) = ok(accountStatusList)
                override fun onError(message: String?, error: SolviVikDefinitions.Error?) = fail("$error $message")
            })
        }
        // Monthly sales report the one sale as "1" and its amount as "150.00", both as strings.
        assertEquals("1" to "150.00", status.monthlySales.sales to status.monthlySales.amount)
    }

    @Test
    fun operatorsAreAddedListedUpdatedAndDeleted() {
        login()
        // A local function, so the list can be fetched again after each change. single() only
        // passes if exactly the one added operator is listed.
        fun operators() = answer<ArrayList<Operator>> { ok, fail ->
            OperatorServices.getOperators(context, object : OperatorsListener {
                override fun onSuccess(operators: ArrayList<Operator>) = ok(operators)
                override fun onError(message: String?, error: SolviVikDefinitions.Error?) = fail("$error $message")
            })
        }
        done { OperatorServices.addOperator(context, it, "Caja Ana", "ana", "clave-ana") }
        val id = operators().single().id.toString()
        // The update sends the id as a string, with a new name and the same other two values as
        // when the operator was added.
        done { OperatorServices.updateOperator(context, it, id, "Ana Ruiz", "ana", "clave-ana") }
        assertEquals("Ana Ruiz", operators().single().name)
        done { OperatorServices.deleteOperator(context, it, id) }
        assertEquals(0, operators().size)
    }

    @Test
    fun notificationsAreListedAndOneIsMarkedViewed() {
        login()
        val notifications = answer<ArrayList<Notification>> { ok, fail ->
            NotificationService().getNotifications(context, object : NotificationListener {
                override fun onSuccess(notifications: ArrayList<Notification>) = ok(notifications)
                override fun onError(message: String?, error: SolviVikDefinitions.Error?) = fail("$error $message")
            })
        }
        assertEquals(listOf("Bienvenido", "Retiros"), notifications.map { it.name })
        // Marks the first listed notification as viewed, passing its id as a string and true; done
        // only checks that no error comes back.
        done { NotificationService().updateNotification(context, it, "${notifications[0].id}", true) }
    }
}
