/*
 * Builds one Gson, one OkHttpClient and three Retrofit instances for three base URLs, then creates
 * the four service interfaces from them and registers itself on the bus last. The @Subscribe
 * handlers turn request events into enqueued calls. Most of them go through callback(), whose
 * success lambda stores what is needed and posts the response event. Session state lives in the
 * token and account fields and is shared by all handlers: login sets the token, the client request
 * sets the account, and saveSession writes both to preferences. loadSession must read them back
 * before revisarVersion or any handler that sends the token. getMensaje and getMensajeUbicacion
 * block on the caller's thread, and PDF downloads run on their own single-thread executor.
 */
package mx.welrivex.scorpion.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mx.welrivex.scorpion.Constants;
import mx.welrivex.scorpion.api.events.ActualizacionPuntosRequestEvent;
import mx.welrivex.scorpion.api.events.ActualizacionPuntosResponseEvent;
import mx.welrivex.scorpion.api.events.ActualizacionRequestEvent;
import mx.welrivex.scorpion.api.events.ActualizacionResponseEvent;
import mx.welrivex.scorpion.api.events.AfiliacionPromocionesRequestEvent;
import mx.welrivex.scorpion.api.events.AfiliacionPromocionesResponseEvent;
import mx.welrivex.scorpion.api.events.AppUrlRequestEvent;
import mx.welrivex.scorpion.api.events.AppUrlResponseEvent;
import mx.welrivex.scorpion.api.events.CerrarSesionRequestEvent;
import mx.welrivex.scorpion.api.events.CerrarSesionResponseEvent;
import mx.welrivex.scorpion.api.events.ClienteRequestEvent;
import mx.welrivex.scorpion.api.events.ClienteResponseEvent;
import mx.welrivex.scorpion.api.events.ClientesRequestEvent;
import mx.welrivex.scorpion.api.events.ClientesResponseEvent;
import mx.welrivex.scorpion.api.events.CompraGanaRequestEvent;
import mx.welrivex.scorpion.api.events.ConvenioRequestEvent;
import mx.welrivex.scorpion.api.events.ConvenioResponseEvent;
import mx.welrivex.scorpion.api.events.CuponeraResponseEvent;
import mx.welrivex.scorpion.api.events.CuponerasRequestEvent;
import mx.welrivex.scorpion.api.events.EnviarOtpPromotorRequestEvent;
import mx.welrivex.scorpion.api.events.EnviarOtpPromotorResponseEvent;
import mx.welrivex.scorpion.api.events.EnviarOtpRequestEvent;
import mx.welrivex.scorpion.api.events.EnviarOtpResponseEvent;
import mx.welrivex.scorpion.api.events.FetchPdfRequestEvent;
import mx.welrivex.scorpion.api.events.FetchPdfResponseEvent;
import mx.welrivex.scorpion.api.events.FindClienteRequestEvent;
import mx.welrivex.scorpion.api.events.FindClienteResponseEvent;
import mx.welrivex.scorpion.api.events.ImagenesTabletRequestEvent;
import mx.welrivex.scorpion.api.events.ImagenesTabletResponseEvent;
import mx.welrivex.scorpion.api.events.InformacionSeguroRequestEvent;
import mx.welrivex.scorpion.api.events.InformacionSeguroResponseEvent;
import mx.welrivex.scorpion.api.events.LoginRequestEvent;
import mx.welrivex.scorpion.api.events.LoginResponseEvent;
import mx.welrivex.scorpion.api.events.MensajesRequestEvent;
import mx.welrivex.scorpion.api.events.MensajesResponseEvent;
import mx.welrivex.scorpion.api.events.MessageResponse;
import mx.welrivex.scorpion.api.events.PeticionCreditoRequestEvent;
import mx.welrivex.scorpion.api.events.PeticionCreditoResponseEvent;
import mx.welrivex.scorpion.api.events.PeticionItemCatalogoRequestEvent;
import mx.welrivex.scorpion.api.events.PeticionItemCatalogoResponseEvent;
import mx.welrivex.scorpion.api.events.PostGcmRequestEvent;
import mx.welrivex.scorpion.api.events.PostGcmResponseEvent;
import mx.welrivex.scorpion.api.events.RegistrarNavLogRequestEvent;
import mx.welrivex.scorpion.api.events.RegistrarNavLogResponseEvent;
import mx.welrivex.scorpion.api.events.RegistroRequestEvent;
import mx.welrivex.scorpion.api.events.RegistroResponseEvent;
import mx.welrivex.scorpion.api.events.TicketRequestEvent;
import mx.welrivex.scorpion.api.events.TicketResponseEvent;
import mx.welrivex.scorpion.api.events.ValidarOtpRequestEvent;
import mx.welrivex.scorpion.api.events.ValidarOtpResponseEvent;
import mx.welrivex.scorpion.api.events.recursos.CompraGanaResponseEvent;
import mx.welrivex.scorpion.api.events.recursos.EncuestasRequestEvent;
import mx.welrivex.scorpion.api.events.recursos.EncuestasResponseEvent;
import mx.welrivex.scorpion.api.events.recursos.ImagenesPrincipalesRequestEvent;
import mx.welrivex.scorpion.api.events.recursos.ImagenesPrincipalesResponseEvent;
import mx.welrivex.scorpion.api.events.recursos.ItemsCatalogoRequestEvent;
import mx.welrivex.scorpion.api.events.recursos.ItemsCatalogoResponseEvent;
import mx.welrivex.scorpion.api.events.recursos.PromocionesRequestEvent;
import mx.welrivex.scorpion.api.events.recursos.PromocionesResponseEvent;
import mx.welrivex.scorpion.api.events.recursos.PuntosLealtadRequestEvent;
import mx.welrivex.scorpion.api.events.recursos.PuntosLealtadResponseEvent;
import mx.welrivex.scorpion.api.events.recursos.SoporteTelefonoRequestEvent;
import mx.welrivex.scorpion.api.events.recursos.SoporteTelefonoResponseEvent;
import mx.welrivex.scorpion.api.events.recursos.SucursalesRequestEvent;
import mx.welrivex.scorpion.api.events.recursos.SucursalesResponseEvent;
import mx.welrivex.scorpion.api.events.recursos.TiraPromocionesRequestEvent;
import mx.welrivex.scorpion.api.events.recursos.TiraPromocionesResponseEvent;
import mx.welrivex.scorpion.api.events.recursos.UbicacionesRequestEvent;
import mx.welrivex.scorpion.api.events.recursos.UbicacionesResponseEvent;
import mx.welrivex.scorpion.api.events.recursos.VolanteRequestEvent;
import mx.welrivex.scorpion.api.events.recursos.VolanteResponseEvent;
import mx.welrivex.scorpion.events.CerrarSesionEvent;
import mx.welrivex.scorpion.model.Archivo;
import mx.welrivex.scorpion.model.Cliente;
import mx.welrivex.scorpion.model.CompraGana;
import mx.welrivex.scorpion.model.Convenio;
import mx.welrivex.scorpion.model.ImagenPrincipal;
import mx.welrivex.scorpion.model.ImagenVolante;
import mx.welrivex.scorpion.model.ItemCatalogo;
import mx.welrivex.scorpion.model.Mensaje;
import mx.welrivex.scorpion.model.PeticionCredito;
import mx.welrivex.scorpion.model.Promocion;
import mx.welrivex.scorpion.model.PuntoLealtad;
import mx.welrivex.scorpion.model.Registro;
import mx.welrivex.scorpion.model.Sucursal;
import mx.welrivex.scorpion.model.TiraPromociones;
import mx.welrivex.scorpion.model.Ubicacion;
import mx.welrivex.util.gson.WelrivexGsonBuilder;
import mx.welrivex.util.otto.AbstractEvent;
import mx.welrivex.util.otto.BusProvider;
import mx.welrivex.util.retrofit.Downloader;
import mx.welrivex.util.retrofit.ResponseProcessor;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

