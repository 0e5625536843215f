package com.solvivik.sdk.models.remote.ws

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Base64
import androidx.core.util.Consumer
import com.solvivik.connectionmanager.Connection
import com.solvivik.connectionmanager.ConnectionError
import com.solvivik.connectionmanager.ConnectionErrorListener
import com.solvivik.connectionmanager.ConnectionListener
import com.solvivik.connectionmanager.ConnectionMethod
import com.solvivik.connectionmanager.ConnectionRequest
import com.solvivik.sdk.domain.payment.mapper.GetReceiptInfoDomainMapper
import com.solvivik.sdk.domain.payment.model.GetReceiptInfoDomain
import com.solvivik.sdk.models.dto.Login
import com.solvivik.sdk.models.dto.OperationSend
import com.solvivik.sdk.models.dto.ReceiptInfoType
import com.solvivik.sdk.models.remote.payment.GetReceiptInfoRequest
import com.solvivik.sdk.models.remote.payment.GetReceiptInfoResponse
import com.solvivik.sdk.models.remote.responses.SerializableResponse
import com.solvivik.sdk.models.remote.responses.TokenResponse
import com.solvivik.sdkentities.reader.Definitions
import com.solvivik.sdkentities.services.model.database.AccountInfo
import com.solvivik.storagemanager.repository.AccountRepository
import java.io.Serializable

/**
 * The SDK's own calls to the payments server: app and user login (the token is kept in the
 * account database), receipt data and sending a receipt by e-mail or SMS. Calls needing the
 * bearer token read it from the account database first. Listeners are called on the main thread
 * (posted there, as the HTTP client may answer on its own threads).
 */
class WebService(private val context: Context) {

    companion object {
        private val BASE_URL = System.getProperty("scorpion.url.payments", "https://api.payments.example/")
        private const val LOGIN = "/v1/auth/login"
        private const val SEND_RECEIPT = "/v1/operations/send"
        private const val RECEIPT_INFO = "/v1/operations/receipt-info"
        private const val AUTHORIZATION = "Authorization"
        private const val UNKNOWN_ERROR = "Sucedió un error desconocido"
    }

    private val connection = Connection(context, BASE_URL)
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Logs the app in with its key and secret (Basic authorization) and its package name.
     */
    fun authenticateApp(listener: WebServiceListener<TokenResponse>, packageName: String, key: String, secret: String) {
        val request = ConnectionRequest(LOGIN, ConnectionMethod.POST, Login(applicationBundle = packageName))
        request.headers = hashMapOf(AUTHORIZATION to basic(key, secret))
        login(request, listener)
    }

    /**
     * Logs a user in with e-mail and password, on behalf of the app whose credentials were set
     * (SolviVikTP.setCredentials).
     */
    fun loginWithRecaptcha(listener: WebServiceListener<TokenResponse>, email: String, password: String) {
        val request = ConnectionRequest(LOGIN, ConnectionMethod.POST, Login(username = email, password = password))
        request.headers = hashMapOf(AUTHORIZATION to basic(Definitions.clientId, Definitions.clientSecret))
        login(request, listener)
    }

    private fun basic(key: String, secret: String) =
        "Basic " + Base64.encodeToString("$key:$secret".toByteArray(), Base64.NO_WRAP)

    private fun login(request: ConnectionRequest, listener: WebServiceListener<TokenResponse>) {
        connection.makeConnection(request, TokenResponse::class.java, object : ConnectionListener {
            override fun <RS : Serializable> onSuccessResponse(response: RS) {
                val tokenResponse = response as TokenResponse
                if (!tokenResponse.isSuccess) {
                    mainHandler.post { listener.onError("LOGIN_FAILED", UNKNOWN_ERROR) }
                    return
                }
                saveSession(tokenResponse)
                mainHandler.post { listener.onSuccess(tokenResponse) }
            }
        }, errorListener(listener))
    }

    /**
     * Keeps the new token and its expiry; the first login also stores the profile's name, mail
     * and phone as the account.
     */
    private fun saveSession(response: TokenResponse) {
        val token = response.connection.token
        val expires = response.connection.expires
        AccountRepository.getAccountInfo(context, Consumer<AccountInfo?> { stored ->
            if (stored != null) {
                AccountRepository.updateTokenData(context, token, expires)
            } else {
                val account = AccountInfo()
                account.token = token
                account.expirationDate = expires
                account.username = response.profileData.userName
                account.mail = response.profileData.email
                account.phone = response.profileData.phone
                account.isOperator = response.profileData.operatorData?.isOperator ?: false
                account.operatorName = response.profileData.operatorData?.name ?: ""
                account.operatorMail = response.profileData.operatorData?.email ?: ""
                AccountRepository.insertAccountInfo(context, account)
            }
        })
    }

    /**
     * The receipt data of a sale (business name, address, phone, months) by its transaction id.
     */
    fun getReceiptInfo(token: String, listener: WebServiceListener<GetReceiptInfoDomain>) {
        val config = ReceiptInfoType.values().joinToString(",") { it.name }
        withBearer { bearer ->
            val request = ConnectionRequest(RECEIPT_INFO, ConnectionMethod.POST, GetReceiptInfoRequest(token, config))
            request.headers = hashMapOf(AUTHORIZATION to bearer)
            connection.makeConnection(request, GetReceiptInfoResponse::class.java, object : ConnectionListener {
                override fun <RS : Serializable> onSuccessResponse(response: RS) {
                    val receiptResponse = response as GetReceiptInfoResponse
                    mainHandler.post {
                        if (receiptResponse.isSuccess) {
                            listener.onSuccess(GetReceiptInfoDomainMapper().mapFromData(receiptResponse))
                        } else {
                            listener.onError("RECEIPT_INFO_FAILED", UNKNOWN_ERROR)
                        }
                    }
                }
            }, errorListener(listener))
        }
    }

    /**
     * Sends the sale's receipt to the e-mail and/or phone given (an empty one is not sent to).
     */
    fun sendReceipt(listener: WebServiceListener<String>, transactionId: String, mail: String, phone: String) {
        val body = OperationSend(transactionId, phone.ifEmpty { null }, mail.ifEmpty { null })
        withBearer { bearer ->
            val request = ConnectionRequest(SEND_RECEIPT, ConnectionMethod.POST, body)
            request.headers = hashMapOf(AUTHORIZATION to bearer)
            connection.makeConnection(request, SerializableResponse::class.java, object : ConnectionListener {
                override fun <RS : Serializable> onSuccessResponse(response: RS) {
                    val sent = (response as SerializableResponse).isSuccess
                    mainHandler.post {
                        if (sent) listener.onSuccess(transactionId) else listener.onError("SEND_RECEIPT_FAILED", UNKNOWN_ERROR)
                    }
                }
            }, errorListener(listener))
        }
    }

    private fun withBearer(call: (String) -> Unit) {
        AccountRepository.getBearerToken(context, Consumer<String> { token -> call("Bearer $token") })
    }

    private fun errorListener(listener: WebServiceListener<*>) = object : ConnectionErrorListener {
        override fun onErrorResponse(error: ConnectionError) {
            mainHandler.post { listener.onError(error.error.name, error.reason) }
        }
    }
}
