/*
 * Runs an embedded NanoHTTPD server on the device's Wi-Fi address so that a client on the same
 * network can check the connection, start a charge, poll status and cancel a payment through /v1/
 * endpoints. Each request reaches serve, which checks headers, hands payment actions to the
 * TerminalListener and wraps every reply in a WebServerResponse JSON envelope with CORS headers. A
 * broadcast receiver registered at construction refreshes the IP and SSID on Wi-Fi changes, stores
 * them through Global and notifies the listener when they differ. The listener must be set before
 * startServer and before any network broadcast arrives, since both paths call it. stopServer
 * unregisters the receiver and startServer registers a new one.
 */
package sr.pago.sdk.webserver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.solvivik.sdkentities.reader.SolviVikDefinitions;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.Response.Status;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

import sr.pago.sdk.SolviVikTP;
import sr.pago.sdk.interfaces.TMPaymentListener;
import sr.pago.sdk.interfaces.TerminalListener;
import sr.pago.sdk.model.TerminalChargeRS;
import sr.pago.sdkservices.object.Global;
import sr.pago.sdk.utils.Logger;

public class AndroidWebServer<T> extends NanoHTTPD {

    private static final String TAG = "AndroidWebServer";
    /**
     * Static, so one started flag is shared by every instance in the process; a second instance
     * sees the first one's state and gets ALREADY_STARTED.
     */
    private static boolean isStarted = false;
    private Context appContext;
    private WifiManager wifiManager;
    private BroadcastReceiver broadcastReceiverNetworkState;
    private ExecutorService backgroundExecutor;
    /**
     * Created in the constructor, so it binds to the Looper of the constructing thread, which must
     * have one.
     */
    private Handler handler;
    private CountDownLatch countDownLatch = null;
    private TerminalListener terminalListener;

    /**
     * port fixes where NanoHTTPD will listen. The receiver is registered right away, so stopServer
     * is what later unregisters it.
     */
    public AndroidWebServer(int port, Context context) {
        super(port);
        this.appContext = context;
        handler = new Handler();
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        countDownLatch = new CountDownLatch(1);
        initBroadcastReceiverNetworkStateChanged();
    }

    /**
     * Starts a HTTP server to given port.
     * Errors are reported through the terminal listener.
     */
    public void startServer(int port) {
        // A prior stopServer clears the receiver, so it is registered again here before starting.
        if (broadcastReceiverNetworkState == null) {
            initBroadcastReceiverNetworkStateChanged();
        }
        // The checks run in order: Wi-Fi, then already started, then port range. Without Wi-Fi,
        // NO_WIFI is reported even when the server is already running.
        if (isConnectedInWifi()) {
            if (!isStarted) {
                // Accepts only 1001 to 9998, so 8080 passes and 1000 fails. The server listens on
                // the constructor's port; this argument is only range-checked and reported to the
                // listener.
                if (port > 1000 && port < 9999) {
                    try {
                        // start throws when the socket cannot be bound, for example when the port
                        // is taken, and that is reported as PORT_UNAVAILABLE.
                        super.start();
                        this.isStarted = true;
                        // getIpAccess also stores the IP and may fire onIpUpdated before this
                        // callback runs.
                        this.terminalListener.onTerminalModeStarted(getIpAccess(), port);
                    } catch (Exception e) {
                        e.printStackTrace();
                        terminalListener.onError(SolviVikDefinitions.TerminalError.PORT_UNAVAILABLE);
                    }
                } else {
                    terminalListener.onError(SolviVikDefinitions.TerminalError.INVALID_PORT);
                }
            } else {
                terminalListener.onError(SolviVikDefinitions.TerminalError.ALREADY_STARTED);
            }
        } else {
            terminalListener.onError(SolviVikDefinitions.TerminalError.NO_WIFI);
        }
    }

    /**
     * Stops server and all its connections
     */
    public void stopServer() {
        if (isStarted) {
            // Stops the listening socket and its connections; the flag is reset so startServer can
            // run again.
            super.stop();
            this.isStarted = false;
        }

        if (broadcastReceiverNetworkState != null) {
            try {
                // Failures here are printed and ignored, so the receiver field is still cleared.
                appContext.unregisterReceiver(broadcastReceiverNetworkState);
            } catch (Exception e) {
                e.printStackTrace();
            }
            broadcastReceiverNetworkState = null;
        }
    }