/**
 * The app's access to its servers. It keeps the session (token and client) in preferences and
 * answers on the bus: each request event of api.events and api.events.recursos becomes a call of
 * ClienteService, RecursosService, Scorpion2Service or CancelarService, and its answer the matching
 * response event; a failed call becomes a FailureResponseEvent (ResponseProcessor).
 */
public class Api {

    /**
     * Name of the preferences file that holds the session. KEY_TOKEN and KEY_ACCOUNT are written
     * by saveSession; KEY_VERSION is written only by revisarVersion.
     */
    static final String PREFERENCES = "scorpion_session";
    static final String KEY_TOKEN = "token";
    static final String KEY_ACCOUNT = "account";
    static final String KEY_VERSION = "version";

    /**
     * Most locations asked for around the device.
     */
    private static final int LIMITE_UBICACIONES = 100;

    /**
     * Used for the preferences, the package info in revisarVersion, and the files directory where
     * PDFs are saved.
     */
    private final Context context;
    private final BusProvider busProvider;
    private final Gson gson;
    /**
     * Each handler hands ResponseProcessor the Retrofit instance its service was created from:
     * retrofit through callback(), and sesionRetrofit or scorpion2Retrofit in the two handlers
     * that build their own processor.
     */
    private final Retrofit retrofit;
    private final Retrofit scorpion2Retrofit;
    private final Retrofit sesionRetrofit;
    private final ClienteService clienteService;
    private final RecursosService recursosService;
    private final Scorpion2Service scorpion2Service;
    private final CancelarService cancelarService;
    /**
     * A single thread, so PDF downloads run one at a time, in the order they were requested.
     */
    private final ExecutorService downloadExecutor = Executors.newSingleThreadExecutor();

