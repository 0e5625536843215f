/*
 * Each handler follows the same path: esMio filters by prefix, peticion or transaccion builds a
 * WSMessage header from the session fields, campo adds subfields, enviar sends it, and procesar
 * logs the reply and turns its code into an event. The session fields are shared by all handlers
 * and reach preferences only through saveSession. The constructor leaves them null and zero, so
 * loadSession must run to restore a session after a restart. Handlers for requests that move money
 * take a fresh STAN, and some success callbacks update session state before posting.
 */
package mx.welrivex.scorpion.smart.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mx.welrivex.scorpion.Constants;
import mx.welrivex.scorpion.api.SmartMonitorService;
import mx.welrivex.scorpion.api.events.SesionSmartInvalidaResponse;
import mx.welrivex.scorpion.api.events.SesionSmartValidaResponse;
import mx.welrivex.scorpion.smart.SmartConstants;
import mx.welrivex.scorpion.smart.api.events.ApiSmartRequestEvent;
import mx.welrivex.scorpion.smart.api.events.AutenticacionRequestEvent;
import mx.welrivex.scorpion.smart.api.events.AutenticacionResponseEvent;
import mx.welrivex.scorpion.smart.api.events.CambioContraseniaRequestEvent;
import mx.welrivex.scorpion.smart.api.events.CambioContraseniaResponseEvent;
import mx.welrivex.scorpion.smart.api.events.CancelacionRequestEvent;
import mx.welrivex.scorpion.smart.api.events.CancelacionResponseEvent;
import mx.welrivex.scorpion.smart.api.events.CatalogosRequestEvent;
import mx.welrivex.scorpion.smart.api.events.CatalogosResponseEvent;
import mx.welrivex.scorpion.smart.api.events.CodigoDesconocidoResponseEvent;
import mx.welrivex.scorpion.smart.api.events.ConsultaSaldoPorCobrarRequestEvent;
import mx.welrivex.scorpion.smart.api.events.ConsultaSaldoPorCobrarResponseEvent;
import mx.welrivex.scorpion.smart.api.events.ConsultaSaldoRequestEvent;
import mx.welrivex.scorpion.smart.api.events.ConsultaSaldoResponseEvent;
import mx.welrivex.scorpion.smart.api.events.InicializacionLlavesRequestEvent;
import mx.welrivex.scorpion.smart.api.events.InicializacionLlavesResponseEvent;
import mx.welrivex.scorpion.smart.api.events.RecuperarPasswordRequestEvent;
import mx.welrivex.scorpion.smart.api.events.RecuperarPasswordResponseEvent;
import mx.welrivex.scorpion.smart.api.events.RespuestaDenegadaResponseEvent;
import mx.welrivex.scorpion.smart.api.events.RestablecerPasswordResponseEvent;
import mx.welrivex.scorpion.smart.api.events.ReversoRequestEvent;
import mx.welrivex.scorpion.smart.api.events.ReversoResponseEvent;
import mx.welrivex.scorpion.smart.api.events.ServicioNoDisponibleResponseEvent;
import mx.welrivex.scorpion.smart.api.events.SesionSmartLogoutRequestEvent;
import mx.welrivex.scorpion.smart.api.events.SinRespuestaAutorizadorResponseEvent;
import mx.welrivex.scorpion.smart.api.events.SmartRequestEvent;
import mx.welrivex.scorpion.smart.api.events.SmartResponseEvent;
import mx.welrivex.scorpion.smart.api.events.SolicitudPasswordRequestEvent;
import mx.welrivex.scorpion.smart.api.events.SolicitudPasswordResponseEvent;
import mx.welrivex.scorpion.smart.api.events.UltimaTransaccionRequestEvent;
import mx.welrivex.scorpion.smart.api.events.UltimaTransaccionResponseEvent;
import mx.welrivex.scorpion.smart.api.events.UsuarioDesconocidoResponseEvent;
import mx.welrivex.scorpion.smart.api.events.VentaRequestEvent;
import mx.welrivex.scorpion.smart.api.events.VentaResponseEvent;
import mx.welrivex.scorpion.smart.api.events.VentaSaldoTAERequestEvent;
import mx.welrivex.scorpion.smart.api.events.VentaSaldoTAEResponseEvent;
import mx.welrivex.scorpion.smart.model.BolsaSaldo;
import mx.welrivex.scorpion.smart.model.Catalogo;
import mx.welrivex.scorpion.smart.model.WSMessage;
import mx.welrivex.util.otto.BusProvider;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

