/*
 * Runs a card charge on a Bluetooth Spire pin pad for the amount passed in the intent extra
 * "valor". First it makes sure the key initialization has been done on the current day. Then it
 * connects to or lets the user pick the pin pad, starts a sale, and posts the card data as bus
 * events for an authorizer service. Authorizer answers arrive in the @Subscribe handlers, which
 * record the outcome on an OperacionTarjetaCredito and relay it to the pin pad using the parameter
 * map that invokeAuthorizer saved. The pin pad's completion callback then leads either to the
 * success screen and signature activity, or to an error screen preceded by a reversal when a
 * reference was already returned. The flag ejecutandoTransaccion is shared by all these steps and
 * blocks leaving the screen while a request is in flight.
 */
package mx.welrivex.scorpion.activities.spire;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.pinpadspire.api.BTDeviceHelper;
import com.android.pinpadspire.api.SpirePinPadProvider;
import com.android.pinpadspire.api.TransactionFlowHandler;
import com.android.pinpadspire.api.exception.BadDeviceStateSpireException;
import com.android.pinpadspire.api.exception.DeviceConnectSpireException;
import com.android.pinpadspire.api.exception.SpireException;
import com.android.pinpadspire.api.interfaces.OnlineAuthorizerHandler;
import com.android.pinpadspire.api.interfaces.SpireCallback;
import com.android.pinpadspire.api.messages.CompleteTransactionMessage;
import com.android.pinpadspire.api.messages.Message;
import com.android.pinpadspire.api.messages.ProcessSwipedCardMessage;
import com.android.pinpadspire.api.messages.ProcessSwipedCardResponse;
import com.android.pinpadspire.api.messages.TerminateTransactionMessage;
import com.android.pinpadspire.api.model.AuthorizerResponse;
import com.android.pinpadspire.api.model.Merchant;
import com.android.pinpadspire.api.model.Terminal;
import com.android.pinpadspire.api.util.DeviceStatus;
import com.android.pinpadspire.api.util.SpireCommands;
import com.android.pinpadspire.api.util.SpireConstants;
import com.gartetra.andbtbinder.enums.BtReturn;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import mx.welrivex.scorpion.Constants;
import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.activities.smart.SmartActivity;
import mx.welrivex.scorpion.activities.smart.tarjetacredito.FirmaActivity;
import mx.welrivex.scorpion.model.tarjetaCredito.OperacionTarjetaCredito;
import mx.welrivex.scorpion.smart.SmartConstants;
import mx.welrivex.scorpion.smart.SmartDeviceType;
import mx.welrivex.scorpion.smart.api.events.CodigoDesconocidoResponseEvent;
import mx.welrivex.scorpion.smart.api.events.InicializacionLlavesRequestEvent;
import mx.welrivex.scorpion.smart.api.events.InicializacionLlavesResponseEvent;
import mx.welrivex.scorpion.smart.api.events.RespuestaDenegadaResponseEvent;
import mx.welrivex.scorpion.smart.api.events.ReversoRequestEvent;
import mx.welrivex.scorpion.smart.api.events.ReversoResponseEvent;
import mx.welrivex.scorpion.smart.api.events.ServicioNoDisponibleResponseEvent;
import mx.welrivex.scorpion.smart.api.events.SinRespuestaAutorizadorResponseEvent;
import mx.welrivex.scorpion.smart.api.events.SmartResponseEvent;
import mx.welrivex.scorpion.smart.api.events.VentaRequestEvent;
import mx.welrivex.scorpion.smart.api.events.VentaResponseEvent;
import mx.welrivex.scorpion.smart.roam.AuthorizationHandler;
import mx.welrivex.scorpion.smart.roam.CardReaderStatus;
import mx.welrivex.scorpion.smart.roam.dialog.AvailableReadersDialog;
import mx.welrivex.scorpion.smart.roam.events.CardInfoEvent;
import mx.welrivex.scorpion.smart.roam.events.DeviceInfoEvent;
import mx.welrivex.scorpion.smart.roam.events.MostrarLectoresEvent;
import mx.welrivex.scorpion.smart.roam.model.ErrorCode;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import timber.log.Timber;

/**
 * The activity passes itself to SpirePinPadProvider.getProviderInstance(this, this) and
 * setOnlineAuthorizerHandler(this), so the pin pad SDK calls back into this class both for status
 * updates and for the online authorization step in invokeAuthorizer.
 */
public class ConfirmSpireTransactionActivity extends SmartActivity implements OnlineAuthorizerHandler, AuthorizationHandler, SpireCallback {

    private final String TAG = this.getClass().getSimpleName();
    TextView valorTextView;
    TextView tituloActividadTextView;
    TextView actividadTextView;
    /**
     * Amount to charge, read from the "valor" serializable extra. It is shown with
     * Constants.CURRENCY_FORMAT, sent to the pin pad as a plain decimal string, and sent to the
     * authorizer in cents.
     */
    private Number valor;
    TextView tituloResultadoTextView;
    TextView explicacionResultadoTextView;
    ImageView resultadoImageView;
    private boolean tablet;
    private OperacionTarjetaCredito operacionTarjeta;
    private String email = "";
    /**
     * True from the moment a sale or reversal request is posted until an answer or error clears
     * it; while true, back, up and the cancel button only show a toast instead of closing the
     * screen.
     */
    private boolean ejecutandoTransaccion = false;
    Button cancelarButton;
    View esperarView;
    View resultadoView;
    int colorBlanco;

    /**
     * Each value holds three entries: the title resource, the detail resource, and a mode flag. A
     * flag of 1 rewrites the waiting panel's texts; a flag of 0 hides the waiting panel and shows
     * the texts in the result panel, as for NOT_CONNECTED.
     */
    private static final Map<CardReaderStatus, Integer[]> STATUS_MAP = new HashMap<CardReaderStatus, Integer[]>() {{
        put(CardReaderStatus.CONNECTED, new Integer[]{R.string.espere, R.string.lectorConectado, 1});
        put(CardReaderStatus.NOT_CONNECTED, new Integer[]{R.string.error, R.string.lector_no_conectado, 0});
        put(CardReaderStatus.CHECKING_READER, new Integer[]{R.string.espere, R.string.buscandoLector, 1});
        put(CardReaderStatus.WAITING_FOR_CARD, new Integer[]{R.string.introduzcaTarjeta, R.string.esperandoLecturaTarjeta, 1});
    }};
    /**
     * Pairs a reader ErrorCode with a title and a user-facing message; CARD_BLOCKED and
     * CARD_DECLINED_BY_ISSUER share the same text.
     */
    private static final Map<ErrorCode, String[]> ERROR_MAP = new HashMap<ErrorCode, String[]>() {{
        put(ErrorCode.CARD_BLOCKED, new String[]{"Error", "Tarjeta Bloqueada"});
        put(ErrorCode.CARD_DECLINED_BY_ISSUER, new String[]{"Error", "Tarjeta Bloqueada"});
        put(ErrorCode.CARD_NOT_SUPPORTED, new String[]{"Error", "Tarjeta no soportada"});
        put(ErrorCode.CARD_READER_GENERAL_ERROR, new String[]{"Error", "Error general de Lector"});
        put(ErrorCode.CARD_READER_INITIALIZATION_ERROR, new String[]{"Error", "Error de inicialización de lector"});
        put(ErrorCode.CARD_READER_STATUS_ERROR, new String[]{"Error", "Error de estado de dispositivo"});
        put(ErrorCode.CARD_READER_TIME_OUT_ERROR, new String[]{"Error", "Tiempo de Lectura Superado"});
    }};

