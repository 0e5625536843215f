/*
 * executeService looks up a service code in the static table, fetches the bearer token, and hands
 * call to a shared thread pool, so the blocking request never runs on the calling thread. call
 * builds the URL and the body, executes them with a fresh OkHttp client, and parses the answer
 * into an SPResponse for deliver, which posts the callback to the main looper. The table and the
 * pool are static and shared by every instance; each instance has its own Handler and Gson.
 */
package sr.pago.sdkservices.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvivik.sdkentities.reader.SolviVikDefinitions;
import com.solvivik.storagemanager.repository.AccountRepository;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import sr.pago.sdk.model.responses.SerializableResponse;
import sr.pago.sdkservices.connection.WebServiceListener;
import sr.pago.sdkservices.model.SPResponse;
import sr.pago.sdkservices.utils.Logger;

/**
 * HTTP core of the SDK's numbered services. Each service code names a method, a path whose {n}
 * take the string parameters in order, and the JSON keys of the body array (a body of one request
 * object is sent as that object). The bearer token is the one the account repository holds.
 * The server answers {"success": true, "result": ...} or {"success": false, "error": {code, message}}.
 * A listener typed with a response class (a SerializableResponse) gets the whole answer as its one
 * item; other types get one item per element of "result" (or the one "result" object).
 */
public class ServiceCore {

    private static final String TAG = "ServiceCore";
    /**
     * Content type of request bodies, which only non-GET, non-DELETE calls send.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Threads are created as needed and reused when idle, so parallel calls do not queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Entry layout: [0] HTTP method, [1] path, [2..] body keys in body-array order; an entry with
     * two elements sends body[0] as the whole body.
     */
    private static final Map<Integer, String[]> SERVICES = new HashMap<>();

    static {
        // code -> method, path, body keys
        SERVICES.put(8, new String[]{"GET", "/v1/operations?request_code={0}"});
        SERVICES.put(14, new String[]{"GET", "/v1/operators"});
        SERVICES.put(24, new String[]{"DELETE", "/v1/operators/{0}"});
        SERVICES.put(25, new String[]{"POST", "/v1/operators", "name", "username", "password"});
        SERVICES.put(26, new String[]{"GET", "/v1/notifications"});
        SERVICES.put(27, new String[]{"PUT", "/v1/notifications/{0}", "id", "viewed"});
        SERVICES.put(29, new String[]{"GET", "/v1/account/funds"});
        SERVICES.put(35, new String[]{"POST", "/v1/operations/send", "transaction", "channel", "value"});
        SERVICES.put(36, new String[]{"GET", "/v1/operations/{0}"});
        SERVICES.put(37, new String[]{"PUT", "/v1/operators/{0}", "name", "username", "password"});
        SERVICES.put(41, new String[]{"GET", "/v1/operations/apply-reversal/{0}/system"});
        // The empty first key drops body[0]; body[1] to body[3] go under transaction, prefix and
        // type.
        SERVICES.put(62, new String[]{"POST", "/v1/payment/document", "", "transaction", "prefix", "type"});
        SERVICES.put(73, new String[]{"GET", "/v1/account/status"});
        SERVICES.put(104, new String[]{"GET", "/v1/withdrawals?amount={0}"});
        SERVICES.put(111, new String[]{"POST", "/v1/payment/token", "token"});
        SERVICES.put(301, new String[]{"POST", "/v1/terminals"});
        SERVICES.put(302, new String[]{"PUT", "/v1/terminals/{0}"});
        SERVICES.put(304, new String[]{"GET", "/v1/locations"});
    }

    private final Context context;
    /**
     * Bound to the main looper, so every listener callback runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    public ServiceCore(Context context) {
        this.context = context;
    }

    /**
     * The payments server, chosen as for the SDK's Repository and Connection: "solvivik.api.url"
     * when set (tests point it at this machine), else "scorpion.url.paylink", else the payments host.
     */
    private static String getBaseUrl() {
        // Read on every call, so changing a property affects the next request; call strips the
        // trailing slash.
        return System.getProperty("solvivik.api.url", System.getProperty("scorpion.url.paylink", "https://api.paylink.example/"));
    }