    /**
     * Session token from the login; sent in the Token header.
     */
    String token;

    /**
     * The logged-in client, null without a session.
     */
    public Cliente account;

    /**
     * The three Retrofit instances share one OkHttpClient and the gson field. Registration on the
     * bus comes last, after every service field the handlers use has been set.
     */
    public Api(Context context, BusProvider busProvider) {
        this.context = context;
        this.busProvider = busProvider;
        // Must be assigned before buildRetrofit runs below, because buildRetrofit reads this
        // field; if it were moved later, GsonConverterFactory would receive null.
        this.gson = WelrivexGsonBuilder.getGsonBuilder().create();
        OkHttpClient client = new OkHttpClient.Builder().build();
        this.retrofit = buildRetrofit(Constants.BASE_URL, client);
        this.scorpion2Retrofit = buildRetrofit(Constants.SCORPION2_URL, client);
        this.sesionRetrofit = buildRetrofit(Constants.SESION_URL, client);
        this.clienteService = retrofit.create(ClienteService.class);
        this.recursosService = retrofit.create(RecursosService.class);
        this.scorpion2Service = scorpion2Retrofit.create(Scorpion2Service.class);
        this.cancelarService = sesionRetrofit.create(CancelarService.class);
        busProvider.register(this);
    }

    /**
     * Retrofit requires baseUrl to end in "/". Each of the three constants passed here must
     * therefore end that way, or build() throws.
     */
    private Retrofit buildRetrofit(String baseUrl, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();
    }

    /*
     * SESSION
     */

    private SharedPreferences preferences() {
        // MODE_PRIVATE keeps the token and the client JSON readable only by this app.
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Reads the stored token and client.
     */
    public void loadSession() {
        // A missing key yields null. With nothing stored, both token and account end up null and
        // isSessionOpen is false.
        SharedPreferences prefs = preferences();
        token = prefs.getString(KEY_TOKEN, null);
        String json = prefs.getString(KEY_ACCOUNT, null);
        account = json != null ? gson.fromJson(json, Cliente.class) : null;
    }

    /**
     * Writes both fields together. A null account (or token) is written as null, which
     * SharedPreferences treats as removing the key. apply() saves in the background and does not
     * report failure.
     */
    public void saveSession() {
        preferences().edit()
                .putString(KEY_TOKEN, token)
                .putString(KEY_ACCOUNT, account != null ? gson.toJson(account) : null)
                .apply();
    }

    /**
     * Depends only on the token. The account can still be null: after login and before a
     * ClienteRequestEvent has been answered, or after revisarVersion has dropped it.
     */
    public boolean isSessionOpen() {
        return token != null;
    }

    /**
     * False whenever no client is loaded, even if a token is present.
     */
    public boolean esPromotor() {
        return account != null && account.promotor;
    }

    /**
     * Closes the session on the server and here, and tells the screens.
     */
    public void logout() {
        // The server is told only when there is a token. The callback carries no event and no
        // processor, so a successful logout posts nothing.
        if (token != null) {
            clienteService.logout(token).enqueue(new ResponseProcessor<Void>(busProvider, retrofit, null, null).createCallback());
        }
        // Local state is cleared at once, without waiting for the server's answer. The screens
        // receive CerrarSesionEvent only after the cleared session has been written.
        token = null;
        account = null;
        saveSession();
        busProvider.post(new CerrarSesionEvent());
    }

    /**
     * The client stored by another version of the app is dropped (its shape may have changed); the
     * token stays, so the session is kept and the client is asked for again.
     */
    public void revisarVersion() {
        // Compares versionCode as a string. If the package info cannot be read, nothing is
        // changed.
        String version;
        try {
            version = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e, "version");
            return;
        }
        // Example: the stored value is "12" and the app is now 13, so account becomes null and
        // saveSession keeps the token but removes the client. On a first install the stored value
        // is null: the version is recorded and the account is left alone. saveSession writes the
        // current token field, so loadSession must run first, or a stored token would be erased.
        SharedPreferences prefs = preferences();
        String guardada = prefs.getString(KEY_VERSION, null);
        if (!version.equals(guardada)) {
            Timber.i("Version %s -> %s", guardada, version);
            if (guardada != null) {
                account = null;
            }
            prefs.edit().putString(KEY_VERSION, version).apply();
            saveSession();
        }
    }