    /**
     * @return device IP address actually in use
     */
    public String getIp() {
        // Goes through getIpAccess, so calling it also stores the IP and may notify the listener.
        return getIpAccess();
    }

    /**
     * @return device SSID
     */
    public String getWifiSsid() {
        // Goes through getSSID, so calling it also stores the SSID and may notify the listener.
        return getSSID();
    }

    /**
     * Called on a NanoHTTPD worker thread for each request. Routes by exact URI and then by
     * method. Any unmatched path or method gets 400 with "El servicio no existe", and OPTIONS on a
     * known path gets an empty 200 body for CORS preflight.
     */
    @Override
    public Response serve(IHTTPSession session) {
        Logger.logDebug(TAG, "getMethod() "+session.getMethod()+"]");
        Logger.logDebug(TAG, "getUri() "+session.getUri()+"]");
        Logger.logDebug(TAG, "getHeaders() "+session.getHeaders()+"]");

        // Comprueba conexión con POS
        if (session.getUri().equals("/v1/connect")) {
            // Handled before header validation so a client can probe without credentials. GET gets
            // success true; any other method gets the body "{}", since Gson drops the null fields.
            if (session.getMethod().equals(Method.GET)) {
                return buildResponse(Status.OK, true, null, null, null);
            }

            return buildResponse(Status.OK, null, null, null, null);
        }
        // Valida headers
        if (!validateHeaders(session.getHeaders()) && !session.getMethod().equals(Method.OPTIONS)) {
            // OPTIONS is exempt so browser preflight requests, which lack these headers, still
            // succeed.
            Response badHeaders = buildResponse(Status.BAD_REQUEST, false, "BAD_HEADERS", "Faltan headers o son inválidos", null);
            // The body of this request is left unread, so the connection cannot carry the next one.
            badHeaders.closeConnection(true);
            return badHeaders;
        }

        switch (session.getUri()) {
            /**
             ******************
             * POST (charge) *
             *******************/
            case "/v1/charge":
                // Blocks this request thread until the listener answers the charge.
                if (Method.POST.equals(session.getMethod())) {
                    Map<String, String> files = new HashMap<>();
                    final Response[] responses = new Response[1];

                    try {
                        // For a non-form POST, NanoHTTPD stores the raw body under the "postData"
                        // key.
                        session.parseBody(files);
                        String postBody = files.get("postData");

                        Logger.logDebug(TAG, "Body -> " + postBody);

                        // Gson returns null for a missing or empty body, which is answered with
                        // 400. Malformed JSON throws JsonParseException and reaches the same 400
                        // through the catch.
                        TerminalChargeRS chargeRequest = new Gson().fromJson(postBody, TerminalChargeRS.class);
                        if (chargeRequest == null) {
                            return buildResponse(Status.BAD_REQUEST, false, "BAD_REQUEST", "Error en el cuerpo de la petición", null);
                        }

                        // A fresh latch per request, so concurrent charges each wait for their own
                        // callback. The one-element array carries the reply out of the anonymous
                        // listener.
                        final CountDownLatch countDownLatch = new CountDownLatch(1);
                        // The listener must call onPaymentAccepted or onPaymentDeclined, possibly
                        // from another thread. await has no timeout, so the HTTP reply waits until
                        // one of them is called.
                        terminalListener.onPaymentReceived(chargeRequest.getToken(), new TMPaymentListener() {

                            @Override
                            public void onPaymentAccepted() {
                                Logger.logWarning(TAG, "onPaymentAccepted");
                                responses[0] = buildResponse(Status.OK, true, "PAYMENT_PROCESS_STARTED", "Pago iniciado", null);
                                Logger.logWarning(TAG, "onPaymentAccepted -> created response");
                                countDownLatch.countDown();
                                Logger.logWarning(TAG, "onPaymentAccepted -> countedDown");
                            }

                            @Override
                            public void onPaymentDeclined(SolviVikDefinitions.TerminalError error) {
                                Logger.logWarning(TAG, "onPaymentDeclined");
                                // Declines still return HTTP 200; the failure shows as success
                                // false with the error name as code.
                                responses[0] =  buildResponse(Status.OK, false, error.name(), null, null);
                                Logger.logWarning(TAG, "onPaymentDeclined -> created response");
                                countDownLatch.countDown();
                                Logger.logWarning(TAG, "onPaymentDeclined -> countedDown");
                            }
                        });
                        Logger.logWarning(TAG, "charge -> about to await");
                        // countDown runs after responses[0] is set, and the latch makes that write
                        // visible to this thread.
                        countDownLatch.await();

                        Logger.logWarning(TAG, "charge -> about to return");

                        return responses[0];

                    } catch (IOException | ResponseException | InterruptedException | JsonParseException ioe) {
                        return buildResponse(Status.BAD_REQUEST, false, "BAD_REQUEST", "Error en el cuerpo de la petición", null);
                    }
                }

                if (Method.OPTIONS.equals(session.getMethod())) {
                    return buildResponse(Status.OK, null, null, null, null);
                }

                return buildResponse(Status.BAD_REQUEST, false, "BAD_REQUEST", "El servicio no existe", null);

            /**
             ******************
             * GET (Status) *
             *******************/
            case "/v1/status":
                // Reports the SDK's last payment state. The latest transaction JSON is only used
                // when that state is ON_PAYMENT_SUCCESS.
                if (Method.GET.equals(session.getMethod())) {
                    SolviVikDefinitions.Status lastStatus = SolviVikTP.getInstance().getLastStatus();
                    String lastTransaction = SolviVikTP.getInstance().getLastTransaction();
                    JsonObject recipe = null;
                    Gson gson = new Gson();

                    try {
                        // Expects {"result":{"recipe":{...}}}. A null or unparsable transaction, a
                        // missing key or a non-object value all land in the catch and leave recipe
                        // null.
                        recipe = (JsonObject) ((JsonObject) gson.fromJson(lastTransaction, JsonObject.class).get("result")).get("recipe");
                    } catch (Exception e) {
                        recipe = null;
                    }

                    if (lastStatus != null){
                        switch (lastStatus) {
                            case ON_PAYMENT_ERROR:
                                // Payment errors are still HTTP 200, with success false and the
                                // reader's message.
                                return buildResponse(Status.OK, false, lastStatus.name(), SolviVikTP.getInstance().getReader().getErrorMessage(), null);
                            case ON_PAYMENT_SUCCESS:
                                // An unchecked cast puts the JsonObject into detail, and Gson
                                // writes it as nested JSON.
                                return buildResponse(Status.OK, true, lastStatus.name(), "Pago aprobado", (T) recipe);
                            default:
                                return buildResponse(Status.OK, true, lastStatus.name(), null, null);
                        }
                    } else {
                        // When no state has been recorded yet, the reply is READER_READY.
                        return buildResponse(Status.OK, true, "READER_READY", null, null);
                    }
                }

                if (Method.OPTIONS.equals(session.getMethod())) {
                    return buildResponse(Status.OK, null, null, null, null);
                }

                return buildResponse(Status.BAD_REQUEST, false, "BAD_REQUEST", "El servicio no existe", null);

            /**
             ******************
             * GET (Cancel) *
             *******************/
            case "/v1/cancel":
                if (Method.GET.equals(session.getMethod())) {
                    // Cancellation is signalled to the listener and acknowledged at once; the
                    // reply neither waits for nor reflects its outcome.
                    terminalListener.onCancelPayment();
                    return buildResponse(Status.OK, true, "PAYMENT_CANCELED", "Pago cancelado", null);
                }

                if (Method.OPTIONS.equals(session.getMethod())) {
                    return buildResponse(Status.OK, null, null, null, null);
                }

                return buildResponse(Status.BAD_REQUEST, false, "BAD_REQUEST", "El servicio no existe", null);

            // Default case
            default:
                return buildResponse(Status.BAD_REQUEST, false, "BAD_REQUEST", "El servicio no existe", null);
        }
    }