    public void executeService(int serviceId, WebServiceListener listener) {
        executeService(serviceId, listener, null, null);
    }

    /**
     * Runs the call off the main thread and answers the listener on the main thread.
     */
    public void executeService(final int serviceId, final WebServiceListener listener, final Object[] body, final String[] params) {
        // An unknown code is answered at once on the calling thread, not through the handler, with
        // code 0.
        final String[] service = SERVICES.get(serviceId);
        if (service == null) {
            SPResponse response = new SPResponse();
            response.setStatus(false);
            response.setError(SolviVikDefinitions.Error.INVALID_FUNCTION);
            response.setMessage("Servicio no disponible");
            listener.onError(serviceId, response, 0);
            return;
        }
        AccountRepository.Companion.getBearerToken(context, token -> EXECUTOR.submit(() -> call(serviceId, service, token, listener, body, params)));
    }

    /**
     * Runs on a pool thread; the success, server-error and exception paths each end in deliver.
     */
    private void call(int serviceId, String[] service, String token, WebServiceListener listener, Object[] body, String[] params) {
        SPResponse response = new SPResponse();
        // Stays 0 when the request fails before any HTTP answer, e.g. on a connect timeout.
        int code = 0;
        try {
            String path = service[1];
            if (params != null) {
                for (int i = 0; i < params.length; i++) {
                    // Each value is URL-encoded and a null one becomes empty, e.g. "a b" in
                    // /v1/operators/{0} gives /v1/operators/a+b.
                    path = path.replace("{" + i + "}", URLEncoder.encode(params[i] == null ? "" : params[i], "UTF-8"));
                }
            }
            // Trailing slashes are stripped so that a base ending in / joined with /v1/... yields
            // a single slash.
            String url = getBaseUrl().replaceAll("/+$", "") + path;
            RequestBody requestBody = null;
            // OkHttp's method() rejects a body on GET and requires one on POST and PUT, hence no
            // body only for GET and DELETE.
            if (!"GET".equals(service[0]) && !"DELETE".equals(service[0])) {
                requestBody = RequestBody.create(JSON, buildBody(service, body));
            }
            Request.Builder builder = new Request.Builder().url(url).method(service[0], requestBody)
                    .header("Content-Type", "application/json");
            // No Authorization header is sent when the token is null or empty.
            if (token != null && !token.isEmpty()) {
                builder.header("Authorization", "Bearer " + token);
            }
            // Set before sending so that the URL and method reach the listener even when the call
            // throws.
            response.setUrl(url);
            response.setMethod(service[0]);
            Logger.logDebug(TAG, "WS " + serviceId + " endpoint: " + service[0] + " " + url);

            // A new client for each call; a connect or read timeout throws an IOException and
            // lands as NO_INTERNET.
            OkHttpClient client = new OkHttpClient.Builder().connectTimeout(65, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS).build();
            try (Response httpResponse = client.newCall(builder.build()).execute()) {
                code = httpResponse.code();
                // The body is read once and kept in both fields, since an OkHttp body can be
                // consumed only once.
                String raw = httpResponse.body() != null ? httpResponse.body().string() : "";
                response.setRaw(raw);
                response.setBody(raw);
                response.setHeader(httpResponse.headers().toMultimap());
                // An empty body becomes {}; a non-object or malformed body throws and is reported
                // as UNKNOWN, even on an HTTP error status.
                JsonObject json = raw.isEmpty() ? new JsonObject() : JsonParser.parseString(raw).getAsJsonObject();
                // Needs a 2xx status and success missing or true, e.g. 200 with {"success": false}
                // goes to fillError, while 200 with {} succeeds.
                boolean success = httpResponse.isSuccessful()
                        && (!json.has("success") || json.get("success").getAsBoolean());
                if (success) {
                    response.setItems(parseItems(json, itemType(listener)));
                    deliver(listener, serviceId, response, code, true);
                } else {
                    fillError(response, json, code);
                    deliver(listener, serviceId, response, code, false);
                }
            }
        } catch (IOException | RuntimeException e) {
            Logger.logWarning(TAG, "WS " + serviceId + " failed: " + e);
            response.setStatus(false);
            // I/O failures, timeouts included, map to NO_INTERNET; any runtime failure, such as
            // bad JSON, maps to UNKNOWN.
            response.setError(e instanceof IOException ? SolviVikDefinitions.Error.NO_INTERNET : SolviVikDefinitions.Error.UNKNOWN);
            response.setMessage(e.getMessage());
            deliver(listener, serviceId, response, code, false);
        }
    }