    /*
     * IMAGES
     */

    /**
     * Images are served at api/imagen/&lt;kind&gt;/&lt;id&gt;.
     */
    private String imagen(String tipo, Object id) {
        // Example: imagen("sucursal", 7) gives BASE_URL + "api/imagen/sucursal/7". The id is
        // appended with its toString, so a null id is appended as "null".
        return Constants.BASE_URL + "api/imagen/" + tipo + "/" + id;
    }

    public String getVolanteImagenUrl(ImagenVolante imagenVolante) {
        return imagen("volante", imagenVolante.sid);
    }

    public String getCatalogoItemImagenUrl(ItemCatalogo itemCatalogo) {
        return imagen("itemCatalogo", itemCatalogo.sid);
    }

    public String getConvenioImageUrl(Convenio convenio) {
        return imagen("convenio", convenio.sid);
    }

    public String getImagenPrincipalUrl(ImagenPrincipal imagenPrincipal) {
        return imagen("imagenPrincipal", imagenPrincipal.sid);
    }

    public String getImagenTabletUrl(Promocion promocion) {
        return imagen("imagenTablet", promocion.sid);
    }

    public String getMensajeImagenUrl(Mensaje mensaje) {
        return imagen("mensaje", mensaje.sid);
    }

    public String getPromocionImagenUrl(Promocion promocion) {
        return imagen("promocion", promocion.sid);
    }

    /**
     * The only image keyed by a caller-supplied string instead of a model's sid.
     */
    public String getProveedorImagenUrl(String numeroProveedor) {
        return imagen("proveedor", numeroProveedor);
    }

    public String getSucursalImagenUrl(Sucursal sucursal) {
        return imagen("sucursal", sucursal.sid);
    }

    /*
     * CALLS MADE ON THE CALLER'S THREAD (services)
     */

    /**
     * Fetches one message and stores it; null when the server does not give it.
     */
    public Mensaje getMensaje(Long id) {
        // Blocks on the calling thread; on Android's main thread a network call like this throws
        // NetworkOnMainThreadException. A non-2xx status and an IOException both give null. Only a
        // message that actually arrived is stored.
        try {
            Response<Mensaje> response = recursosService.getMensaje(id).execute();
            Mensaje mensaje = response.isSuccessful() ? response.body() : null;
            if (mensaje != null) {
                guardarMensaje(mensaje);
            }
            return mensaje;
        } catch (IOException e) {
            Timber.e(e, "getMensaje");
            return null;
        }
    }

    /**
     * The messages of a location; empty when the server does not answer.
     */
    public List<Mensaje> getMensajeUbicacion(Long id) {
        try {
            // Sends the session token. The list returned is the same one whose items were just
            // saved, so each item carries the read flag copied from its stored row.
            Response<List<Mensaje>> response = recursosService.getMensajesPorUbicacion(id, token).execute();
            if (response.isSuccessful() && response.body() != null) {
                for (Mensaje mensaje : response.body()) {
                    guardarMensaje(mensaje);
                }
                return response.body();
            }
        } catch (IOException e) {
            Timber.e(e, "getMensajeUbicacion");
        }
        return Collections.emptyList();
    }