    /**
     * Every reply goes through here. The envelope is serialised to JSON, sent with a fixed length
     * as application/json and given the CORS headers. Passing success null gives the body "{}".
     */
    private Response buildResponse(Status status, Boolean success, String code, String message, T detail) {
        return setHeaders(newFixedLengthResponse(status, "application/json", responseObjToJson(new WebServerResponse<>(success, code, message, detail))));
    }

    private String responseObjToJson(WebServerResponse response) {
        return new Gson().toJson(response);
    }

    /**
     * Allows any origin; browsers may cache a preflight answer for 1000 seconds.
     */
    private Response setHeaders(Response rsp) {
        rsp.addHeader("Access-Control-Allow-Origin", "*");
        rsp.addHeader("Access-Control-Allow-Methods", "POST, GET, OPTIONS");
        rsp.addHeader("Access-Control-Max-Age", "1000");
        rsp.addHeader("Access-Control-Allow-Headers", "Content-Type, Accept, X-Requested-With, Session, " +
                "Authorization, X-User-Agent");

        Logger.logWarning(TAG, "setHeaders -> returning");
        return rsp;
    }

    /**
     * Only the presence of each header is checked, not its value. Names are lower-case because
     * NanoHTTPD stores incoming header names in lower case.
     */
    private boolean validateHeaders(Map<String, String> requestHeaders) {
        return requestHeaders.containsKey("content-type")
                && requestHeaders.containsKey("authorization")
                && requestHeaders.containsKey("x-user-agent");
    }