    private String buildBody(String[] service, Object[] body) {
        if (body == null) {
            return "{}";
        }
        if (service.length == 2) {
            return gson.toJson(body[0]);
        }
        JsonObject json = new JsonObject();
        // Keys pair with body values by position and the loop stops at the shorter list, e.g. code
        // 25 with {"N","u","p"} gives {"name":"N","username":"u","password":"p"}.
        for (int i = 2; i < service.length && i - 2 < body.length; i++) {
            if (!service[i].isEmpty()) {
                json.add(service[i], gson.toJsonTree(body[i - 2]));
            }
        }
        return gson.toJson(json);
    }

    private Type itemType(WebServiceListener listener) {
        // Only the interfaces that the listener's own class implements are checked; a lambda or an
        // inherited implementation yields null and, in parseItems, no items.
        for (Type type : listener.getClass().getGenericInterfaces()) {
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == WebServiceListener.class) {
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        return null;
    }

    private ArrayList parseItems(JsonObject json, Type type) {
        ArrayList items = new ArrayList();
        // A null or parameterized item type gives an empty list.
        if (!(type instanceof Class)) {
            return items;
        }
        Class itemClass = (Class) type;
        if (itemClass == String.class) {
            items.add(json.toString());
        } else if (SerializableResponse.class.isAssignableFrom(itemClass)) {
            items.add(gson.fromJson(json, itemClass));
        } else {
            // For other types, a result of [{..},{..}] gives two items, an object gives one, and a
            // missing or null result gives none.
            JsonElement result = json.get("result");
            if (result != null && result.isJsonArray()) {
                for (JsonElement element : (JsonArray) result) {
                    items.add(gson.fromJson(element, itemClass));
                }
            } else if (result != null && !result.isJsonNull()) {
                items.add(gson.fromJson(result, itemClass));
            }
        }
        return items;
    }

    private void fillError(SPResponse response, JsonObject json, int code) {
        response.setStatus(false);
        // Without an error object, the message falls back to the HTTP status, e.g. "Error 500".
        JsonObject error = json.has("error") && json.get("error").isJsonObject() ? json.getAsJsonObject("error") : new JsonObject();
        String errorCode = error.has("code") ? error.get("code").getAsString() : null;
        response.setCode(errorCode);
        response.setMessage(error.has("message") ? error.get("message").getAsString() : "Error " + code);
        // A 401 defaults to TOKEN_EXPIRED; an error code equal to a constant name overrides that
        // default, whatever the status.
        SolviVikDefinitions.Error type = code == 401 ? SolviVikDefinitions.Error.TOKEN_EXPIRED : SolviVikDefinitions.Error.UNKNOWN;
        for (SolviVikDefinitions.Error value : SolviVikDefinitions.Error.values()) {
            if (value.name().equals(errorCode)) {
                type = value;
            }
        }
        response.setError(type);
    }

    private void deliver(WebServiceListener listener, int serviceId, SPResponse response, int code, boolean success) {
        handler.post(() -> {
            if (success) {
                listener.onSuccess(serviceId, response, code);
            } else {
                listener.onError(serviceId, response, code);
            }
        });
    }
}