    /**
     * Asks for the locations near the given point; they replace the stored ones.
     */
    @Subscribe
    public void fetchUbicaciones(UbicacionesRequestEvent event) {
        // Asks for at most LIMITE_UBICACIONES around the event's point. The stored locations are
        // deleted only inside the success lambda, so a failed call leaves the old ones in place.
        recursosService.getCatalogoUbicaciones(event.latitud, event.longitud, LIMITE_UBICACIONES)
                .enqueue(callback(event, response -> {
                    Ubicacion.deleteAll();
                    for (Ubicacion ubicacion : response.body()) {
                        ubicacion.save();
                    }
                    UbicacionesResponseEvent responseEvent = new UbicacionesResponseEvent();
                    responseEvent.ubicaciones = response.body();
                    busProvider.post(responseEvent);
                }));
    }

    /**
     * Keeps the read flag of a message already stored.
     */
    private void guardarMensaje(Mensaje mensaje) {
        // Matches on sid. The server's copy replaces everything except leido. Example: the stored
        // row has leido true and the fetched one false, so the saved row keeps true.
        Mensaje guardado = Mensaje.findBySid(mensaje.sid);
        if (guardado != null) {
            mensaje.leido = guardado.leido;
        }
        mensaje.save();
    }

    /**
     * Binds the call to the main retrofit and to the request event, so a failure can be reported
     * against the request that caused it. The processor lambda handles a successful response.
     */
    private <Q> Callback<Q> callback(AbstractEvent event, ResponseProcessor.InternalProcessor<Q> processor) {
        return new ResponseProcessor<>(busProvider, retrofit, event, processor).createCallback();
    }

    /*
     * CLIENT
     */

    @Subscribe
    public void onLoginRequest(LoginRequestEvent event) {
        // Only the token is set here. The account keeps whatever it held, so a ClienteRequestEvent
        // is needed afterwards to load the client.
        clienteService.login(event.usuario, event.contrasenia).enqueue(callback(event, response -> {
            token = response.body().token;
            saveSession();
            busProvider.post(new LoginResponseEvent());
        }));
    }

    @Subscribe
    public void onClienteRequest(ClienteRequestEvent event) {
        // Replaces the stored account with the server's copy, which is what esPromotor and the
        // promoter branches below read.
        clienteService.getCliente(token).enqueue(callback(event, response -> {
            account = response.body();
            saveSession();
            ClienteResponseEvent responseEvent = new ClienteResponseEvent();
            responseEvent.cliente = account;
            busProvider.post(responseEvent);
        }));
    }

    @Subscribe
    public void onActualizacionRequest(ActualizacionRequestEvent event) {
        // The account becomes the client object that was sent, not anything read from the reply.
        clienteService.postActualizar(token, event.cliente).enqueue(callback(event, response -> {
            account = event.cliente;
            saveSession();
            busProvider.post(new ActualizacionResponseEvent());
        }));
    }

    @Subscribe
    public void onInformacionSeguroRequest(InformacionSeguroRequestEvent event) {
        clienteService.postInformacionSeguro(token, event.cliente).enqueue(callback(event,
                response -> busProvider.post(new InformacionSeguroResponseEvent())));
    }

    @Subscribe
    public void onRegistroRequest(RegistroRequestEvent event) {
        // The birth date is sent as epoch milliseconds, or null when it is not set.
        Registro r = event.registro;
        clienteService.registro(r.nombre, r.apellidoPaterno, r.apellidoMaterno,
                r.fechaNacimiento != null ? r.fechaNacimiento.getTime() : null, r.giroNegocio,
                r.telefonoCelular, r.correoElectronico)
                .enqueue(callback(event, response -> busProvider.post(new RegistroResponseEvent(mensaje(response)))));
    }

    @Subscribe
    public void onRegistrarNavLogRequest(RegistrarNavLogRequestEvent event) {
        clienteService.registrarNavLog(event.log).enqueue(callback(event,
                response -> busProvider.post(new RegistrarNavLogResponseEvent(mensaje(response)))));
    }

    @Subscribe
    public void onEnviarOtpRequest(EnviarOtpRequestEvent event) {
        clienteService.enviarOtp(event.telefonoCelular).enqueue(callback(event,
                response -> busProvider.post(new EnviarOtpResponseEvent(mensaje(response)))));
    }

    @Subscribe
    public void onEnviarOtpPromotorRequest(EnviarOtpPromotorRequestEvent event) {
        clienteService.enviarOtpPromotor(event.telefonoCelular).enqueue(callback(event,
                response -> busProvider.post(new EnviarOtpPromotorResponseEvent(mensaje(response)))));
    }

