/*
 * Sends one JSON HTTP request per makeConnection call and reports the outcome only through
 * listener callbacks. Each call rebuilds the OkHttp client from the request's timeout and headers,
 * builds a Retrofit ServicesAPI over it, runs a socket reachability probe, and then enqueues the
 * request. Attempts go out one after another, up to requestsNumber of them. Local state shared by
 * a single callback decides whether to resend, decode the body with Gson for ConnectionListener,
 * or turn an error status or transport failure into a ConnectionError. The client and API fields
 * are replaced on every call, so the latest makeConnection decides what they hold.
 */
package com.solvivik.connectionmanager

import android.content.Context
import android.net.ConnectivityManager
import android.util.Log
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.io.Serializable
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URLEncoder
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * mContext is used only to reach ConnectivityManager for the probe. mBaseURL is read each time
 * makeConnection builds Retrofit, so changing it affects only later requests.
 */
class Connection(private val mContext: Context, var mBaseURL: String) {

    /**
     * Default Gson, which leaves out null fields. It turns request bodies into JSON and decodes
     * response and error bodies. It is internal, so other classes in the module can reach it.
     */
    internal val mGson: Gson = Gson()
    /**
     * Starts as a default client and is overwritten by every makeConnection before mAPI is built
     * from it.
     */
    private var mRetrofitClient: OkHttpClient = OkHttpClient()
    private lateinit var mAPI: ServicesAPI

    /**
     * Order matters: the client must be rebuilt before createAPI reads it, and the lateinit mAPI
     * must be set before requestService reads it, or it throws. Calls already created keep the
     * Retrofit instance they were made from.
     */
    fun <R : Serializable> makeConnection(request: ConnectionRequest, response: Class<R>, successListener: ConnectionListener, errorListener: ConnectionErrorListener) {
        mRetrofitClient = getRetrofitClient(request.timeout, request.headers)
        mAPI = createAPI()
        requestService(request, response, successListener, errorListener)
    }