/**
 * Access to the smart platform (airtime and card sales). It keeps the smart session in
 * preferences (keys prefixed with prefix) and answers on the bus: each smart request event whose
 * prefix is this one's becomes a WSMessage of its TY_ type posted through SmartService; the reply's
 * respCode picks the event posted (RC_ codes of SmartConstants): 00 the request's own response
 * event, 01/02 RespuestaDenegada, 04 SinRespuestaAutorizador, 07 ServicioNoDisponible, 09
 * RestablecerPassword, 10 UsuarioDesconocido, any other CodigoDesconocido. Every reply is logged
 * through SmartMonitorService.
 */
public class ApiSmart {

    /**
     * One preferences file holds the sessions of all prefixes; the prefix on each key keeps them
     * apart, so two instances with different prefixes never overwrite each other's values.
     */
    static final String PREFERENCES = "scorpion_smart";

    /**
     * Compiled once for the class and shared by every parse; leerCatalogos and the balance handler
     * use them to skip lines that don't fit.
     */
    private static final Pattern BOLSA_SALDO = Pattern.compile(SmartConstants.REGEX_BOLSA_SALDO);
    private static final Pattern CATALOGO = Pattern.compile(SmartConstants.REGEX_CATALOGO);

    private final Context context;
    private final BusProvider busProvider;
    private final String prefix;
    private final SmartService smartService;
    private final SmartMonitorService monitorService;

    /**
     * Session state: a null username means no session, as isSessionOpen shows. These fields fill
     * every request header through peticion and are persisted only by saveSession.
     */
    public String username;
    public String lastRefClientNum;
    public List<Catalogo> catalogos;
    String clientId;
    String pos;
    String randomKey;
    String lastServerKey;
    /**
     * Last STAN handed out, 0 before the first transaction; transaccion keeps it within 1..999999.
     */
    long stan;