    @Subscribe
    public void onValidarOtpRequest(ValidarOtpRequestEvent event) {
        clienteService.validarOtp(event.telefonoCelular, event.codigoOtp).enqueue(callback(event,
                response -> busProvider.post(new ValidarOtpResponseEvent(mensaje(response)))));
    }

    /**
     * Null when the reply has no body, so the response events built from it can carry a null
     * message.
     */
    private static String mensaje(Response<MessageResponse> response) {
        return response.body() != null ? response.body().message : null;
    }

    @Subscribe
    public void onPeticionItemCatalogoRequest(PeticionItemCatalogoRequestEvent event) {
        // event.itemCatalogo must be non-null, since its sid is read before the call is even
        // built.
        clienteService.peticionItem(token, event.itemCatalogo.sid).enqueue(callback(event,
                response -> busProvider.post(new PeticionItemCatalogoResponseEvent())));
    }

    @Subscribe
    public void onPeticionCreditoRequest(PeticionCreditoRequestEvent event) {
        PeticionCredito p = event.peticionCredito;
        clienteService.peticionCredito(token, p.nombre, p.domicilio, p.numero, p.colonia, p.delegacion,
                p.telefono, p.sucursal, p.credito)
                .enqueue(callback(event, response -> busProvider.post(new PeticionCreditoResponseEvent())));
    }

    @Subscribe
    public void onTicketRequest(TicketRequestEvent event) {
        // Sent without the session token, with every field taken straight from the event.
        clienteService.postTicket(event.correo, event.nombre, event.fecha, event.ultimos4Digitos,
                event.marcaTarjeta, event.tipoTarjeta, event.monto, event.referencia, event.aut,
                event.afiliacion, event.vencimientoTarjeta, event.imagen)
                .enqueue(callback(event, response -> busProvider.post(new TicketResponseEvent())));
    }

    @Subscribe
    public void onClientesRequest(ClientesRequestEvent event) {
        clienteService.findClientes(token, event.nombre).enqueue(callback(event, response -> {
            ClientesResponseEvent responseEvent = new ClientesResponseEvent();
            responseEvent.clientes = response.body();
            busProvider.post(responseEvent);
        }));
    }

    @Subscribe
    public void onFindClienteRequest(FindClienteRequestEvent event) {
        clienteService.findCliente(token, event.numero).enqueue(callback(event, response -> {
            FindClienteResponseEvent responseEvent = new FindClienteResponseEvent();
            responseEvent.cliente = response.body();
            busProvider.post(responseEvent);
        }));
    }

    @Subscribe
    public void onAfiliacionPromocionesRequest(AfiliacionPromocionesRequestEvent event) {
        clienteService.afiliacionPromociones(event.nombre, event.cte, event.telefono, event.empresa)
                .enqueue(callback(event, response -> busProvider.post(new AfiliacionPromocionesResponseEvent(mensaje(response)))));
    }

    @Subscribe
    public void onPostGcmRequest(PostGcmRequestEvent event) {
        // Two tokens are sent: event.token goes first and the session token second.
        clienteService.postGcmToken(event.token, token).enqueue(callback(event,
                response -> busProvider.post(new PostGcmResponseEvent())));
    }

    @Subscribe
    public void onCerrarSesionRequest(CerrarSesionRequestEvent event) {
        // Goes to the session URL through cancelarService, and its processor gets sesionRetrofit
        // to match. Unlike logout, this does not clear the local token or account.
        cancelarService.cerrarSesion(token, event.correo).enqueue(
                new ResponseProcessor<Void>(busProvider, sesionRetrofit, event,
                        response -> busProvider.post(new CerrarSesionResponseEvent())).createCallback());
    }

    @Subscribe
    public void onCompraGanaRequest(CompraGanaRequestEvent event) {
        // Goes through the scorpion2 service with no session token; the processor is bound to
        // scorpion2Retrofit.
        scorpion2Service.getCompraGanaCliente(event.request).enqueue(
                new ResponseProcessor<CompraGana>(busProvider, scorpion2Retrofit, event, response -> {
                    CompraGanaResponseEvent responseEvent = new CompraGanaResponseEvent();
                    responseEvent.compraGana = response.body();
                    busProvider.post(responseEvent);
                }).createCallback());
    }

    /*
     * RESOURCES
     */

