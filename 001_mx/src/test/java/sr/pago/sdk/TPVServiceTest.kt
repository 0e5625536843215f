package sr.pago.sdk

import android.os.Looper
import com.solvivik.sdk.SolviVik
import com.solvivik.sdk.models.remote.responses.TokenResponse
import com.solvivik.sdk.models.remote.ws.WebServiceListener
import com.solvivik.sdkentities.reader.Definitions
import com.solvivik.sdkentities.reader.SolviVikDefinitions
import com.solvivik.storagemanager.repository.AccountRepository
import mx.welrivex.stubs.backend.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sr.pago.sdk.interfaces.RegisterTerminalListener
import sr.pago.sdk.model.requests.solvivik.TerminalRegisterRQ
import sr.pago.sdk.model.responses.solvivik.TerminalRegister
import sr.pago.sdk.services.TPVService

/** J50: a terminal registered and updated through TPVService and the SDK's ServiceCore, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class TPVServiceTest {

    private lateinit var server: BackendServer
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = BackendServer.start(0)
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

    private class Answer : RegisterTerminalListener {
        @Volatile var terminal: TerminalRegister? = null
        @Volatile var error: SolviVikDefinitions.Error? = null
        override fun onSuccess(terminalRegister: TerminalRegister) { terminal = terminalRegister }
        override fun onError(message: String?, error: SolviVikDefinitions.Error?) { this.error = error }
        val done get() = terminal != null || error != null
    }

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
        AccountRepository.getBearerToken(context, androidx.core.util.Consumer { token.put(it) })
        return token.take()
    }

    private fun terminal(label: String) = TerminalRegisterRQ("192.168.1.20", "1", "5960", label, "uid-1", "active", "SN-1")

    @Test
    fun registeredTerminalIdBecomesTheDeviceIdAndAnUpdateKeepsIt() {
        login()
        SolviVikTP.getInstance().isReaderPaired(context)

        val registered = Answer()
        TPVService.registerTPV(context, registered, terminal("Caja 1"))
        await { registered.done }
        assertEquals(null, registered.error)
        val id = registered.terminal!!.result.id
        assertEquals(id, SolviVikTP.getInstance().deviceId)

        val updated = Answer()
        TPVService.updateTPV(context, updated, terminal("Caja principal"), id)
        await { updated.done }
        assertEquals(id, updated.terminal!!.result.id)
        assertEquals(id, SolviVikTP.getInstance().deviceId)
    }

    @Test
    fun withoutASessionTheServerRefusesAndTheListenerGetsTokenExpired() {
        val refused = Answer()
        TPVService.registerTPV(context, refused, terminal("Caja 2"))
        await { refused.done }
        assertEquals(SolviVikDefinitions.Error.TOKEN_EXPIRED, refused.error)
    }
}