    private String getIpAccess() {

        final int ip = wifiManager.getConnectionInfo().getIpAddress();
        final String textIp = String.format("%d.%d.%d.%d", (ip & 0xff), (ip >> 8 & 0xff), (ip >> 16 & 0xff), (ip >> 24 & 0xff));

        Logger.logDebug(TAG,"getIpAccess -> " + textIp);

        // Every read of the IP also persists it and notifies the listener on a change.
        ipChanged(textIp);

        return textIp;
    }

    private void ipChanged(String newIp) {
        // Compared with the last value stored under key_terminal_ip, so the listener hears only
        // changes. The new value is stored before the listener is notified.
        if (!newIp.equals(Global.getStringKey(appContext, "key_terminal_ip"))) {
            // The ip changed
            Global.setStringKey(appContext, "key_terminal_ip", newIp);
            terminalListener.onIpUpdated(newIp);
        }
    }

    private String getSSID() {
        // The SSID is passed on exactly as WifiManager reports it, without removing quotes or
        // placeholder text.
        String ssid = wifiManager.getConnectionInfo().getSSID();
        Logger.logDebug(TAG, "getSSID -> " + ssid);
        ssidChanged(ssid);
        return ssid;
    }

    private void ssidChanged(String newSsid) {
        // Same pattern as ipChanged, using the key_terminal_device_ssid entry.
        if (!newSsid.equals(Global.getStringKey(appContext, "key_terminal_device_ssid"))) {
            // The ssid changed
            Global.setStringKey(appContext, "key_terminal_device_ssid", newSsid);
            terminalListener.onSsidUpdated(newSsid);
        }
    }

    /**
     * Requires an available, connected active network whose type name is "WIFI", with Wi-Fi
     * switched on; mobile data alone fails.
     */
    private boolean isConnectedInWifi() {

        ConnectivityManager cm = (ConnectivityManager) appContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if (activeNetwork != null) {
            if (activeNetwork.isAvailable()
                    && activeNetwork.isConnected()
                    && wifiManager.isWifiEnabled()
                    && activeNetwork.getTypeName().equals("WIFI")) { // connected to wifi

                return true;
            }
        }

        return false;
    }

    // <editor-fold defaultstate="collapsed" desc="Broadcast Receiver">
    private void initBroadcastReceiverNetworkStateChanged() {
        // Listens for Wi-Fi on/off changes and connection changes. Each broadcast re-reads the IP
        // and SSID, which stores and reports any change.
        final IntentFilter filters = new IntentFilter();
        filters.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filters.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

        broadcastReceiverNetworkState = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // onReceive runs on the main thread, so listener callbacks fired from here run
                // there too.
                getIpAccess();
                getSSID();
            }
        };

        // Registers BroadcastReceiver to track network connection changes.
        appContext.registerReceiver(broadcastReceiverNetworkState, filters);
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Utility methods">
    private void runOnUiThread(Runnable action) {
        // Posts to the Looper of the thread that built this object.
        handler.post(action);
    }

    private void runInBackground(Runnable action) {
        backgroundExecutor.submit(action);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Getters - Setters">
    public boolean isServerStarted() {
        // Reads the shared static flag, so it reflects a server started by any instance in the
        // process.
        return isStarted;
    }

    public void setTerminalListener(TerminalListener listener) {
        this.terminalListener = listener;
    }

    /**
     * Same effect as setTerminalListener. It affects requests and broadcasts handled after the
     * call; a charge already waiting still depends on the listener it was sent to.
     */
    public void updateTerminalListener(TerminalListener listener) {
        this.terminalListener = listener;
    }
    // </editor-fold>

}