    @Subscribe
    public void onConvenioRequest(ConvenioRequestEvent event) {
        // Posted as received; convenios are not stored locally, unlike locations and messages.
        recursosService.getConvenios().enqueue(callback(event, response -> {
            ConvenioResponseEvent responseEvent = new ConvenioResponseEvent();
            responseEvent.convenios = response.body();
            busProvider.post(responseEvent);
        }));
    }

    @Subscribe
    public void onCuponerasRequest(CuponerasRequestEvent event) {
        recursosService.getCuponeras().enqueue(callback(event, response -> {
            CuponeraResponseEvent responseEvent = new CuponeraResponseEvent();
            responseEvent.cuponeras = response.body();
            busProvider.post(responseEvent);
        }));
    }

    /**
     * Downloads the flyer's PDF into the app's files, posting progress, and records it as an
     * Archivo.
     */
    @Subscribe
    public void onFetchPdfRequest(FetchPdfRequestEvent event) {
        // Runs on downloadExecutor. The call is executed synchronously there, and the callback is
        // invoked by hand, so success and IOException pass through the same ResponseProcessor path
        // as the enqueued calls. The file is written on this thread.
        downloadExecutor.execute(() -> {
            Call<ResponseBody> call = recursosService.getPdfDownload(event.id);
            Callback<ResponseBody> callback = callback(event, response -> {
                // Example: id 42 gives volante_42.pdf in the files directory, and a repeated
                // download of the same id overwrites it. Progress is posted under the id as a
                // string.
                File file = new File(context.getFilesDir(), "volante_" + event.id + ".pdf");
                Downloader.copyStreamToFile(busProvider, response, file, String.valueOf(event.id));
                Archivo archivo = new Archivo();
                archivo.sid = (int) event.id;
                archivo.ubicacion = file.getAbsolutePath();
                archivo.save();
                busProvider.post(new FetchPdfResponseEvent(event));
            });
            try {
                callback.onResponse(call, call.execute());
            } catch (IOException e) {
                callback.onFailure(call, e);
            }
        });
    }

    @Subscribe
    public void onImagenesTabletRequest(ImagenesTabletRequestEvent event) {
        recursosService.getImagenesTablet().enqueue(callback(event, response -> {
            ImagenesTabletResponseEvent responseEvent = new ImagenesTabletResponseEvent();
            responseEvent.imagenes = response.body();
            busProvider.post(responseEvent);
        }));
    }

    /**
     * The messages are stored; the screens read them from the database.
     */
    @Subscribe
    public void onMensajesRequest(MensajesRequestEvent event) {
        // Each message is stored through guardarMensaje before the event is posted, so the read
        // flags survive a refresh.
        recursosService.getMensajes(token).enqueue(callback(event, response -> {
            for (Mensaje mensaje : response.body()) {
                guardarMensaje(mensaje);
            }
            MensajesResponseEvent responseEvent = new MensajesResponseEvent();
            responseEvent.mensajes = response.body();
            busProvider.post(responseEvent);
        }));
    }

    @Subscribe
    public void onAppUrlRequest(AppUrlRequestEvent event) {
        // The enum constant's name is sent as the query value, so renaming a constant changes what
        // the server receives.
        recursosService.getUrlApp(event.tipo.name()).enqueue(callback(event, response -> {
            AppUrlResponseEvent responseEvent = new AppUrlResponseEvent();
            responseEvent.appUrl = response.body();
            busProvider.post(responseEvent);
        }));
    }

    @Subscribe
    public void onActualizacionPuntosRequest(ActualizacionPuntosRequestEvent event) {
        // The status body is forwarded unchanged.
        recursosService.getActualizacionPuntos().enqueue(callback(event, response -> {
            ActualizacionPuntosResponseEvent responseEvent = new ActualizacionPuntosResponseEvent();
            responseEvent.status = response.body();
            busProvider.post(responseEvent);
        }));
    }

    @Subscribe
    public void onEncuestasRequest(EncuestasRequestEvent event) {
        // Encuestas are posted as received, with no token and nothing stored.
        recursosService.getEncuestas().enqueue(callback(event, response -> {
            EncuestasResponseEvent responseEvent = new EncuestasResponseEvent();
            responseEvent.encuestas = response.body();
            busProvider.post(responseEvent);
        }));
    }