    /**
     * Per-sale reference generated in configurarSpirePinPad; it is copied into the operation by
     * instanciarOperacion and sent as the sale's reference.
     */
    private String referencia;
    private String clientID;
    private String descripcion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Bloquea la orientacion actual de la pantalla
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        // Keeps the display awake while the customer interacts with the pin pad, so the screen
        // does not sleep mid-transaction.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmacion_pago);
        esperarView = findViewById(R.id.esperarView);
        resultadoView = findViewById(R.id.resultadoView);
        tituloActividadTextView = (TextView) findViewById(R.id.tituloActividadTextView);
        actividadTextView = (TextView) findViewById(R.id.actividadTextView);
        tituloResultadoTextView = (TextView) findViewById(R.id.tituloResultadoTextView);
        explicacionResultadoTextView = (TextView) findViewById(R.id.explicacionResultadoTextView);
        valorTextView = (TextView) findViewById(R.id.valorTextView);
        resultadoImageView = (ImageView) findViewById(R.id.resultadoImageView);
        cancelarButton = (Button) findViewById(R.id.cancelarButton);
        colorBlanco = getResources().getColor(android.R.color.white);
        cancelarButton.setOnClickListener(view -> onCancelarButton());
        //Ocultar resultadoView
        resultadoView.setVisibility(View.GONE);
        //Validar que exista valor
        valor = (Number) getIntent().getSerializableExtra("valor");
        // Without an amount there is nothing to charge, so the screen closes before any pin pad or
        // bus work starts.
        if (valor == null) {
            Toast.makeText(this, "El valor no puede ser nulo", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        //Configurar la vista inicial
        configurarVista();

        // When no key initialization is recorded for today, a key request is posted first and pin
        // pad setup waits for onInicializacionLlavesResponseEvent (or a denied answer of the key
        // type). Otherwise setup runs at once. configurarSpirePinPad must run before
        // instanciarOperacion because it creates referencia, which the operation copies.
        if (!inicializacionDeLlavesValida()) {
            inicializarLlaves(SmartDeviceType.SPIRE);
        } else {
            configurarSpirePinPad();
            instanciarOperacion();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Subscriptions are active only between onResume and onPause, so bus answers posted while
        // the activity is paused are not delivered to these handlers.
        busProvider.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        busProvider.unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false during a transaction consumes nothing and skips the superclass handling,
        // so the home/up arrow does not leave the screen.
        if (item.getItemId() == android.R.id.home && ejecutandoTransaccion) {
            Toast.makeText(this, "Ejecutando transaccion", Toast.LENGTH_SHORT)  .show();
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // A running sale or reversal must finish before the user can leave; otherwise the default
        // back behaviour applies.
        if (ejecutandoTransaccion) {
            Toast.makeText(this, "Ejecutando transaccion", Toast.LENGTH_SHORT).show();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onAuthorizationSuccess() {
        // Called from onTransactionCompleted when the pin pad reports transaction result "0". The
        // flag is cleared first so the "Finalizar" button can close the screen during the delay.
        ejecutandoTransaccion = false;
        // Both the result view and the Handler are set up on the UI thread; the Handler created
        // there posts to the main looper, and after 3000 ms it opens the signature screen and
        // closes this one.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mostrarTransaccionExitosa();
                // Genera el ticket tras unos segundos y cierra la pantalla
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        generarTicket();
                        finish();
                    }
                }, 3000L);
            }
        });

    }

    public void onAuthorizationError(SpireError error) {
        // Marks the stored operation as ERROR before deciding what to show, so the record reflects
        // the failure even if a reversal follows.
        ejecutandoTransaccion = false;
        cancelarButton.setVisibility(View.VISIBLE);
        operacionTarjeta.estado = OperacionTarjetaCredito.Estado.ERROR.ordinal();
        operacionTarjeta.save();
        // A refSPNum is set only after the authorizer answered (approved, or denied with a
        // reference). In that case the host may hold a charge the pin pad did not complete, so a
        // reversal is posted and the error screen is shown later by onReversoResponseEvent.
        // Without a reference the error is shown directly.
        if (operacionTarjeta.refSPNum != null) {
            Timber.d("Ejecutando Reverso de refSPNum[" + operacionTarjeta.refSPNum + "]");
            realizarReverso();
        } else {
            procesarError(error);
        }
    }

    /**
     * Status changes may arrive off the UI thread, so the view update is marshalled with
     * runOnUiThread.
     */
    public void onStatusChange(CardReaderStatus status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mostrarCambioStatus(status);
            }
        });
    }


    private void mostrarCambioStatus(CardReaderStatus status) {
        // Statuses missing from STATUS_MAP, such as any not listed there, are only logged and
        // leave the screen unchanged.
        Integer[] statusResources = STATUS_MAP.get(status);
        if (statusResources != null) {
            if (statusResources[2] == 1) {
                tituloActividadTextView.setText(statusResources[0]);
                actividadTextView.setText(statusResources[1]);
            } else {
                esperarView.setVisibility(View.GONE);
                resultadoView.setVisibility(View.VISIBLE);
                tituloResultadoTextView.setText(statusResources[0]);
                explicacionResultadoTextView.setText(statusResources[1]);
            }
        } else {
            Timber.d("Estado desconocido %s", status);
        }
    }

    public void onCancelarButton() {
        // Same guard as back and up: the button closes the screen only when nothing is in flight.
        if (!ejecutandoTransaccion) {
            finish();
        } else {
            Toast.makeText(this, "Ejecutando transaccion", Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMostrarLectoresEvent(MostrarLectoresEvent event) {
        // Lets the user choose among the available card readers; the dialog receives the shared
        // cardReaderHelper so it can act on the selection.
        AvailableReadersDialog availableReadersDialog = new AvailableReadersDialog();
        availableReadersDialog.setCardReaderHelper(cardReaderHelper);
        availableReadersDialog.show(getSupportFragmentManager(), "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardInfo(CardInfoEvent cardInfoEvent) {
        // A card whose expiry cannot be read or is in the past is rejected through the reader's
        // failure handler before any sale is sent.
        if (!fechaTarjetaValida(cardInfoEvent)) {
            invalidarTransaccion("Tarjeta expirada");
        } else {
            OperacionTarjetaCredito lastSuccessful = OperacionTarjetaCredito.findLastSuccessful();
            // If the last successful operation used the same account, the user must confirm a
            // second charge on that card; any other card goes straight to the sale request.
            if (lastSuccessful != null && lastSuccessful.cuenta.equals(cardInfoEvent.cuenta)) {
                confirmarOperacion(cardInfoEvent);
            } else {
                realizarPeticionVenta(spirePinPadProvider);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVentaResponseEvent(VentaResponseEvent event) {
        // RESULT_OK is set here so it reaches the caller through FirmaActivity, which is started
        // with FLAG_ACTIVITY_FORWARD_RESULT.
        setResult(RESULT_OK);
        // The approval fields are copied from the authorizer answer and saved before the pin pad
        // is told. A later pin pad failure then finds refSPNum set and triggers a reversal.
        // Long.parseLong throws if the stan header is not numeric.
        operacionTarjeta.stan = Long.parseLong(event.wsMessage.header.stan);
        operacionTarjeta.refSPNum = event.wsMessage.message.refSPNum;
        operacionTarjeta.autorizacion = event.autorizacion;
        operacionTarjeta.tipoTarjeta = event.marcaTarjeta;
        operacionTarjeta.estado = OperacionTarjetaCredito.Estado.EXITOSA.ordinal();
        operacionTarjeta.tipoOperacion = event.tipoOperacion;
        operacionTarjeta.afiliacion = event.afiliacion;
        operacionTarjeta.save();

        // The pin pad still has to finish the card dialogue; the approval code goes back to it,
        // and the final outcome comes through onTransactionCompleted.
        if (spirePinPadProvider != null) {
            Timber.d("Confirmacion de cobro tarjeta " + operacionTarjeta.tipoOperacion + " " + operacionTarjeta.tipoOperacion);
            sendFinishTransactionToPinPad(event);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServicioNoDisponibleEvent(ServicioNoDisponibleResponseEvent event) {
        // An unavailable service is shown as an error straight away, and the pin pad is also told
        // so it can end the card dialogue.
        ejecutandoTransaccion = false;
        procesarError(
                SpireError.getEmvTransactionErrorWithMessage("Servicio No Disponible",
                        new AuthorizerResponse(event.wsMessage.header.respCode, event.wsMessage.header.respMessage)));
        sendFinishTransactionToPinPad(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCodigoDesconocidoEvent(CodigoDesconocidoResponseEvent event) {
        ejecutandoTransaccion = false;
        // Some unknown-code answers come without a wsMessage header; in that case the event's own
        // codigo and mensaje fill the authorizer response.
        AuthorizerResponse authorizerResponse = (event.wsMessage == null || event.wsMessage.header == null) ? new AuthorizerResponse(event.codigo, event.mensaje):
                new AuthorizerResponse(event.wsMessage.header.respCode, event.wsMessage.header.respMessage);
        procesarError(
                SpireError.getEmvTransactionErrorWithMessage("Código desconocido",authorizerResponse));
        sendFinishTransactionToPinPad(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSinRespuestaAutorizadorEvent(SinRespuestaAutorizadorResponseEvent event) {
        ejecutandoTransaccion = false;
        procesarError(SpireError.getEmvTransactionErrorWithMessage("Sin respuesta del autorizador",
                new AuthorizerResponse(event.wsMessage.header.respCode, event.wsMessage.header.respMessage)));
        sendFinishTransactionToPinPad(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRespuestaDenegadaEvent(RespuestaDenegadaResponseEvent event) {

        try {
            // A denied answer can also belong to the key initialization request. Then pin pad
            // setup proceeds as if keys were fine, without recording the time. Any exception here,
            // for example from a missing header or type, is printed and the event is handled as a
            // sale denial.
            if(event.wsMessage.header.type.equalsIgnoreCase(SmartConstants.RTY_INICIALIZACION_LLAVES)){
                Timber.d("InicializacionLlavesResponseEvent event: " + event);
                Toast.makeText(getApplicationContext(),
                        "Inicializacion de llaves: [" + event.wsMessage.header.respMessage + "]", Toast.LENGTH_LONG).show();

                configurarSpirePinPad();
                instanciarOperacion();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For a denied sale the error is shown, and the stan and any reference are kept so a later
        // pin pad error can reverse it.
        ejecutandoTransaccion = false;
        AuthorizerResponse authorizerResponse = new AuthorizerResponse(event.wsMessage.header.respCode, event.wsMessage.header.respMessage);
        procesarError(SpireError.getEmvTransactionErrorWithMessage(event.mensaje, authorizerResponse));
        operacionTarjeta.stan = Long.parseLong(event.wsMessage.header.stan);
        if(event.wsMessage.message.refSPNum != null)
            operacionTarjeta.refSPNum = event.wsMessage.message.refSPNum;

        // The pin pad is notified of the denial only when a provider exists;
        // sendFinishTransactionToPinPad repeats that check and also needs a flow handler.
        if (spirePinPadProvider != null) {
            sendFinishTransactionToPinPad(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReversoResponseEvent(ReversoResponseEvent event) {
        // A completed reversal ends the flow: the operation is stored as REVERSO and the user sees
        // a generic not-approved message rather than the authorizer text.
        ejecutandoTransaccion = false;
        Timber.d("Reverso con exito: %s", event.wsMessage.header.respMessage);
        operacionTarjeta.estado = OperacionTarjetaCredito.Estado.REVERSO.ordinal();
        operacionTarjeta.save();
        AuthorizerResponse authorizerResponse = new AuthorizerResponse(event.wsMessage.header.respCode, event.wsMessage.header.respMessage);
        procesarError(SpireError.getEmvTransactionErrorWithMessage("Cobro no aprobado"));
    }

    private void configurarVista() {
        setTitle("Confirmación");
        // Shows the amount formatted by Constants.CURRENCY_FORMAT inside "Cobro por %s".
        valorTextView.setText(String.format("Cobro por %s", Constants.CURRENCY_FORMAT.format(valor)));
        cancelarButton.setVisibility(View.VISIBLE);
        //Configurar Colores de imagen
        Drawable d = resultadoImageView.getDrawable();
        if (d != null) {
            // mutate gives this ImageView its own drawable state, so the white tint does not
            // change other views that load the same resource.
            d.mutate();
            d.setColorFilter(colorBlanco, PorterDuff.Mode.SRC_ATOP);
        }
    }

    private void detenerLector() {
        // Stops the roam card reader if one was set up; it is a no-op when cardReaderHelper is
        // null.
        if (cardReaderHelper != null) {
            cardReaderHelper.stopReader();
        }
    }

    /**
     * Provider and Bluetooth helper are obtained in configurarSpirePinPad; handlers that use
     * spirePinPadProvider assume that setup has already run.
     */
    private SpirePinPadProvider spirePinPadProvider;
    private BTDeviceHelper btDeviceHelper;

    private void instanciarOperacion() {
        // A fresh operation is created for every sale attempt, with the generated reference, the
        // amount as a double, the current time and the SPIRE device type. Card data is filled in
        // later by setDatosOperacion.
        operacionTarjeta = new OperacionTarjetaCredito();
        operacionTarjeta.referencia = referencia;
        operacionTarjeta.monto = valor.doubleValue();
        operacionTarjeta.fecha = new Date();
        operacionTarjeta.devicetType = SmartDeviceType.SPIRE.toString();
    }

    private void configurarSpirePinPad() {
        /** Populating required data. **/

        //1. Initialize SpirePinPadProvider.
        spirePinPadProvider = SpirePinPadProvider.getProviderInstance(this, this);
        // The Bluetooth helper is kept for showBluetoothDevices, which lists the pin pads the user
        // can bind to.
        btDeviceHelper = spirePinPadProvider.getBtDeviceHelper();

        /** Obtaining helper implementations and setting them in pin pad provider */
        //2. Setup required data for transaction
        spirePinPadProvider.setOnlineAuthorizerHandler(this);

        /** Add EMV tags for online validation only.  **/
        spirePinPadProvider.getTxnEmvTagsOnlineValidation().add("5F24");//Application Expiration date
        spirePinPadProvider.getTxnEmvTagsOnlineValidation().add("5F20");
        spirePinPadProvider.getTxnEmvTagsOnlineValidation().add("9F0B");

        spirePinPadProvider.getTxnEmvTagsOnlineValidation().add("8A00");//Auth Response Code
        spirePinPadProvider.getTxnEmvTagsOnlineValidation().add("9F6E");//Form factor
        spirePinPadProvider.getTxnEmvTagsOnlineValidation().add("9F7C");//Customer Exclusive Data
        spirePinPadProvider.getTxnEmvTagsOnlineValidation().add("4F00");//Application ID
        spirePinPadProvider.getTxnEmvTagsOnlineValidation().add("5000");//Application Label
        spirePinPadProvider.getTxnEmvTagsOnlineValidation().add("9B00");//Transaction Status Information
        spirePinPadProvider.getTxnEmvTagsOnlineValidation().add("E200");
        spirePinPadProvider.getTxnEmvTagsOnlineValidation().add("5F25");//Application Effective Date
        spirePinPadProvider.getTxnEmvTagsOnlineValidation().add("5F28");//Issuer Country Code
        spirePinPadProvider.getTxnEmvTagsOnlineValidation().add("5F30");//Service Code
        spirePinPadProvider.getTxnEmvTagsOnlineValidation().add("9F07");//Issuer App Usage Control
        spirePinPadProvider.getTxnEmvTagsOnlineValidation().add("9F0D");//Issuer Action Code Default
        spirePinPadProvider.getTxnEmvTagsOnlineValidation().add("9F0E");//Issuer Action Code Denial
        spirePinPadProvider.getTxnEmvTagsOnlineValidation().add("9F0F");//Issuer Action Code Online
        spirePinPadProvider.getTxnEmvTagsOnlineValidation().add("9F12");//Applicaction Preffered Name
        spirePinPadProvider.getTxnEmvTagsOnlineValidation().add("9F15");//Merchan Category Code
        spirePinPadProvider.getTxnEmvTagsOnlineValidation().add("9F1C");//Terminal Identification
        spirePinPadProvider.getTxnEmvTagsOnlineValidation().add("9F21");//Transaction Time;
        spirePinPadProvider.getTxnEmvTagsOnlineValidation().add("9F39");//Point of Service Entry mode
        spirePinPadProvider.getTxnEmvTagsOnlineValidation().add("9F35");
        spirePinPadProvider.getTxnEmvTagsOnlineValidation().add("9F34");
        spirePinPadProvider.getTxnEmvTagsOnlineValidation().add("9F53");
        spirePinPadProvider.getTxnEmvTagsOnlineValidation().add("9F41");

        // Initialize Terminal And Merchants IDs
        Terminal terminal = spirePinPadProvider.getTerminal();
        // Fixed terminal and merchant identifiers are written into the provider's Terminal and
        // Merchant objects before any transaction starts.
        terminal.setSerialNumber("50111879");
        terminal.setId("55641234");

        //Get TransactionData instance
        spirePinPadProvider.getTransactionData();

        Merchant merchant = spirePinPadProvider.getMerchant();
        merchant.setId("123456789");
        merchant.setName("Scorpion");
        merchant.setLocation("-CDMX");
        merchant.setLanguageCode("es");

        // A random UUID without dashes has 32 hex characters; the first 29 are kept as this sale's
        // reference.
        referencia = UUID.randomUUID().toString().replaceAll("-", "").substring(0, 29);
        Log.d(TAG, "spirePinPadProvider: " + spirePinPadProvider);
        Log.d(TAG, "getBtDeviceHelper: " + spirePinPadProvider.getBtDeviceHelper());
        Log.d(TAG, "isBtServiceBinded: " + spirePinPadProvider.isBtServiceBinded());
        Log.d(TAG, "isBtBindedProvider: " + spirePinPadProvider.isBtBindedProvider());
        Log.d(TAG, "getPinpadDeviceStatus: " + spirePinPadProvider.getPinpadDeviceStatus());

        // Only a provider already bound to the Bluetooth service is used. When the pin pad is
        // connected and already in transaction mode, the sale starts at once. Otherwise the pin
        // pad is asked to enter transaction mode, and onPinPadModeChange starts the sale when that
        // mode is reported.
        if (spirePinPadProvider.isBtBindedProvider()) {
            if (DeviceStatus.CONNECTED.equals(spirePinPadProvider.getPinpadDeviceStatus())) {
                Log.d(TAG, "getPinPadMode: " + spirePinPadProvider.getPinPadMode());

                // A transaction left active on the provider has its flow handler cleared before a
                // new one starts.
                if (spirePinPadProvider.isActiveTransaction()) {
                    spirePinPadProvider.setFlowHandler(null);
                }
                if (spirePinPadProvider.getPinPadMode() == SpirePinPadProvider.PinPadMode.TRANSACTION_MODE) {
                    startSpireTransaction();
                } else {
                    try {
                        Map<String, String> spireParams = new HashMap<String, String>();
                        // The mode switch takes an empty parameter map; a SpireException here
                        // leaves the screen waiting and only shows a toast.
                        spirePinPadProvider.executeCommand(SpireCommands.TRANSACTION_MODE_INITIALIZATION_ID, spireParams);
                    } catch (SpireException spireExc) {
                        spireExc.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Ocurrio un error iniciando Transaction Mode en Spire", Toast.LENGTH_LONG).show();
                    }
                }

            } else {
                Log.d(TAG, "Device is disconnected. Searching for BT Devices");
                // With the pin pad disconnected, the provider is marked as binding a module and
                // the user picks a device from the filtered list.
                spirePinPadProvider.setBoundeBTModule(true);
                showBluetoothDevices();
            }

        }



    }


    /**
     * Index of the device last chosen in the picker. It persists across dialog openings, so the
     * same entry is preselected next time.
     */
    private int selectedDevice = 0;

    private void showBluetoothDevices() {
        // List the filtered devices so the user can pick one
        String[] btDeviceArr = btDeviceHelper.getFilteredDevices();
        // When the helper returns no list, no dialog is shown and the flow waits for a later
        // Bluetooth callback.
        if (btDeviceArr != null) {
            AlertDialog.Builder singleChoiceDialog = new AlertDialog.Builder(this);
            singleChoiceDialog.setSingleChoiceItems(btDeviceArr, selectedDevice, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Remember the selected device so it stays selected the next time the dialog opens
                    selectedDevice = which;
                }
            });
            singleChoiceDialog.setPositiveButton("Conectar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Connects to the name at the remembered index, which is 0 if the user pressed
                    // "Conectar" without touching the list.
                    bindBTDevice(btDeviceArr[selectedDevice]);
                    dialog.dismiss();
                }
            });
            singleChoiceDialog.setTitle("Selecciona Pinpad SPIRE");
            singleChoiceDialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After the user enables Bluetooth through the system request, the device picker is shown
        // again so a pin pad can be chosen.
        if (RESULT_OK == resultCode && requestCode == BTDeviceHelper.REQUEST_ENABLE_BT) {
            Toast.makeText(this, "Bluetooth Activado", Toast.LENGTH_SHORT).show();
            showBluetoothDevices();
        }
    }

    /**
     * Marks the module as bound and asks the provider to connect to the chosen device. Connection
     * exceptions become toasts. Every path returns null; the BtReturn code is only logged.
     */
    public BtReturn bindBTDevice(String name) {
        try {
            spirePinPadProvider.setBoundeBTModule(true);
            BtReturn btReturn = spirePinPadProvider.connectDiscoveredDevice(name);
            Timber.d("BtReturn code [" + btReturn + "]");
            Timber.d("SPIRE Device connected");
        } catch (BadDeviceStateSpireException ex) {
            ex.getStackTrace();
            Toast.makeText(this, "Existe una conexion en progreso: [" + ex.getStatus() + "]", Toast.LENGTH_LONG).show();
            return null;
        } catch (DeviceConnectSpireException ex) {
            ex.getStackTrace();
            Toast.makeText(this, "Ocurrio un problema conectando el dispositivo.", Toast.LENGTH_LONG).show();
        } catch (SpireException ex) {
            ex.getStackTrace();
            Toast.makeText(this, "Ocurrio un problema conectando el dispositivo [" + ex.getMessage() + "]", Toast.LENGTH_LONG).show();
        }

        return null;
    }

    private void procesarError(SpireError error) {
        // Errors can be raised from pin pad callbacks and bus handlers alike, so the display is
        // posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mostrarError(error);
            }
        });
    }


    private void mostrarError(SpireError error) {
        resultadoImageView.setImageResource(R.drawable.ic_error_outline);
        Drawable d = resultadoImageView.getDrawable();

        if (d != null) {
            d.mutate();
            d.setColorFilter(colorBlanco, PorterDuff.Mode.SRC_ATOP);
        }
        esperarView.setVisibility(View.GONE);
        resultadoView.setVisibility(View.VISIBLE);

        // An error carrying an authorizer response shows "code - message" as the title and the
        // authorizer's text as the explanation. Both other branches show "Error" with the reason
        // message; they differ only in the log line.
        if (error.getResponse() != null) {
            tituloResultadoTextView.setText(error.getReasonCode() + " - " + error.getReasonMsg());
            explicacionResultadoTextView.setText(error.getResponse().getAuthorizerMessage());
        } else if (error.getReasonCode().equals(SpireError.EMV_TRANSACTION_ERROR)) {
            tituloResultadoTextView.setText("Error");
            explicacionResultadoTextView.setText(error.getReasonMsg());
        } else {
            Timber.d("Error Desconocido");
            tituloResultadoTextView.setText("Error");
            explicacionResultadoTextView.setText(error.getReasonMsg());
        }

    }

    private void mostrarTransaccionExitosa() {
        resultadoView.setVisibility(View.VISIBLE);
        esperarView.setVisibility(View.GONE);
        resultadoImageView.setImageResource(R.drawable.ic_done_black);
        Drawable d = resultadoImageView.getDrawable();
        if (d != null) {
            d.mutate();
            d.setColorFilter(colorBlanco, PorterDuff.Mode.SRC_ATOP);
        }
        tituloResultadoTextView.setText("Cobro Autorizado");
        explicacionResultadoTextView.setText("Por favor retira la tarjeta");
        // Relabels the cancel button, which closes the screen once ejecutandoTransaccion is false.
        cancelarButton.setText("Finalizar");

    }


    private void generarTicket() {
        Intent intent = new Intent(this, FirmaActivity.class);
        // With FORWARD_RESULT, the result FirmaActivity sets goes to this activity's caller, which
        // is how the signature step completes the request that opened this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        intent.putExtra("referencia", operacionTarjeta.referencia);
        intent.putExtra("tablet", tablet);
        startActivity(intent);
    }

    private void realizarReverso() {
        ReversoRequestEvent event = new ReversoRequestEvent("");
        event.stan = operacionTarjeta.stan;
        // The reversal amount is in cents as a string: monto 12.5 gives Math.round(1250.0) and
        // "1250".
        event.monto = Long.toString(Math.round(100 * operacionTarjeta.monto));
        event.reference = operacionTarjeta.refSPNum;
        event.ksn = operacionTarjeta.ksn;
        event.encryptedTrack = operacionTarjeta.encryptedTrack;
        event.cuenta = operacionTarjeta.cuenta;
        event.devicetType = SmartDeviceType.SPIRE;

        if (operacionTarjeta.dataEmv != null)
            event.dataEmv = operacionTarjeta.dataEmv;

        // The flag is set again because the reversal is a new request in flight;
        // onReversoResponseEvent clears it.
        ejecutandoTransaccion = true;
        busProvider.post(event);
    }

    public static final String DATA = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public static Random RANDOM = new Random();

    private void realizarPeticionVenta(SpirePinPadProvider spirePinPadProvider) {
        // The flag is set before posting so back and cancel are blocked from the moment the sale
        // leaves.
        ejecutandoTransaccion = true;
        //Ejecutar la peticion de venta
        enviarPeticionVenta(spirePinPadProvider);
        // The sale event is posted before the operation is filled with the card data, but both
        // read the same flow handler state, so the operation matches what was sent.
        setDatosOperacion(spirePinPadProvider);
    }

    private void confirmarOperacion(CardInfoEvent cardInfoEvent) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    // "Sí" sends the sale as usual; "No" reports a cancellation through the
                    // reader's failure handler and closes the screen.
                    case DialogInterface.BUTTON_POSITIVE:
                        realizarPeticionVenta(spirePinPadProvider);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        invalidarTransaccion("Transacción cancelada");
                        finish();
                        break;
                }
            }
        };
        new AlertDialog.Builder(this).setMessage("¿Desea hacer un cargo a la misma tarjeta?")
                .setPositiveButton("Sí", dialogClickListener).setNegativeButton("No", dialogClickListener).show();
    }

    private void invalidarTransaccion(String mensaje) {
        // Routes the message through the roam card reader's failure handler, building a roam Error
        // of the EMV transaction type.
        cardReaderHelper.authResponseHandler.onFailure(
                mx.welrivex.scorpion.smart.roam.model.Error.getEmvTransactionErrorWithMessage(mensaje));
    }

    private boolean fechaTarjetaValida(CardInfoEvent cardInfoEvent) {
        // The track expiry (YYMM) is preferred; the EMV application expiry (YYMMdd) is used only
        // when the former is absent. With neither, the card counts as expired.
        if (cardInfoEvent.cardExpDate != null) {
            return checkValidDate("YYMM", cardInfoEvent.cardExpDate);
        }
        if (cardInfoEvent.applicationExpirationDate != null) {
            return checkValidDate("YYMMdd", cardInfoEvent.applicationExpirationDate);
        }
        return false;
    }

    private boolean checkValidDate(String pattern, String date) {
        // Example: a YYMM value is parsed as the first instant of that month, and adding one month
        // moves the cutoff to the first instant of the next month, so the card passes for the
        // whole stated month. A YYMMdd value is valid only until the start of that exact day.
        DateTimeFormatter formatter = DateTimeFormat.forPattern(pattern);
        DateTime expirationDate = null;
        try {
            expirationDate = formatter.parseDateTime(date);
            // Without a day, the card stays valid until the end of the given month
            if (!pattern.contains("d")) {
                expirationDate = expirationDate.plusMonths(1);
            }
        } catch (Exception e) {
            // An unparseable date is treated as invalid
        }
        // A parse failure leaves expirationDate null, which yields false.
        return expirationDate != null && expirationDate.isAfterNow();
    }

    private void setDatosOperacion(SpirePinPadProvider spirePinPadProvider) {
        TransactionFlowHandler flowHandler = this.spirePinPadProvider.getFlowHandler();
        String encryptedTrack = "";
        String cuenta = "";
        String tarjetahabiente = null;
        String expirationDate = null;

        // Only swipe and chip entries fill card fields; other entry modes leave encryptedTrack
        // empty.
        switch (flowHandler.getTxnEntryMode()) {

            case SWIPE_ENTRY:
                ProcessSwipedCardMessage scMessage = flowHandler.getSwipedCardData();
                String ttrack2Json = scMessage.getEncryptedCardTrack2Data();
                ttrack2Json = ttrack2Json + "\u001F" + scMessage.getDukptKeySerialNumberOrInitialVector();
                // The account is the masked track 2 text from its second character up to, but not
                // including, the first "=". The character at index 0 is skipped.
                cuenta = scMessage.getMaskedCardTrack2Data().substring(1, scMessage.getMaskedCardTrack2Data().indexOf("="));
                encryptedTrack = ttrack2Json;
                break;

            case ICC_ENTRY:
                // On chip entry, the data read under tag D7 is stored as the encrypted track and
                // the value under tag 5A as the account. The cardholder name and expiry come from
                // 5F20 and 5F24.
                encryptedTrack = flowHandler.getTagValue("D7");
                cuenta = flowHandler.getTagValue("5A");
                tarjetahabiente = flowHandler.getTagValue("5F20");
                expirationDate = flowHandler.getTagValue("5F24");
                break;
        }
        String[] spireParams = encryptedTrack.split("\u001F");
        operacionTarjeta.cuenta = cuenta;
        operacionTarjeta.ksn = spireParams[1];
        operacionTarjeta.encryptedTrack = spireParams[0];

        if (tarjetahabiente != null)
            operacionTarjeta.tarjetahabiente = tarjetahabiente;
        if (expirationDate != null)
            operacionTarjeta.cardExpDate = expirationDate;
    }

    private void enviarPeticionVenta(SpirePinPadProvider spirePinPadProvider) {

        TransactionFlowHandler flowHandler = spirePinPadProvider.getFlowHandler();
        String encryptedTrack = "";
        String cuenta = "";

        switch (flowHandler.getTxnEntryMode()) {

            case SWIPE_ENTRY:
                ProcessSwipedCardMessage scMessage = flowHandler.getSwipedCardData();
                String ttrack2Json = scMessage.getEncryptedCardTrack2Data();
                ttrack2Json = ttrack2Json + "\u001F" + scMessage.getDukptKeySerialNumberOrInitialVector();
                cuenta = scMessage.getMaskedCardTrack2Data().substring(1, scMessage.getMaskedCardTrack2Data().indexOf("="));
                encryptedTrack = ttrack2Json;
                break;
            case ICC_ENTRY:
                encryptedTrack = flowHandler.getTagValue("D7");
                cuenta = flowHandler.getTagValue("5A");
                break;
        }

        // A chip read is sent with entry mode "05"; every other entry mode is sent as "90".
        String modoEntrada = (flowHandler.getTxnEntryMode().equals(TransactionFlowHandler.PinPadEntryMode.ICC_ENTRY)) ? "05" : "90";
        String[] spireParams = encryptedTrack.split("\u001F");
        VentaRequestEvent ventaRequestEvent = new VentaRequestEvent("");
        ventaRequestEvent.devicetType = SmartDeviceType.SPIRE;
        ventaRequestEvent.reference = referencia;

        Map<String, String> emvTags = flowHandler.getEmvData();
        // EMV data is attached only when the flow handler has raw EMV data and a non-empty tag
        // map. Swipes normally send just the track and serial.
        if (flowHandler.getDataEmv() != null && emvTags != null && !emvTags.isEmpty()) {
            // Build the EMV data as a chain of TLV tags
            String emvData = "";

            // Tags are emitted in getExpectedTags order, and every listed tag is included even
            // without a value; a missing value becomes an empty TLV such as "8A00".
            List<String> tagList = getExpectedTags();

            for (String tag : tagList) {
                Timber.d("Searching tag [" + tag + "] ");
                if (tag.startsWith("D700") || tag.startsWith("D900")) {
                    continue;
                }

                String tagValue = emvTags.get(tag);

                if (tagValue == null || tagValue.isEmpty()) {
                    tagValue = "";
                }

                // Each tag is appended as tag, length and value. For example "9F02" with value
                // "100" becomes "9F02020100", as traced in parseToTLVData.
                emvData = emvData + parseToTLVData(tag, tagValue);
            }
            ventaRequestEvent.emvData = emvData;
            Timber.d("Tags to send: [" + ventaRequestEvent.emvData.length() + " chars]");
        }

        ventaRequestEvent.ksn = spireParams[1];
        ventaRequestEvent.encryptedTrack = spireParams[0];
        ventaRequestEvent.modoEntrada = modoEntrada;
        // The amount goes to the authorizer as 12 zero-padded cent digits, while the pin pad
        // received it as a decimal string in startSpireTransaction.
        ventaRequestEvent.monto = convertToEMVAmount(valor.doubleValue());
        ventaRequestEvent.pan = cuenta;

        // The sale request is handled elsewhere on the bus; its answer comes back as one of the
        // response events handled above. The DeviceInfoEvent then shows progress text.
        busProvider.post(ventaRequestEvent);
        busProvider.post(new DeviceInfoEvent("Procesando cargo..."));
    }


    private static String parseToTLVData(String tag, String value) {
        String tlvTag = tag;
        // Tags ending in "00" are single byte tags padded to four characters
        if (tag.endsWith("00")) {
            // Four-character tags ending in "00" are one-byte tags written in padded form, so
            // "8A00" goes out as "8A" and "5F24" stays "5F24".
            tlvTag = tag.substring(0, 2);
        }
        // An empty value yields just the tag and a zero length: "9F03" with "" returns "9F0300".
        if (value.isEmpty()) {
            String tagToSend = tlvTag + "00";
            Timber.d("Sending empty tag [" + tagToSend + "]");
            return tagToSend;
        }

        // Text tags are sent hex encoded
        if ("5F20".equalsIgnoreCase(tag) || "9F1E".equalsIgnoreCase(tag) ||
                "5000".equalsIgnoreCase(tag) || "9F12".equalsIgnoreCase(tag)) {
            // The four text tags are hex-encoded one character at a time: "AB" becomes "4142".
            // Toward the length this counts as two bytes.
            StringBuffer hex = new StringBuffer();
            char[] chars = value.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                hex.append(Integer.toHexString((int) chars[i]));
            }
            value = hex.toString();
        } else if (value.length() % 2 != 0) {
            // Other values are already hex; an odd digit count is left-padded with "0", so "100"
            // becomes "0100", two bytes.
            value = "0" + value;
        }

        // The byte count is written in hex and padded to an even width: 2 bytes gives "02", 16
        // gives "10", 256 gives "100" and then "0100".
        String length = Integer.toHexString(value.length() / 2);

        if (length.length() == 1 || length.length() == 3) {
            length = "0" + length;
        }
        tlvTag = tlvTag + length + value;
        return tlvTag;
    }

    @Override
    public boolean invokeAuthorizer(SpirePinPadProvider spirePinPadProvider, Map<String, String> spireParams) {
        Log.d(TAG, "Invoking Authorizer ");
        TransactionFlowHandler flowHandler = spirePinPadProvider.getFlowHandler();
        // The parameter map is stored so sendFinishTransactionToPinPad can answer the pin pad
        // later with the same map and command number once the authorizer responds.
        this.spireParams = spireParams;
        // The map names the command to run when answering the pin pad; Integer.parseInt throws if
        // that entry is missing or not numeric.
        int authorizerResponseHandlerParam = Integer.parseInt(spireParams.get(SpireConstants.AUTHORIZER_RESPONSE_MESSAGE));

        switch (flowHandler.getTxnEntryMode()) {

            case SWIPE_ENTRY:
                try {
                    ProcessSwipedCardMessage scMessage = flowHandler.getSwipedCardData();
                    //Build spine track data
                    String ttrack2Json = scMessage.getEncryptedCardTrack2Data();
                    Log.d(TAG, "spireEncryptedTrack2Data: " + ttrack2Json);
                    Log.d(TAG, "PAN: " + scMessage.getMaskedCardTrack2Data());
                    // Card data without its encrypted track cannot be sent, so the failure branch
                    // below fills the map and the pin pad is answered at once.
                    if (ttrack2Json == null) {
                        throw new Exception("spireEncryptedTrack2Data missing, unable to continue.");
                    }
                    // On success the pin pad is not answered here; the answer is deferred until an
                    // authorizer response event calls sendFinishTransactionToPinPad.
                    realizarPeticionVenta(spirePinPadProvider);
                    return true;

                } catch (Exception e) {
                    e.printStackTrace();
                    //If something goes a wrong we want to send error messsage in response.
                    spireParams.put(SpireConstants.RESPONSE_CODE, String.valueOf(SpireConstants.FAILED_PROCESS_REQUEST));
                    spireParams.put(SpireConstants.TRANSACTION_RESULT, "3");
                }
                break;
            case ICC_ENTRY:
                try {
                    //Build spine track data
                    String ttrack2Json = flowHandler.getTagValue("D7");
                    Log.d(TAG, "spireEncryptedTrack2Data: " + ttrack2Json);
                    Log.d(TAG, "Track1EquivalentData present: " + (flowHandler.getTagValue("56") != null));
                    Log.d(TAG, "Track2EquivalentData present: " + (flowHandler.getTagValue("57") != null));
                    Log.d(TAG, "APPLICATION_PAN_SEQ_NUMBER: " + flowHandler.getTagValue("5F34"));
                    Log.d(TAG, "AmountAuthorizedNumeric: " + flowHandler.getTagValue("9F02"));
                    Log.d(TAG, "AmountOtherNumeric: " + flowHandler.getTagValue("9F03"));
                    if (ttrack2Json == null) {
                        throw new Exception("spireEncryptedTrack2Data missing, unable to continue.");
                    }
                    realizarPeticionVenta(spirePinPadProvider);
                    return true;

                } catch (Exception e) {
                    e.printStackTrace();
                    //If something goes a wrong we want to send error messsage in response.
                    spireParams.put(SpireConstants.RESPONSE_CODE, String.valueOf(SpireConstants.FAILED_PROCESS_REQUEST));
                    // Failed chip read: the map reports a failed request with result "0" and
                    // issuer response "2".
                    spireParams.put(SpireConstants.RESULT, "0");
                    spireParams.put(SpireConstants.ISSUER_RESPONSE, "2");
                }
                break;
        }

        // Reached when the card data could not be processed or the entry mode is not handled
        try {
            // Reached after a failure in either entry mode, or for an entry mode that has no case,
            // so the pin pad always gets an answer in those paths.
            spirePinPadProvider.executeCommand(authorizerResponseHandlerParam, spireParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The method returns true in every path, whether the request went to the authorizer or a
        // failure was sent to the pin pad.
        return true;
    }

    @Override
    public void onRequestSend(Message message, BtReturn btReturn) {
        Timber.d("OnRequestSend: " + message);
    }

    @Override
    public void onPinPadResponse(Message message, String s, boolean b) {
        Timber.d("OnRequestReceived: " + message);
        Timber.d("OnRequestReceived: " + s);
    }

    @Override
    public void onPinPadModeChange(SpirePinPadProvider.PinPadMode pinPadMode) {
        // Only the switch into transaction mode acts; it starts the sale that
        // configurarSpirePinPad could not start directly.
        switch (pinPadMode) {
            case TRANSACTION_MODE:
                //pinPadMode that SDK has completely determined that transaction handling can now be done by client application.
                startSpireTransaction();
                break;
        }
    }

    private void startSpireTransaction() {
        try {

            // The pin pad receives the amount as Java's decimal text, for example 12.5 as "12.5",
            // with process type "2", transaction type "00" and zero other amount. A SpireException
            // only shows a toast, and the screen keeps waiting.
            String authAmount = String.valueOf(valor.doubleValue());
            Map<String, String> spireParams = new HashMap<String, String>();
            spireParams.put(SpireConstants.PROCESS_TYPE, "2");
            spireParams.put(SpireConstants.TXN_TYPE, "00");
            spireParams.put(SpireConstants.AUTH_AMOUT, authAmount);
            spireParams.put(SpireConstants.OTHER_AMOUT, "0");
            spirePinPadProvider.executeCommand(SpireCommands.START_PROCESS_ID, spireParams);
        } catch (SpireException e) {
            e.getStackTrace();
            Timber.d("startSpireTransaction: Ocurrio un error iniciando transaccion [" + e.getMessage() + "]");
            Toast.makeText(getApplicationContext(), "startSpireTransaction: Ocurrio un error iniciando transaccion [" + e.getMessage() + "]", Toast.LENGTH_LONG).show();
        }
    }

    private String convertToEMVAmount(double amount) {
        // Rounds to whole cents and zero-pads to 12 digits: 12.5 gives 1250 and "000000001250".
        return String.format("%012d", Math.round(amount * 100));
    }

    @Override
    public void onPinPadStatusUpdate(DeviceStatus deviceStatus) {
        Timber.d("onPinPadTransactionStatusUpdate [" + deviceStatus + "]");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tituloActividadTextView.setText("Estado del pinpad");
                actividadTextView.setText(deviceStatus.toString());
            }
        });

        // On a failed connection or failed reconnection the device picker is shown on the UI
        // thread so the user can connect by hand.
        switch (deviceStatus) {
            case FAILED:
            case FAILED_RECONNECT:
                Timber.d("Reconexion fallida. Intentanoo conectar manualmente");
                runOnUiThread(this::showBluetoothDevices);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTransactionUpdate(final TransactionFlowHandler flowHandler, final TransactionFlowHandler.TxnStatus txnStatus) {
        Timber.d("onTransactionUpdate [" + txnStatus + "]");
    }

    @Override
    public void onPinPadTransactionStatusUpdate(final TransactionFlowHandler flowHandler, final String transactionStatus) {
        Timber.d("onPinPadTransactionStatusUpdate");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tituloActividadTextView.setText("Transaccion en progreso");
                actividadTextView.setText(transactionStatus);
            }
        });
    }

    @Override
    public void onTransactionCompleted(final TransactionFlowHandler transactionFlowHandler) {
        Timber.d("onTransactionCompleted");
        // The outer instance is captured so the Toast inside the Runnable gets the activity as its
        // context.
        final ConfirmSpireTransactionActivity activity = this;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //Receive completion response from pin pad
                String type = transactionFlowHandler.getInitialProcessRequest().getProcessType();
                Timber.d("onTransactionCompleted - type " + type);
                Timber.d("onTransactionCompleted - txnStatus " + transactionFlowHandler.getTxnStatus());
                Timber.d("onTransactionCompleted - result " + transactionFlowHandler.getResult());
                switch (type) {
                    case "0":
                    case "1":
                    case "2":
                    case "3": {
                        String logMessage = "";
                        //Do wrapup of transaction
                        Toast.makeText(activity, "Transaction completed",
                                Toast.LENGTH_LONG).show();

                        Message result = transactionFlowHandler.getResult();
                        // The provider ends a transaction with no result when a pin pad message
                        // could not be handled or a command could not be sent.
                        if (result == null) {
                            // A completion with no result message is reported with reason "99" and
                            // goes through onAuthorizationError, which may post a reversal.
                            onAuthorizationError(new SpireError("99", "Transaccion concluida inesperadamente", transactionFlowHandler.getAuthorizerResponse()));
                            return;
                        }
                        // isAssignableFrom is true when the result's runtime class is
                        // TerminateTransactionMessage or a supertype of it. A termination uses the
                        // pin pad's reason code and the flow handler's text for that code.
                        if (result.getClass().isAssignableFrom(TerminateTransactionMessage.class)) {
                            TerminateTransactionMessage tresult = (TerminateTransactionMessage) result;
                            String reasonCode = tresult.getReason();
                            String reasonMsg = transactionFlowHandler.getReasonTermination(tresult.getReason());
                            SpireError error = new SpireError(reasonCode, reasonMsg, transactionFlowHandler.getAuthorizerResponse());
                            onAuthorizationError(error);
                            return;

                        } else if (transactionFlowHandler.getTxnEntryMode() != null) {
                            //Receive completion response for SWIPE or EMV
                            switch (transactionFlowHandler.getTxnEntryMode()) {
                                case SWIPE_ENTRY:
                                    if (result.getClass().isAssignableFrom(ProcessSwipedCardResponse.class)) {
                                        ProcessSwipedCardResponse spcr = (ProcessSwipedCardResponse) result;
                                        String transactionResult = spcr.getTransactionResult();
                                        int response = spcr.getResponse();
                                        String transactionStatusMsg = SpireConstants.getTransactionResultMessage(transactionResult);
                                        logMessage = "Details: \n";
                                        logMessage += "\tResult: [" + transactionStatusMsg + "] \n";
                                        logMessage += "\tResponse: [" + response + "] \n";

                                        if (transactionFlowHandler.getAuthorizerResponse() != null) {
                                            logMessage += "\tAuthorizer Response: [" + transactionFlowHandler.getAuthorizerResponse().getAuthorizerMessage() + "] \n";
                                        }

                                        // For a swipe, transaction result "0" is success; any
                                        // other value becomes an error carrying that code and its
                                        // descriptive message.
                                        if ("0".equalsIgnoreCase(spcr.getTransactionResult())) {
                                            onAuthorizationSuccess();

                                        } else {
                                            SpireError error = new SpireError(spcr.getTransactionResult(), transactionStatusMsg, transactionFlowHandler.getAuthorizerResponse());
                                            onAuthorizationError(error);
                                        }
                                    } else {
                                        Timber.d("onTransactionCompleted - Unknown case");
                                        SpireError error = new SpireError("99", "Transaccion concluida inesperadamente", transactionFlowHandler.getAuthorizerResponse());
                                        onAuthorizationError(error);
                                    }
                                    break;
                                case ICC_ENTRY:
                                    //Receive completion response for EMV
                                    if (result.getClass().isAssignableFrom(CompleteTransactionMessage.class)) {
                                        CompleteTransactionMessage ct = (CompleteTransactionMessage) result;
                                        String transactionStatusMsg = SpireConstants.getTransactionResultMessage(ct.getTransactionResult());
                                        String transactionCompletionAction = SpireConstants.getTransactionActionMessage(ct.getCompletionAction());
                                        logMessage = "Details: \n";
                                        logMessage += "\tApp Id: [" + ct.getAppIdentifier() + "] \n";
                                        logMessage += "\tResult: [" + transactionStatusMsg + "] \n";
                                        logMessage += "\tAction Required: [" + transactionCompletionAction + "] \n";
                                        logMessage += "\tChecks: [" + ct.getCardChecks() + "] \n";
                                        if (transactionFlowHandler.getAuthorizerResponse() != null) {
                                            logMessage += "\tAuthorizer Response: [" + transactionFlowHandler.getAuthorizerResponse().getAuthorizerMessage() + "] \n";
                                        }

                                        // For a chip card, the CompleteTransactionMessage result
                                        // is judged the same way: "0" succeeds and anything else
                                        // is reported with its code.
                                        if ("0".equalsIgnoreCase(ct.getTransactionResult())) {
                                            onAuthorizationSuccess();

                                        } else {
                                            SpireError error = new SpireError(ct.getTransactionResult(), transactionStatusMsg, transactionFlowHandler.getAuthorizerResponse());
                                            onAuthorizationError(error);
                                        }
                                    } else {
                                        Timber.d("onTransactionCompleted - Unknown case");
                                        SpireError error = new SpireError("99", "Transaccion concluida inesperadamente", transactionFlowHandler.getAuthorizerResponse());
                                        onAuthorizationError(error);
                                    }
                                    break;
                            }

                        }
                        Timber.d(logMessage);
                    }
                }
            }
        });
    }

    @Override
    public void printSpireLog(String s) {
        Timber.d("SpireLog - [" + s + "]");
    }

    @Override
    public void onBTBinderUpdate(boolean b) {
        Timber.d("onBTBinderUpdate - [" + b + "]");
        Timber.d("isBtServiceBinded - [" + spirePinPadProvider.isBtServiceBinded() + "]");
        Timber.d("isBtBindedProvider - [" + spirePinPadProvider.isBtBindedProvider() + "]");

        // The bound-module flag set while connecting is cleared on every binder update.
        spirePinPadProvider.setBoundeBTModule(false);

        // When the binder becomes ready and the pin pad is reconnecting by itself, only a toast is
        // shown; otherwise the user picks a device. When not ready, nothing proceeds.
        if (b) {
            if(spirePinPadProvider.getPinpadDeviceStatus().equals(DeviceStatus.RECONNECTING))
                Toast.makeText(this, "Reconectando pinpad: [" + spirePinPadProvider.getDeviceFromContext().getName() + "]", Toast.LENGTH_LONG).show();
            else
                showBluetoothDevices();
        } else {
            Toast.makeText(this, "El servicio de bluetooth no esta listo para usarse", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the host's answer back to the pinpad. It reads the command number from the parameter
     * map saved by invokeAuthorizer, so that method must have run first for this transaction. If
     * the provider or the flow handler is null, the pinpad is not notified.
     */
    private void sendFinishTransactionToPinPad(SmartResponseEvent event) {
        if (spirePinPadProvider == null)
            return;
        TransactionFlowHandler flowHandler = spirePinPadProvider.getFlowHandler();
        if (flowHandler == null)
            return;

        // Events built without a wsMessage header fall back to event.codigo for the response code
        // and carry no message text.
        boolean sinHeader = event.wsMessage == null || event.wsMessage.header == null;
        String respCode = sinHeader ? event.codigo : event.wsMessage.header.respCode;
        String respMessage = sinHeader ? null : event.wsMessage.header.respMessage;
        flowHandler.setAuthorizerResponse(new AuthorizerResponse(event.codigo, respMessage));
        TransactionFlowHandler txnFlowHandler = spirePinPadProvider.getFlowHandler();
        int authorizerResponseHandlerParam = Integer.parseInt(spireParams.get(SpireConstants.AUTHORIZER_RESPONSE_MESSAGE));

        try {
            switch (txnFlowHandler.getTxnEntryMode()) {
                case ICC_ENTRY:
                    // For chip entry, code "00" maps to issuer response "1" and any other code to
                    // "2", always with result "2". For example, a host code "05" sends issuer
                    // response "2" together with that code.
                    String issuerResponse = ("00".equalsIgnoreCase(respCode)) ? "1" : "2";
                    spireParams.put(SpireConstants.RESPONSE_CODE, String.valueOf(SpireConstants.REQUEST_SUCCESSFULLY_PROCESSED));
                    spireParams.put(SpireConstants.RESULT, "2");
                    spireParams.put(SpireConstants.ISSUER_RESPONSE, issuerResponse);
                    spireParams.put(SpireConstants.ISSUER_AUTH_RESPONSE_CODE, respCode);
                    break;
                case SWIPE_ENTRY:
                    // For a swipe, code "00" maps to transaction result "0" and anything else to
                    // "1".
                    String transactionResult = ("00".equalsIgnoreCase(respCode)) ? "0" : "1";

                    spireParams.put(SpireConstants.RESPONSE_CODE, String.valueOf(SpireConstants.REQUEST_SUCCESSFULLY_PROCESSED));
                    spireParams.put(SpireConstants.TRANSACTION_RESULT, transactionResult);
                    break;
            }

            // This answers the pending authorization so the pin pad can finish and report through
            // onTransactionCompleted.
            spirePinPadProvider.executeCommand(authorizerResponseHandlerParam, spireParams);
        } catch (Exception e) {
            // If the first answer fails, the map is overwritten with fallback values (chip result
            // "1", swipe transaction result "3") and the command is tried once more; a second
            // failure is only printed.
            switch (txnFlowHandler.getTxnEntryMode()) {
                case ICC_ENTRY:
                    spireParams.put(SpireConstants.RESPONSE_CODE, String.valueOf(SpireConstants.REQUEST_SUCCESSFULLY_PROCESSED));
                    spireParams.put(SpireConstants.RESULT, "1");
                    break;
                case SWIPE_ENTRY:
                    spireParams.put(SpireConstants.RESPONSE_CODE, String.valueOf(SpireConstants.REQUEST_SUCCESSFULLY_PROCESSED));
                    spireParams.put(SpireConstants.TRANSACTION_RESULT, "3");
                    break;
            }
            try {
                spirePinPadProvider.executeCommand(authorizerResponseHandlerParam, spireParams);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

    }

    /**
     * Parameter map handed over by the SDK in invokeAuthorizer and reused when answering it; it is
     * null until that method has run.
     */
    public Map<String, String> spireParams;

    private void inicializarLlaves(SmartDeviceType deviceType) {
        Timber.d("inicializarLlaves para Spire");
        InicializacionLlavesRequestEvent event = new InicializacionLlavesRequestEvent("");
        event.devicetType = deviceType;
        // The key request is handled elsewhere on the bus; the answer arrives as
        // InicializacionLlavesResponseEvent or as a denied response of the key type.
        busProvider.post(event);
    }

    private boolean registrarIncializacionDeLlaves() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        // The current time in milliseconds is what inicializacionDeLlavesValida later compares by
        // calendar day.
        editor.putLong("SPIRE_KEYS_INITIALIZATION", Calendar.getInstance().getTimeInMillis());
        return editor.commit();
    }

    private boolean inicializacionDeLlavesValida() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing entry reads as 0, meaning no initialization recorded, and the method returns
        // false.
        Long keysInitializationTime = prefs.getLong("SPIRE_KEYS_INITIALIZATION", 0);
        if (keysInitializationTime != 0) {
            Calendar lastKeyInisialization = Calendar.getInstance();
            lastKeyInisialization.setTimeInMillis(keysInitializationTime);
            Calendar now = Calendar.getInstance();
            // Validity ends at the next calendar day, not after 24 hours. A timestamp from earlier
            // today passes. One from yesterday, or from the last day of the previous year, fails;
            // that stale entry is removed and false is returned.
            if (now.get(Calendar.YEAR) > lastKeyInisialization.get(Calendar.YEAR) || (now.get(Calendar.YEAR) == lastKeyInisialization.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) > lastKeyInisialization.get(Calendar.DAY_OF_YEAR))) {
                Timber.d("The last key initialization exceded the max permited (1 day).");
                Timber.d("Invalidating current saved time for key initialization");
                SharedPreferences.Editor editor = prefs.edit();
                editor.remove("SPIRE_KEYS_INITIALIZATION");
                editor.commit();
            } else {
                return true;
            }
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInicializacionLlavesResponseEvent(InicializacionLlavesResponseEvent event) {
        Timber.d("InicializacionLlavesResponseEvent event: " + event);
        Toast.makeText(getApplicationContext(), "Inicializacion de llaves exitosa!", Toast.LENGTH_LONG).show();

        // The time is recorded before setup so later screens skip the key request for the rest of
        // the day; the commit's boolean result is not checked.
        registrarIncializacionDeLlaves();
        configurarSpirePinPad();
        instanciarOperacion();
    }

    private List<String> getExpectedTags() {
        // Order matters: the EMV field sent to the authorizer lists the tags in exactly this
        // order. Tags ending in "00" are emitted in their short form by parseToTLVData.
        List<String> tagList = new ArrayList<>();
        tagList.add("5F24");

        tagList.add("8A00");
        tagList.add("9F6E");
        tagList.add("9F7C");
        tagList.add("4F00");
        tagList.add("5000");
        tagList.add("5700");
        tagList.add("5A00");
        tagList.add("9B00");
        tagList.add("E200");
        tagList.add("5F25");
        tagList.add("5F28");
        tagList.add("5F30");
        tagList.add("9F07");
        tagList.add("9F0D");
        tagList.add("9F0E");
        tagList.add("9F0F");
        tagList.add("9F12");
        tagList.add("9F15");
        tagList.add("9F1C");
        tagList.add("9F21");
        tagList.add("9F39");

        tagList.add("9F0B");
        tagList.add("9F27");
        tagList.add("9500");
        tagList.add("9F26");
        tagList.add("9F02");
        tagList.add("9F03");
        tagList.add("8200");
        tagList.add("9F36");
        tagList.add("9F1A");
        tagList.add("5F2A");
        tagList.add("9A00");
        tagList.add("9C00");
        tagList.add("9F37");
        tagList.add("9F10");
        tagList.add("9F1E");
        tagList.add("9F33");
        tagList.add("9F35");
        tagList.add("9F09");
        tagList.add("9F34");
        tagList.add("8400");

        tagList.add("5F20");
        tagList.add("9F41");
        tagList.add("9F53");
        tagList.add("5F34");
        return tagList;
    }

    /**
     * Empty: failures on the Spire path reach the SpireError overload above instead of this roam
     * error hook.
     */
    @Override
    public void onAuthorizationError(mx.welrivex.scorpion.smart.roam.model.Error error) {
    }

    /**
     * Only clears the in-flight flag so the user can leave; no message is shown.
     */
    public void onError(mx.welrivex.scorpion.smart.roam.model.Error error) {
        ejecutandoTransaccion = false;
    }

}