    /**
     * Returns before any response arrives. Results reach the listeners later on Retrofit's
     * callback thread, after one callback object has re-enqueued clones of the finished call for
     * each further attempt.
     */
    private fun <R : Serializable> requestService(request: ConnectionRequest, response: Class<R>, successListener: ConnectionListener, errorListener: ConnectionErrorListener) {
        // Blocks the calling thread until the socket probe finishes, up to 1500 ms per host tried.
        // The probed hosts are settings (system properties) so that runs off the network can
        // point them at this machine.
        isConnected(System.getProperty("solvivik.probe.host", "8.8.8.8"), 53)
        // Both locals are captured by the callback and shared by every attempt. Attempts never
        // overlap, so only one callback touches them at a time.
        var hasResponse = false
        var currentAttempt = 0

        var url = request.url
        // encodeUrlParams supplies the leading '?', so url "users" with {id=7} becomes
        // "users?id=7".
        if (!request.urlParams.isEmpty()) {
            url += encodeUrlParams(request.urlParams)
        }

        val call: Call<ResponseBody>
        when (request.type) {
            ConnectionMethod.GET -> {
                call = mAPI.createGETRequest(url)
            }
            ConnectionMethod.POST -> {
                try {
                    val jsonData = mGson.toJson(request.body)
                    // Gson serializes the body and JsonParser reads it back. asJsonObject throws
                    // when the body becomes a JSON array, a primitive or null, and the catch
                    // reports that as ENCODING_ERROR without sending anything.
                    val json = JsonParser().parse(jsonData).asJsonObject

                    call = mAPI.createPOSTRequest(url, json)
                } catch (parseException: Exception) {
                    errorListener.onErrorResponse(ConnectionError(ConnectionError.ErrorType.ENCODING_ERROR, parseException.localizedMessage, "JSON parse error, request must be a compatible object", 0))
                    return
                }
            }
            ConnectionMethod.PUT -> {
                try {
                    val jsonData = mGson.toJson(request.body)
                    val json = JsonParser().parse(jsonData).asJsonObject

                    call = mAPI.createPUTRequest(url, json)
                } catch (parseException: Exception) {
                    errorListener.onErrorResponse(ConnectionError(ConnectionError.ErrorType.ENCODING_ERROR, parseException.localizedMessage, "JSON parse error, request must be a compatible object", 0))
                    return
                }
            }
            ConnectionMethod.DELETE -> {
                call = mAPI.createDELETERequest(url)
            }
            else -> {
                // Other methods pass request.url alone, so urlParams are not appended on this
                // path.
                call = mAPI.createGenericRequest(request.url)
            }
        }

        // Attempts run one after another: only the first is enqueued here, and each failed
        // attempt enqueues the next, so a POST or PUT is never sent while another attempt may
        // still succeed. A requestsNumber of 0 or less sends nothing.
        if (request.requestsNumber > 0) {
            if (!hasResponse) {
                // Only clones are enqueued, so the original call stays unexecuted.
                if (!call.isExecuted && !call.isCanceled) {
                    val callNew = call.clone()
                    callNew.enqueue(object : Callback<ResponseBody> {
                        override fun onResponse(call: Call<ResponseBody>, serverResponse: Response<ResponseBody>) {
                            if (!hasResponse) {
                                // The attempt is counted before it is judged, so after the nth
                                // response currentAttempt is n.
                                currentAttempt++
                                if (serverResponse.isSuccessful && serverResponse.body() != null) {
                                    try {
                                        // string() reads the whole body and closes it. Gson then
                                        // maps the text onto the caller's class.
                                        val resp = mGson.fromJson(serverResponse.body()!!.string(), response)
                                        successListener.onSuccessResponse(resp)
                                        hasResponse = true
                                        Log.e("HTTP Response", "Processed attempt")
                                    } catch (parseException: Exception) {
                                        // The server has answered, so a decoding failure is
                                        // reported at once and the request is not sent again.
                                        errorListener.onErrorResponse(ConnectionError(ConnectionError.ErrorType.DECODING_ERROR, parseException.localizedMessage, "Your expected object can't be created by Gson, please make sure that implements the Serializable interface", serverResponse.code()))
                                        hasResponse = true
                                    }

                                } else {
                                    // Worked case with requestsNumber = 3: three 500 responses
                                    // give currentAttempt 1 and 2, and each is resent. The third
                                    // gives 3, which equals requestsNumber, so only that last
                                    // error body is read and reported.
                                    if (currentAttempt == request.requestsNumber) {
                                        try {
                                            val errorBodyBytes = serverResponse.errorBody()?.bytes()
                                            val errorBody = errorBodyBytes?.let { String(it) }

                                            val error = mGson.fromJson<ConnectionErrorResponse>(errorBody, ConnectionErrorResponse::class.java)

                                            if (error != null) {
                                                // error holds whatever Gson built for the Any-typed
                                                // field. Only when it is an ErrorResponse does its
                                                // message become the reason.
                                                if (error.error is ConnectionErrorResponse.ErrorResponse) {
                                                    errorListener.onErrorResponse(ConnectionError(ConnectionError.ErrorType.RESPONSE_ERROR, (error.error as ConnectionErrorResponse.ErrorResponse).message, "", serverResponse.code()))
                                                } else {
                                                    // Otherwise error's toString() becomes the reason,
                                                    // and the raw body is kept in errorBody. This is the
                                                    // only place the shown code sets that lateinit
                                                    // field.
                                                    val connectionError = ConnectionError(ConnectionError.ErrorType.RESPONSE_ERROR, error.error.toString(), "", serverResponse.code())
                                                    if (errorBody != null) {
                                                        connectionError.errorBody = errorBody.toString()
                                                    }
                                                    errorListener.onErrorResponse(connectionError)
                                                }
                                            } else {
                                                // Reached when there is no error body, because Gson
                                                // returns null for null or empty input, or when the
                                                // body is the JSON literal null.
                                                errorListener.onErrorResponse(ConnectionError(ConnectionError.ErrorType.RESPONSE_ERROR, "Unknown response error", "Retry later", serverResponse.code()))
                                            }
                                        } catch (parseException: Exception) {
                                            // Any failure while reading or decoding the error body
                                            // lands here. Only an HttpException keeps its own
                                            // status; anything else, such as a JsonSyntaxException
                                            // from malformed error JSON, is reported with code 500
                                            // instead of the server's code.
                                            errorListener.onErrorResponse(ConnectionError(ConnectionError.ErrorType.RESPONSE_ERROR
                                                    , parseException.localizedMessage, parseException.localizedMessage
                                                    , if (parseException is HttpException) {
                                                parseException.code()
                                            } else {
                                                500
                                            }))
                                        }

                                    } else {
                                        // Here call is the finished attempt passed to the
                                        // callback. Cloning it gives a fresh identical request,
                                        // and passing this keeps the shared counters.
                                        call.clone().enqueue(this)
                                    }
                                }
                            } else {
                                Log.e("HTTP Response", "Ignored attempt")
                            }
                        }

                        // Transport failures advance currentAttempt like responses. Only the last
                        // counted attempt is reported, and nothing once a result was delivered.
                        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                            if (hasResponse) return
                            // Equality means every counted attempt is already used up, so this
                            // failure is reported as RESPONSE_ERROR and nothing is resent.
                            if (currentAttempt == request.requestsNumber) {
                                errorListener.onErrorResponse(ConnectionError(ConnectionError.ErrorType.RESPONSE_ERROR, t.localizedMessage, "The request was failure, check your params", 0))
                            } else {
                                // Worked case with requestsNumber = 2: the first failure raises
                                // currentAttempt to 1, which is below 2, so a clone is sent. The
                                // second failure raises it to 2, which stops resending and leads
                                // to a report.
                                currentAttempt++
                                if (currentAttempt < request.requestsNumber) {
                                    call.clone().enqueue(this)
                                    return
                                }
                                hasResponse = true
                                // The kind is picked from the message text. A message containing
                                // "I/O error", "timeout" or "timed" (as in "Read timed out") gives
                                // TIME_OUT; any other message, or a null one, gives
                                // CONNECTION_ERROR.
                                if((t.localizedMessage ?: "").contains("I/O error")
                                        || (t.localizedMessage ?: "").contains("timeout")
                                        || (t.localizedMessage ?: "").contains("timed")){
                                    errorListener.onErrorResponse(ConnectionError(ConnectionError.ErrorType.TIME_OUT, t.localizedMessage, "The request was failure, check your params", 0))
                                }else {
                                    errorListener.onErrorResponse(ConnectionError(ConnectionError.ErrorType.CONNECTION_ERROR, t.localizedMessage, "The request was failure, check your params", 0))
                                }

                            }
                        }
                    })
                }
            } else {
                Log.e("HTTP Response", "Ignored request")
            }
        }
    }

    /**
     * Keys and values are form-encoded as UTF-8 in the HashMap's undefined iteration order, so
     * {q=a b} becomes "?q=a+b".
     */
    private fun encodeUrlParams(urlParams: HashMap<String, String>): String {
        var result = "?"

        for ((key, value) in urlParams) {
            val encodedKey = URLEncoder.encode(key, "UTF-8")
            val encodedValue = URLEncoder.encode(value, "UTF-8")

            result += encodedKey + "=" + encodedValue + "&"
        }

        // Drops the trailing '&'. For an empty map it drops the '?' instead and returns an empty
        // string.
        return result.substring(0, result.length - 1)
    }

    /**
     * A new Retrofit and API proxy are built on every makeConnection, because the client they wrap
     * changes with each request's timeout and headers.
     */
    private fun createAPI(): ServicesAPI {
        return createRetrofit().create(ServicesAPI::class.java)
    }

    /**
     * The converter's Gson keeps null fields, unlike mGson.
     */
    private fun createRetrofit(): Retrofit {
        // Retrofit rejects a base URL whose path does not end in '/'. The system property
        // solvivik.api.url, when set, takes the place of every caller's base URL.
        return Retrofit.Builder().baseUrl(System.getProperty("solvivik.api.url", mBaseURL)).client(mRetrofitClient).addConverterFactory(GsonConverterFactory.create(GsonBuilder().serializeNulls().create())).build()
    }

    /**
     * timeout is in milliseconds and bounds connecting and each read separately. In OkHttp, 0
     * means no limit and a negative value makes the builder throw IllegalArgumentException.
     */
    private fun getRetrofitClient(timeout: Int, headers: HashMap<String, String>): OkHttpClient {
        val logger = HttpLoggingInterceptor()
        // Full request and response bodies are logged only when BuildConfig's build type is debug.
        if (BuildConfig.BUILD_TYPE.equals("debug", ignoreCase = true)) {
            logger.level = HttpLoggingInterceptor.Level.BODY
        } else {
            logger.level = HttpLoggingInterceptor.Level.NONE
        }
        if (!headers.isEmpty()) {
            // Headers are added in a network interceptor, so they go on every request sent on the
            // wire, redirects included. The application-level logger sees the request before they
            // are added.
            val httpClient = OkHttpClient.Builder().addInterceptor(logger).addNetworkInterceptor(Interceptor { chain ->
                var request = chain.request()
                for ((key, value) in headers) {
                    // Request customization: add request headers
                    val requestBuilder = request.newBuilder().headers(request.headers()).header(key, value)
                    // header() replaces any existing value with the same name, so the caller's
                    // entry overrides a header of that name already on the request.
                    request = requestBuilder.build()
                }
                if (BuildConfig.BUILD_TYPE.equals("debug", ignoreCase = true)) {
                    Log.v("HTTP Headers", request.headers().toString())
                }
                chain.proceed(request)
            })
                    .connectTimeout(timeout.toLong(), TimeUnit.MILLISECONDS)
                    .readTimeout(timeout.toLong(), TimeUnit.MILLISECONDS)
                    .build()
            return httpClient
        } else {
            val httpClient = OkHttpClient.Builder().addInterceptor(logger)
                    .connectTimeout(timeout.toLong(), TimeUnit.MILLISECONDS)
                    .readTimeout(timeout.toLong(), TimeUnit.MILLISECONDS)
                    .build()
            return httpClient
        }
    }

    /**
     * Returns true only when Android reports an active connected network and a TCP connect
     * succeeds, either to ip:port or, after a failed probe on a port other than 443, to the
     * fallback host on 443. Any exception while waiting yields false.
     */
    private fun isConnected(ip: String, port: Int): Boolean {
        var valid = false
        val manager = mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = manager.activeNetworkInfo
        val es = Executors.newSingleThreadExecutor()
        val call = Callable<Boolean> {
            var result: Boolean
            try {
                val sock = Socket()
                try {
                    val socketAddress = InetSocketAddress(ip, port)
                    // A plain TCP connect with a 1500 ms timeout. Nothing is sent, and finally
                    // closes the socket whether or not it connected.
                    sock.connect(socketAddress, 1500)
                } finally {
                    sock.close()
                }
                result = true
            } catch (e: IOException) {
                // The fallback probe uses port 443, which has no further fallback, so the
                // recursion is at most one level deep. The nested call makes its own executor and
                // is waited on from this probe thread, so a fully failing probe takes about 3000
                // ms plus name resolution.
                if (port == 443) {
                    return@Callable false
                } else {
                    result = isConnected(System.getProperty("solvivik.probe.fallback", "177.233.6.222"), 443)
                }
            }
            result
        }
        try {
            val future = es.submit(call)
            // shutdown right after submit lets the queued probe finish and then releases the
            // thread.
            es.shutdown()
            // && short-circuits: with no active connected network, future.get() is never called
            // and false returns at once, though the probe still runs on its thread.
            if (networkInfo != null && networkInfo.isConnected && future.get()) {
                valid = true
            }
        } catch (e: Exception) {
        }
        return valid
    }
}