    @Subscribe
    public void onImagenesPrincipalesRequest(ImagenesPrincipalesRequestEvent event) {
        // Main images are posted as received; their URLs come from getImagenPrincipalUrl.
        recursosService.getImagenesPrincipales().enqueue(callback(event, response -> {
            ImagenesPrincipalesResponseEvent responseEvent = new ImagenesPrincipalesResponseEvent();
            responseEvent.imagenesPrincipales = response.body();
            busProvider.post(responseEvent);
        }));
    }

    @Subscribe
    public void onItemsCatalogoRequest(ItemsCatalogoRequestEvent event) {
        // Catalogue items are posted as received; asking for one goes through
        // onPeticionItemCatalogoRequest.
        recursosService.getItemsCatalogo().enqueue(callback(event, response -> {
            ItemsCatalogoResponseEvent responseEvent = new ItemsCatalogoResponseEvent();
            responseEvent.items = response.body();
            busProvider.post(responseEvent);
        }));
    }

    @Subscribe
    public void onPromocionesRequest(PromocionesRequestEvent event) {
        // Promotions are posted as received; their images come from getPromocionImagenUrl.
        recursosService.getPromociones().enqueue(callback(event, response -> {
            PromocionesResponseEvent responseEvent = new PromocionesResponseEvent();
            responseEvent.promociones = response.body();
            busProvider.post(responseEvent);
        }));
    }

    /**
     * A promoter asks for the points of the client given; anyone else for their own.
     */
    @Subscribe
    public void onPuntosLealtadRequest(PuntosLealtadRequestEvent event) {
        // Example: a promoter with a client chosen asks for that client's numero. A promoter
        // without a client, or anyone who is not a promoter, asks with the token alone. esPromotor
        // is read when the request arrives, so the account must already be loaded.
        Call<List<PuntoLealtad>> call = esPromotor() && event.cliente != null
                ? recursosService.getPuntosLealtad(token, event.cliente.numero)
                : recursosService.getPuntosLealtad(token);
        call.enqueue(callback(event, response -> {
            PuntosLealtadResponseEvent responseEvent = new PuntosLealtadResponseEvent();
            responseEvent.puntos = response.body();
            busProvider.post(responseEvent);
        }));
    }

    @Subscribe
    public void onSoporteTelefonoRequest(SoporteTelefonoRequestEvent event) {
        // The support phone body is forwarded unchanged.
        recursosService.getSoporteTelefono().enqueue(callback(event, response -> {
            SoporteTelefonoResponseEvent responseEvent = new SoporteTelefonoResponseEvent();
            responseEvent.soporteTelefono = response.body();
            busProvider.post(responseEvent);
        }));
    }

    @Subscribe
    public void onSucursalesRequest(SucursalesRequestEvent event) {
        // Branches are posted as received; their images come from getSucursalImagenUrl.
        recursosService.getSucursales().enqueue(callback(event, response -> {
            SucursalesResponseEvent responseEvent = new SucursalesResponseEvent();
            responseEvent.sucursales = response.body();
            busProvider.post(responseEvent);
        }));
    }

    /**
     * A promoter asks for the strip of the client and branch given; anyone else for their own. The
     * strip is processed (promotions merged and sorted, initial branch chosen) before it is posted.
     */
    @Subscribe
    public void onTiraPromocionesRequest(TiraPromocionesRequestEvent event) {
        // Uses the same promoter test as the points request. In the promoter case the event's
        // sucursal and cliente are both sent.
        Call<TiraPromociones> call = esPromotor() && event.cliente != null
                ? recursosService.getTiraPromociones(token, event.sucursal, event.cliente)
                : recursosService.getTiraPromociones(token);
        call.enqueue(callback(event, response -> {
            TiraPromociones tiraPromociones = response.body();
            // Called on the callback's thread before posting, so subscribers only ever see the
            // processed strip. The body is used without a null check.
            tiraPromociones.initPromociones();
            TiraPromocionesResponseEvent responseEvent = new TiraPromocionesResponseEvent();
            responseEvent.tiraPromociones = tiraPromociones;
            busProvider.post(responseEvent);
        }));
    }

    @Subscribe
    public void onVolanteRequest(VolanteRequestEvent event) {
        // The last resource request: no token is sent, and the flyer is posted as received. Its
        // PDF is fetched separately through onFetchPdfRequest.
        recursosService.getVolante().enqueue(callback(event, response -> {
            VolanteResponseEvent responseEvent = new VolanteResponseEvent();
            responseEvent.volante = response.body();
            busProvider.post(responseEvent);
        }));
    }
}