    public ApiSmart(Context context, BusProvider busProvider, String prefix) {
        this.context = context;
        this.busProvider = busProvider;
        this.prefix = prefix;
        Gson gson = new Gson();
        // One HTTP client is shared by both Retrofit instances, so they share its connection pool.
        OkHttpClient client = new OkHttpClient.Builder().build();
        // Replies are handled on the main thread, as Retrofit does on a device, so a screen that
        // posts a request in onCreate and registers in onResume still gets the answer.
        Executor mainThread = new Handler(Looper.getMainLooper())::post;
        this.smartService = new Retrofit.Builder()
                .baseUrl(SmartConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .callbackExecutor(mainThread)
                .build()
                .create(SmartService.class);
        this.monitorService = new Retrofit.Builder()
                .baseUrl(Constants.MONITOR_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .callbackExecutor(mainThread)
                .build()
                .create(SmartMonitorService.class);
        // Registering last means no event can reach a handler before both services and the fields
        // above are set.
        busProvider.register(this);
    }

    /*
     * SESSION
     */

    private SharedPreferences preferences() {
        // Opened on every load and save instead of being cached in a field.
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Restores the session for this prefix; absent keys give null and a STAN of 0, which is the
     * same as having no session and no transaction yet.
     */
    public void loadSession() {
        SharedPreferences prefs = preferences();
        username = prefs.getString(prefix + SmartConstants.K_USER_NAME, null);
        clientId = prefs.getString(prefix + SmartConstants.K_CLIENT_ID, null);
        pos = prefs.getString(prefix + SmartConstants.K_SERIAL_POS, null);
        randomKey = prefs.getString(prefix + SmartConstants.K_RANDOM_KEY, null);
        lastServerKey = prefs.getString(prefix + SmartConstants.K_LAST_SERVER_KEY, null);
        lastRefClientNum = prefs.getString(prefix + SmartConstants.K_LAST_REF_CLIENT_NUM, null);
        stan = prefs.getLong(prefix + SmartConstants.K_STAN, 0);
    }

    public void saveSession() {
        // apply writes asynchronously, so the in-memory fields hold the current values until it
        // completes; SharedPreferences treats a null string as removing that key.
        preferences().edit()
                .putString(prefix + SmartConstants.K_USER_NAME, username)
                .putString(prefix + SmartConstants.K_CLIENT_ID, clientId)
                .putString(prefix + SmartConstants.K_SERIAL_POS, pos)
                .putString(prefix + SmartConstants.K_RANDOM_KEY, randomKey)
                .putString(prefix + SmartConstants.K_LAST_SERVER_KEY, lastServerKey)
                .putString(prefix + SmartConstants.K_LAST_REF_CLIENT_NUM, lastRefClientNum)
                .putLong(prefix + SmartConstants.K_STAN, stan)
                .apply();
    }

    /**
     * Forgets the user of the session (and the client and key it logged in with); the STAN
     * counter and the device keys stay.
     */
    public void clearSession() {
        // lastRefClientNum also stays, so the last sale's reference is still known after a logout.
        username = null;
        clientId = null;
        pos = null;
        randomKey = null;
        // Saving writes the nulls through, so loadSession after a restart also finds no session.
        saveSession();
    }

    public boolean isSessionOpen() {
        return username != null;
    }

    public String getClientID() {
        return clientId;
    }

    /*
     * REQUESTS
     */

    private interface Exito {
        /**
         * Runs only for answer code 00; it may throw, and the exception then leaves procesar too.
         */
        void onExito(WSMessage respuesta) throws Exception;
    }

    private boolean esMio(ApiSmartRequestEvent event) {
        // An instance answers only events carrying its own prefix, so instances with different
        // prefixes can listen on the same bus without answering each other's requests.
        return prefix.equals(event.prefix);
    }

    private SmartRequestEvent peticion(String tipo) {
        // The header comes from the current session; handlers that act before or outside a session
        // overwrite user and clientId on the returned request. No STAN is set here.
        SmartRequestEvent request = new SmartRequestEvent();
        request.wsMessage.header.type = tipo;
        request.wsMessage.header.clientId = clientId;
        request.wsMessage.header.user = username;
        request.wsMessage.header.pos = pos;
        return request;
    }

    /**
     * A request that moves money carries a new STAN (6 digits, kept across sessions).
     */
    private SmartRequestEvent transaccion(String tipo) {
        SmartRequestEvent request = peticion(tipo);
        // Wraps after 999999 back to 1 and never yields 0: 0 gives 1, 41 gives 42, and 999999
        // gives 0 + 1 = 1.
        stan = stan % 999999 + 1;
        // Saved before the request goes out, so a STAN already sent is not handed out again if the
        // app stops before the reply.
        saveSession();
        // Zero-padded to six digits: 42 becomes 000042.
        request.wsMessage.header.stan = String.format("%06d", stan);
        return request;
    }

    private void campo(SmartRequestEvent request, String id, String valor) {
        // Null values are left out of the subfields map instead of being sent as null, so optional
        // event fields can be passed straight in.
        if (valor != null) {
            request.wsMessage.message.subCamposText.put(id, valor);
        }
    }

    private void enviar(SmartRequestEvent request, Exito exito) {
        // The reply body goes to procesar together with its request, so every answer code is
        // handled in one place for all handlers.
        smartService.request(request.wsMessage).enqueue(new SmartResponseProcessor<WSMessage>(
                busProvider, request, response -> procesar(request, response.body(), exito)).createCallback());
    }

    /**
     * Posts the event for the reply's answer code (see the class comment).
     */
    void procesar(SmartRequestEvent request, WSMessage respuesta, Exito exito) throws Exception {
        // A reply without a header counts as having no code.
        String codigo = respuesta.header != null ? respuesta.header.respCode : null;
        String mensaje = respuesta.header != null ? respuesta.header.respMessage : null;
        // The reply is logged before the code is checked, so a reply without a code still reaches
        // the monitor.
        registrar(request, respuesta, codigo, mensaje);
        if (codigo == null) {
            // Throwing here keeps the switch from running with a null code, and lets publicar read
            // header.respCode without a null check.
            throw new IllegalStateException("Respuesta sin codigo");
        }
        switch (codigo) {
            case SmartConstants.RC_PETICION_PROCESADA_CORRECTAMENTE:
                // Only code 00 runs the handler's success callback; every other code posts a
                // generic event instead, with the request attached so a listener can tell which
                // call it answers.
                exito.onExito(respuesta);
                break;
            case SmartConstants.RC_PETICION_DENEGADA_AUTORIZADOR:
            case SmartConstants.RC_PETICION_DENEGADA_SMART: {
                RespuestaDenegadaResponseEvent event = new RespuestaDenegadaResponseEvent();
                event.mensaje = mensaje;
                publicar(event, request, respuesta);
                break;
            }
            case SmartConstants.RC_SIN_RESPUESTA_AUTORIZADOR:
                publicar(new SinRespuestaAutorizadorResponseEvent(), request, respuesta);
                break;
            case SmartConstants.RC_SERVICIO_NO_DISPONIBLE: {
                ServicioNoDisponibleResponseEvent event = new ServicioNoDisponibleResponseEvent();
                event.mensaje = mensaje;
                publicar(event, request, respuesta);
                break;
            }
            case SmartConstants.RC_USUARIO_DESCONOCIDO:
                publicar(new UsuarioDesconocidoResponseEvent(), request, respuesta);
                break;
            case SmartConstants.RC_RESTABLECER_PASSWORD:
                // The login was accepted, but the user must set a new password, sent as this user.
                username = request.wsMessage.header.user;
                clientId = request.wsMessage.header.clientId;
                pos = request.wsMessage.header.pos;
                publicar(new RestablecerPasswordResponseEvent(), request, respuesta);
                break;
            default:
                // Any code not listed above, such as 03, posts CodigoDesconocido carrying the code
                // and the message.
                publicar(new CodigoDesconocidoResponseEvent(codigo, mensaje), request, respuesta);
        }
    }

    private void publicar(SmartResponseEvent event, SmartRequestEvent request, WSMessage respuesta) {
        // Every response event carries the raw reply and its request; respCode is read without a
        // null check, which holds because procesar has already thrown for a reply without a
        // header.
        event.wsMessage = respuesta;
        event.requestEvent = request;
        event.codigo = respuesta.header.respCode;
        busProvider.post(event);
    }

    private static String campo(WSMessage respuesta, String id) {
        // Returns null when the reply has no message, no subfields map or no entry under id, so
        // success callbacks can read optional fields without checks.
        return respuesta.message != null && respuesta.message.subCamposText != null
                ? respuesta.message.subCamposText.get(id) : null;
    }

    /**
     * Every reply goes to the monitor; its answer is not waited for.
     */
    private void registrar(SmartRequestEvent request, WSMessage respuesta, String codigo, String mensaje) {
        // The reply's refClientNum, if any, is logged as the reference.
        String referencia = respuesta.message != null ? respuesta.message.refClientNum : null;
        // The type and clientId come from the request header, so a login is logged with the client
        // it tried, not the session's.
        monitorService.postLogEntry(request.wsMessage.header.type, request.wsMessage.header.clientId, referencia, codigo, mensaje)
                .enqueue(ignorar());
    }

    private static Callback<Void> ignorar() {
        return new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Monitor failures are only logged at debug level and never reach the bus or the
                // user.
                Timber.d(t, "monitor");
            }
        };
    }

    /**
     * A good login opens the session and registers it with the monitor, which answers whether
     * the user may work here (SesionSmartValidaResponse) or already has a session elsewhere
     * (SesionSmartInvalidaResponse).
     */
    @Subscribe
    public void onAutenticacionRequest(AutenticacionRequestEvent event) {
        if (!esMio(event)) {
            return;
        }
        // The header takes the credentials from the event, since no session is open yet.
        SmartRequestEvent request = peticion(SmartConstants.TY_AUTENTICACION);
        request.wsMessage.header.clientId = event.clientId;
        request.wsMessage.header.user = event.username;
        request.wsMessage.header.pos = event.pos;
        campo(request, SmartConstants.ID_USER_NAME, event.username);
        campo(request, SmartConstants.ID_USER_PASSW, event.password);
        // Session fields change only on code 00; a denied login leaves the previous session
        // untouched.
        enviar(request, respuesta -> {
            username = event.username;
            clientId = event.clientId;
            pos = event.pos;
            // randomKey becomes null if the reply lacks the field.
            randomKey = campo(respuesta, SmartConstants.ID_RANDOM_KEY);
            // Saved before the response event is posted, so a listener that reads the session sees
            // the new values.
            saveSession();
            AutenticacionResponseEvent responseEvent = new AutenticacionResponseEvent();
            responseEvent.usuario = event.username;
            publicar(responseEvent, request, respuesta);
            // The session is already saved when the monitor is asked, so an invalid answer does
            // not by itself undo it.
            monitorService.postSesion(event.username).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    // Any non-2xx status counts as invalid.
                    busProvider.post(response.isSuccessful() ? new SesionSmartValidaResponse() : new SesionSmartInvalidaResponse());
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    // Failing to reach the monitor is reported as the service being unavailable;
                    // this event has the request but no wsMessage or codigo.
                    ServicioNoDisponibleResponseEvent noDisponible = new ServicioNoDisponibleResponseEvent();
                    noDisponible.requestEvent = request;
                    noDisponible.mensaje = t.getMessage();
                    busProvider.post(noDisponible);
                }
            });
        });
    }

    @Subscribe
    public void onSesionSmartLogoutRequest(SesionSmartLogoutRequestEvent event) {
        if (esMio(event)) {
            // Only the monitor is told; the local session is cleared separately through
            // clearSession.
            monitorService.logoutSmart(event.userId).enqueue(ignorar());
        }
    }

    @Subscribe
    public void onCambioContraseniaRequest(CambioContraseniaRequestEvent event) {
        if (!esMio(event)) {
            return;
        }
        SmartRequestEvent request = peticion(SmartConstants.TY_CAMBIAR_PASSWORD);
        // Uses the session's username, so a session must be open, restored by loadSession, or set
        // by a login answered with code 09.
        campo(request, SmartConstants.ID_USER_NAME, username);
        campo(request, SmartConstants.ID_USER_PASSW, event.password);
        campo(request, SmartConstants.ID_NEW_PASSW, event.passwordNuevo);
        enviar(request, respuesta -> publicar(new CambioContraseniaResponseEvent(), request, respuesta));
    }

    @Subscribe
    public void onSolicitudPasswordRequest(SolicitudPasswordRequestEvent event) {
        if (!esMio(event)) {
            return;
        }
        SmartRequestEvent request = peticion(SmartConstants.TY_SOLICITUD_PASSWORD);
        // No session exists while recovering a password, so the user comes from the event for both
        // the header and the subfield.
        request.wsMessage.header.user = event.userName;
        campo(request, SmartConstants.ID_USER_NAME, event.userName);
        campo(request, SmartConstants.ID_EMAIL_REGISTRO, event.email);
        enviar(request, respuesta -> {
            SolicitudPasswordResponseEvent responseEvent = new SolicitudPasswordResponseEvent();
            // Posted directly rather than through publicar, so this event carries only the
            // server's message, not the reply or the request.
            responseEvent.mensaje = respuesta.header.respMessage;
            busProvider.post(responseEvent);
        });
    }

    @Subscribe
    public void onRecuperarPasswordRequest(RecuperarPasswordRequestEvent event) {
        if (!esMio(event)) {
            return;
        }
        SmartRequestEvent request = peticion(SmartConstants.TY_RECUPERACION_PASSWORD);
        request.wsMessage.header.user = event.userName;
        campo(request, SmartConstants.ID_USER_NAME, event.userName);
        campo(request, SmartConstants.ID_CODIGO_TEMPORAL, event.codigo);
        campo(request, SmartConstants.ID_NEW_PASSW, event.nuevoPassword);
        enviar(request, respuesta -> {
            // Same shape as the request-password answer: only the message is passed on.
            RecuperarPasswordResponseEvent responseEvent = new RecuperarPasswordResponseEvent();
            responseEvent.mensaje = respuesta.header.respMessage;
            busProvider.post(responseEvent);
        });
    }

    /**
     * The catalogue comes as lines: "TAE|id|name" opens a company, the line of amounts after it
     * ("10,20,50") gives its amounts. It is kept in catalogos.
     */
    @Subscribe
    public void onCatalogosRequest(CatalogosRequestEvent event) {
        if (!esMio(event)) {
            return;
        }
        SmartRequestEvent request = peticion(SmartConstants.TY_CATALOGOS);
        enviar(request, respuesta -> {
            // Each good reply replaces catalogos entirely; a reply without the field gives an
            // empty list.
            catalogos = leerCatalogos(campo(respuesta, SmartConstants.ID_VENTA_TAE));
            publicar(new CatalogosResponseEvent(), request, respuesta);
        });
    }

    /**
     * Lines failing CATALOGO are skipped, and an amounts line before any TAE line is dropped, as
     * there is no company to add to. Example: "TAE|7|Uno" then "10,20" gives one Catalogo with id
     * 7, name Uno and amounts [10, 20]. "TAE|7|" gets the name 7, since the split with -1 keeps
     * the empty last part and an empty name falls back to the id.
     */
    static List<Catalogo> leerCatalogos(String texto) {
        List<Catalogo> lista = new ArrayList<>();
        Catalogo actual = null;
        if (texto == null) {
            return lista;
        }
        for (String linea : texto.split("\n")) {
            linea = linea.trim();
            if (!CATALOGO.matcher(linea).matches()) {
                continue;
            }
            if (linea.startsWith("TAE|")) {
                String[] partes = linea.split("\\|", -1);
                actual = new Catalogo();
                actual.identificador = partes[1];
                actual.nombre = partes.length > 2 && !partes[2].isEmpty() ? partes[2] : partes[1];
                actual.montos = new ArrayList<>();
                lista.add(actual);
            } else if (actual != null) {
                for (String monto : linea.split(",")) {
                    // A part that is not an int makes parseInt throw out of the success callback,
                    // and catalogos keeps its old value.
                    actual.montos.add(Integer.parseInt(monto));
                }
            }
        }
        return lista;
    }

    @Subscribe
    public void onConsultaSaldoRequest(ConsultaSaldoRequestEvent event) {
        if (!esMio(event)) {
            return;
        }
        // Balance queries take a new STAN, like sales, through transaccion.
        SmartRequestEvent request = transaccion(SmartConstants.TY_CONSULTA_SALDO);
        enviar(request, respuesta -> publicar(new ConsultaSaldoResponseEvent(), request, respuesta));
    }

    @Subscribe
    public void onVentaSaldoTAERequest(VentaSaldoTAERequestEvent event) {
        if (!esMio(event)) {
            return;
        }
        SmartRequestEvent request = transaccion(SmartConstants.TY_VENTA_SALDO);
        request.wsMessage.message.refClientNum = event.referencia;
        campo(request, SmartConstants.ID_MONTO_TRANSACCION, event.monto);
        campo(request, SmartConstants.ID_VENTA_TAE, event.carrier);
        // The reference is stored before the sale is sent, so it survives even if no reply ever
        // comes.
        lastRefClientNum = event.referencia;
        saveSession();
        enviar(request, respuesta -> publicar(new VentaSaldoTAEResponseEvent(), request, respuesta));
    }

    @Subscribe
    public void onVentaRequest(VentaRequestEvent event) {
        if (!esMio(event)) {
            return;
        }
        SmartRequestEvent request = transaccion(SmartConstants.TY_VENTA);
        request.wsMessage.message.refClientNum = event.reference;
        campo(request, SmartConstants.ID_MONTO_TRANSACCION, event.monto);
        // Only the last four digits of the card number are sent: 4111111111111111 sends 1111, and
        // a null or shorter number sends no field.
        if (event.pan != null && event.pan.length() >= 4) {
            campo(request, SmartConstants.ID_4DIGITOS, event.pan.substring(event.pan.length() - 4));
        }
        campo(request, SmartConstants.ID_MODO_ENTRADA, event.modoEntrada);
        campo(request, SmartConstants.ID_TRACK2, event.encryptedTrack);
        campo(request, SmartConstants.ID_INFO_CIFRADO, event.ksn);
        campo(request, SmartConstants.ID_DATOS_TRANSACCION, event.emvData);
        // The terminal type goes by enum name; without one the field is left out.
        campo(request, SmartConstants.ID_TIPO_POS, event.devicetType != null ? event.devicetType.name() : null);
        lastRefClientNum = event.reference;
        saveSession();
        enviar(request, respuesta -> {
            VentaResponseEvent responseEvent = new VentaResponseEvent();
            // Authorization, affiliation and card brand are read from the reply; any missing field
            // is null.
            responseEvent.autorizacion = campo(respuesta, SmartConstants.ID_RESPUESTA_HOST);
            responseEvent.afiliacion = campo(respuesta, SmartConstants.ID_AFILIACION);
            responseEvent.marcaTarjeta = campo(respuesta, SmartConstants.ID_CARD_HOLDER);
            publicar(responseEvent, request, respuesta);
        });
    }

    /**
     * Undoes a sale the server registered, named by the server's reference (reference); the sale's
     * STAN goes in its field, the request has its own.
     */
    @Subscribe
    public void onReversoRequest(ReversoRequestEvent event) {
        if (!esMio(event)) {
            return;
        }
        SmartRequestEvent request = transaccion(SmartConstants.TY_REVERSO);
        // The sale is named through refSPNum here, not refClientNum.
        request.wsMessage.message.refSPNum = event.reference;
        campo(request, SmartConstants.ID_MONTO_TRANSACCION, event.monto);
        campo(request, SmartConstants.ID_CUENTA_TRANSACCION, event.cuenta);
        campo(request, SmartConstants.ID_TRACK2, event.encryptedTrack);
        campo(request, SmartConstants.ID_INFO_CIFRADO, event.ksn);
        campo(request, SmartConstants.ID_DATOS_TRANSACCION, event.dataEmv);
        // The sale's STAN is zero-padded like the request's own, so 42 becomes 000042; without one
        // the field is omitted.
        campo(request, SmartConstants.ID_STAN, event.stan != null ? String.format("%06d", event.stan) : null);
        campo(request, SmartConstants.ID_TIPO_POS, event.devicetType != null ? event.devicetType.name() : null);
        enviar(request, respuesta -> publicar(new ReversoResponseEvent(), request, respuesta));
    }

    /**
     * Cancels an approved sale, named by the server's reference (referencia).
     */
    @Subscribe
    public void onCancelacionRequest(CancelacionRequestEvent event) {
        if (!esMio(event)) {
            return;
        }
        SmartRequestEvent request = transaccion(SmartConstants.TY_CANCELACION);
        // Cancellation sends both references: the server's in refSPNum and the client's in
        // refClientNum.
        request.wsMessage.message.refSPNum = event.referencia;
        request.wsMessage.message.refClientNum = event.refClientNum;
        // The amount is turned into text here, while the STAN below is sent as given, unpadded.
        campo(request, SmartConstants.ID_MONTO_TRANSACCION, event.monto != null ? String.valueOf(event.monto) : null);
        campo(request, SmartConstants.ID_CUENTA_TRANSACCION, event.cuenta);
        campo(request, SmartConstants.ID_TRACK2, event.encryptedTrack);
        campo(request, SmartConstants.ID_INFO_CIFRADO, event.ksn);
        campo(request, SmartConstants.ID_DATOS_TRANSACCION, event.dataEmv);
        campo(request, SmartConstants.ID_STAN, event.stan);
        campo(request, SmartConstants.ID_TIPO_POS, event.devicetType != null ? event.devicetType.name() : null);
        enviar(request, respuesta -> publicar(new CancelacionResponseEvent(), request, respuesta));
    }

    @Subscribe
    public void onUltimaTransaccionRequest(UltimaTransaccionRequestEvent event) {
        if (!esMio(event)) {
            return;
        }
        // Uses peticion, so looking up the last transaction does not consume a STAN.
        SmartRequestEvent request = peticion(SmartConstants.TY_ULTIMA_TRANSACCION);
        request.wsMessage.message.refClientNum = event.referencia;
        enviar(request, respuesta -> publicar(new UltimaTransaccionResponseEvent(), request, respuesta));
    }

    @Subscribe
    public void onInicializacionLlavesRequest(InicializacionLlavesRequestEvent event) {
        if (!esMio(event)) {
            return;
        }
        SmartRequestEvent request = peticion(SmartConstants.TY_INICIALIZACION_LLAVES);
        campo(request, SmartConstants.ID_TIPO_POS, event.devicetType != null ? event.devicetType.name() : null);
        enviar(request, respuesta -> {
            // A reply without the field sets lastServerKey to null, and saving then removes the
            // stored key.
            lastServerKey = campo(respuesta, SmartConstants.ID_INICIALIZACION_LLAVES);
            saveSession();
            // Posted without publicar, so the event carries neither the reply nor the request; the
            // key is held only in lastServerKey.
            busProvider.post(new InicializacionLlavesResponseEvent());
        });
    }

    /**
     * The balances come one per line as "name&lt;FS&gt;balance&lt;FS&gt;date&lt;FS&gt;".
     */
    @Subscribe
    public void onConsultaSaldoPorCobrarRequest(ConsultaSaldoPorCobrarRequestEvent event) {
        if (!esMio(event)) {
            return;
        }
        SmartRequestEvent request = transaccion(SmartConstants.TY_SALDO_POR_COBRAR);
        enviar(request, respuesta -> {
            ConsultaSaldoPorCobrarResponseEvent responseEvent = new ConsultaSaldoPorCobrarResponseEvent();
            responseEvent.bolsasSaldo = new ArrayList<>();
            // Each matching line adds one BolsaSaldo with its balance taken from group 2; lines
            // that don't match are skipped.
            String texto = campo(respuesta, SmartConstants.ID_DATOS_SALDO);
            if (texto != null) {
                for (String linea : texto.split("\n")) {
                    Matcher matcher = BOLSA_SALDO.matcher(linea.trim());
                    if (matcher.matches()) {
                        BolsaSaldo bolsa = new BolsaSaldo();
                        bolsa.saldo = Double.valueOf(matcher.group(2));
                        responseEvent.bolsasSaldo.add(bolsa);
                        // Overwritten by every matching line, so the event ends with the date of
                        // the last one.
                        responseEvent.fechaTransaccion = matcher.group(3);
                    }
                }
            }
            // Posted even when no line matched, with an empty list and a null date.
            busProvider.post(responseEvent);
        });
    }
}
