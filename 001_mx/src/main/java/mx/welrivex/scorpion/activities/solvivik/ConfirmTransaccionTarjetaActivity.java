/*
 * Runs one card charge from amount check to emailed receipt. onCreate reads the amount, then calls
 * validarOperacion (on API 31+ only after Bluetooth permissions are granted). It caps the single
 * amount, then adds it to today's total from the local database or from the REST service and
 * checks the daily cap. If that passes, inicializarPinpad builds the operation record,
 * authenticates the app and opens the Bluetooth device list. A chosen reader is started,
 * performTransaction sends the charge once the reader connects, and the payment callbacks save the
 * record as EXITOSA or CANCELADA. The outcome is then shown, and after a success the receipt
 * dialog follows, driven by bus events.
 */
package mx.welrivex.scorpion.activities.solvivik;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.ResolvableApiException;
import com.solvivik.sdk.SolviVik;
import com.solvivik.sdk.models.remote.responses.TokenResponse;
import com.solvivik.sdk.models.remote.ws.WebServiceListener;
import com.solvivik.sdkentities.models.PaymentMonthEntities;
import com.solvivik.sdkentities.reader.SolviVikDefinitions;
import com.solvivik.sdkentities.reader.SolviVikTransaction;
import com.solvivik.sdkentities.reader.interfaces.PaymentListener;
import com.solvivik.sdkentities.reader.model.SPTransactionDocument;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;

import javax.inject.Inject;

import mx.welrivex.scorpion.Constants;
import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.ScorpionApplication;
import mx.welrivex.scorpion.activities.smart.SmartActivity;
import mx.welrivex.scorpion.model.tarjetaCredito.OperacionTarjetaCredito;
import mx.welrivex.scorpion.model.tarjetaCredito.OperacionTarjetaCredito.Estado;
import mx.welrivex.scorpion.smart.SmartDeviceType;
import mx.welrivex.scorpion.solvivik.api.SolviVikRestService;
import mx.welrivex.scorpion.solvivik.model.ErrorService;
import mx.welrivex.scorpion.solvivik.model.SolviVikErrorResponse;
import mx.welrivex.scorpion.solvivik.model.SolviVikListOperations;
import mx.welrivex.scorpion.solvivik.model.SolviVikLogin;
import mx.welrivex.scorpion.solvivik.model.SolviVikOperationSend;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sr.pago.sdk.SolviVikTP;
import sr.pago.sdk.interfaces.AuthListener;
import sr.pago.sdk.interfaces.LoginListener;
import sr.pago.sdk.interfaces.ReaderListener;

import timber.log.Timber;

public class ConfirmTransaccionTarjetaActivity extends SmartActivity
        implements SolviVikBluetoothManager.Callback {

    private final String TAG = getClass().getSimpleName();

    /**
     * Request code that onRequestPermissionsResult matches to recognise the answer to
     * requestBluetoothPermissions.
     */
    private static final int REQUEST_BLUETOOTH_PERMISSION_CODE = 909;

    /**
     * Receipt address the user types in showSendReceiptDialog. sendReceipt reads it, and the
     * receipt toasts show it. It stays empty until the dialog's OK is pressed.
     */
    private String email = "";

    /**
     * Alphabet for randomString: ten digits and 26 capital letters, 36 characters in all.
     */
    public static final String DATA = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * Shared by every instance of this screen, since it is static. Only randomString draws from
     * it.
     */
    public static Random RANDOM = new Random();

    View esperarView;
    View resultadoView;

    TextView tituloActividadTextView;
    TextView actividadTextView;
    TextView tituloResultadoTextView;
    TextView explicacionResultadoTextView;
    TextView valorTextView;

    ImageView resultadoImageView;
    Button cancelarButton;
    private String clientID;

    /**
     * Charge amount taken from the "valor" intent extra. validarOperacion ends the screen if it is
     * null, so later steps can call doubleValue() without a check.
     */
    private Number valor;
    /**
     * Set in validarOperacion from the "descripcion" extra or a dated default. performTransaction
     * puts it into the payment reference.
     */
    private String descripcion;
    private String referencia;

    /**
     * Local record of this charge, created in instanciarOperacion. Payment callbacks and
     * onAuthorizationSuccess fill it in and save() it, and validarTxnSolviVikFromDb later reads
     * the saved rows back.
     */
    private OperacionTarjetaCredito operacionTarjeta;

    int colorBlanco;

    private ResolvableApiException resolvableApiException;

    /**
     * True from the moment performTransaction starts makePayment until a payment callback arrives.
     * It stops a second reader connection callback from starting a second charge, and it keeps the
     * cancel button from closing the screen mid-charge.
     */
    private boolean ejecutandoTransaccion = false;

    /**
     * Result of the approved payment, stored by onAuthorizationSuccess. sendReceipt reads its
     * transaction id, so a receipt can only be sent after a success.
     */
    private SolviVikTransaction solviVikTransaction;

    private boolean tablet;
    /**
     * Set only when the receipt dialog had to log in first. onSolviVikLoginResponse sends the
     * receipt only while this is true and clears it, so a login response from any other cause
     * sends nothing.
     */
    private boolean loginCalled = false;

    /**
     * Cap on a single charge, checked in validarOperacion. A value equal to the cap passes,
     * because the test uses strict greater-than.
     */
    private final Double MAX_TXN_IMPORT = 2000.0;
    /**
     * Cap on the sum of today's successful charges plus this one, checked in validateMaxTxnPerDay.
     */
    private final Double MAX_SALES_PER_DAY = 10000.0;
    /**
     * While true, the daily total always comes from the local database. The REST call to
     * listOperations only runs when this is false.
     */
    private boolean VALIDATE_TXN_LOCALLY = true;

    /**
     * Created in inicializarPinpad with this activity as both context and callback. It shows the
     * device list and reports the pick through onReaderChosen. onActivityResult also uses it, and
     * it is null before validation passes.
     */
    private SolviVikBluetoothManager solviVikBluetoothManager;

    /**
     * Request code compared in onActivityResult to spot a return from location settings.
     */
    private final int LOCATION_SETTINGS_REQUEST = 56277;

    private boolean isLocationSettingsAlertAlreadyShown = false;

    private boolean bound = false;

    @Inject
    SolviVikRestService solviVikRestService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Keeps the screen awake while the customer handles the card. The orientation is also
        // locked before super.onCreate, so a rotation does not recreate the activity mid-charge.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_confirmacion_pago);
        // Injection must come before any use of solviVikRestService.
        ScorpionApplication.getInstance().getAppComponent().inject(this);

        esperarView = findViewById(R.id.esperarView);
        resultadoView = findViewById(R.id.resultadoView);

        tituloActividadTextView = findViewById(R.id.tituloActividadTextView);
        actividadTextView = findViewById(R.id.actividadTextView);
        tituloResultadoTextView = findViewById(R.id.tituloResultadoTextView);
        explicacionResultadoTextView = findViewById(R.id.explicacionResultadoTextView);
        valorTextView = findViewById(R.id.valorTextView);
        resultadoImageView = findViewById(R.id.resultadoImageView);
        cancelarButton = findViewById(R.id.cancelarButton);

        // White tint applied to the result icon in configurarVista, cancelarTransaccion and
        // mostrarTransaccionExitosa.
        colorBlanco = getResources().getColor(android.R.color.white);

        // The result panel starts hidden. Only cancelarTransaccion or mostrarTransaccionExitosa
        // reveal it, and they also hide the waiting panel.
        resultadoView.setVisibility(View.GONE);

        Intent intent = getIntent();
        // Read before configurarVista, which formats this amount into the title text.
        valor = (Number) intent.getSerializableExtra("valor");
        // A null client id is not handled here. validarOperacion reports it and ends the screen.
        clientID = apiSmart.getClientID();

        configurarVista();
        setupClickListeners();

        // BLUETOOTH_SCAN and BLUETOOTH_CONNECT are runtime permissions only from API 31 (S). On
        // those versions validation waits for onRequestPermissionsResult; older versions validate
        // at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            requestBluetoothPermissions();
        } else {
            validarOperacion();
        }

    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Runs the checks in a fixed order, and each failure shows a toast and finishes the screen:
     * client id present, amount present, amount not above MAX_TXN_IMPORT. It then settles the
     * description and starts the daily-total check, which ends in validateMaxTxnPerDay.
     */
    private void validarOperacion() {

        actividadTextView.setText("Validando...");

        if (clientID == null) {
            Toast.makeText(this,
                    "No se encontro el ID del cliente en sessión. Por favor intente iniciar sesión de nuevo.",
                    Toast.LENGTH_LONG)
                    .show();
            finish();
            return;
        }

        if (valor == null) {
            Toast.makeText(this, "El valor no puede ser nulo", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // Example: an amount of 2000.00 passes and 2000.01 ends the screen.
        if (valor.doubleValue() > MAX_TXN_IMPORT) {
            Toast.makeText(this, "El importe no puede ser mayor a: " +
                    "[" + Constants.CURRENCY_FORMAT.format(MAX_TXN_IMPORT) + "]", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // The description extra is optional, so it is read separately from the amount.
        descripcion = (String) getIntent().getSerializableExtra("descripcion");

        if (descripcion == null) {
            String date = Constants.FULL_DATE_FORMAT.format(new Date());
            // Fills the %DATE% placeholder of the default text with the current date in
            // Constants.FULL_DATE_FORMAT. replaceAll treats the pattern as a regex, but it holds
            // no special characters.
            descripcion = getString(R.string.description_default).replaceAll("%DATE%", date);
        }

        Log.d(TAG, "Descripcion: [" + descripcion + "]");

        // With local validation the check runs at once against the database. Otherwise
        // listOperations answers through onSolviVikListOperations, and its failures come back as
        // LIST_OPERATIONS error events. Those events fall back to the local check, so validation
        // still reaches validateMaxTxnPerDay.
        try {
            if (VALIDATE_TXN_LOCALLY) {
                validarTxnSolviVikFromDb();
            } else {
                Date today = new Date();
                solviVikRestService.listOperations(today, today);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Timber.d("No fue posible validar operaciones en SolviVik: %s", e.getMessage());
            Timber.d("Validar localmente");
            validarTxnSolviVikFromDb();
        }

    }

    /**
     * Adds up today's saved operations whose estado equals the EXITOSA ordinal and passes the sum
     * to validateMaxTxnPerDay. Example: rows of 500 EXITOSA, 300 CANCELADA and 1200 EXITOSA give
     * 1700.
     */
    private void validarTxnSolviVikFromDb() {

        Timber.d("Validando transacciones localmente");

        List<OperacionTarjetaCredito> operacioneTarjetaCreditos = OperacionTarjetaCredito.findSolviVikOperationsFromToday();
        Double montoTotal = 0.0;

        // A null list counts as no sales, so the total stays 0.0 and validation continues.
        if (operacioneTarjetaCreditos != null) {

            Timber.d("Operaciones obtenidas del dia: %s", operacioneTarjetaCreditos.size());

            for (OperacionTarjetaCredito operacion : operacioneTarjetaCreditos) {
                Timber.d("Operation ID: %s", operacion.refSPNum);
                Timber.d("Estado: %s", operacion.estado);
                Timber.d("Monto: %s", operacion.monto);
                // estado holds the enum ordinal, so the comparison uses ordinal() and not the enum
                // itself.
                if (operacion.estado == Estado.EXITOSA.ordinal()) {
                    Timber.d("Sumando a monto...");
                    montoTotal += operacion.monto;
                }
            }

        }

        Timber.d("Total calculado: %s", montoTotal);

        validateMaxTxnPerDay(montoTotal);

    }

    /**
     * Runs only after both caps pass. The record is built before any payment callback can touch
     * it. authenticateApp is asynchronous and nothing waits on it, so the device list opens
     * straight away.
     */
    private void inicializarPinpad() {
        solviVikBluetoothManager = new SolviVikBluetoothManager(ConfirmTransaccionTarjetaActivity.this, ConfirmTransaccionTarjetaActivity.this);

        instanciarOperacion();

        authenticateWithSolviVik();

        performReaderConnection();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The @Subscribe handlers below are registered only between onResume and onPause. Service
        // responses are handled while the screen is in the foreground.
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
        // Releases the reader when the screen goes away, but only if the SDK reports it connected.
        stopReaderConnection();

        if (bound) {
            bound = false;
        }
    }

    private void setupClickListeners() {
        cancelarButton.setOnClickListener(v -> onCancelarButton());
    }

    /**
     * Closes the screen only when no charge is running. During a charge it just shows a notice, so
     * the user cannot leave with makePayment in flight.
     */
    public void onCancelarButton() {
        if (!ejecutandoTransaccion) {
            finish();
        } else {
            // ejecutandoTransaccion
            Toast.makeText(this, "Ejecutando transaccion", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Creates the unsaved record with amount, date and device type. The referencia copied here is
     * later replaced by the generated reference in performTransaction.
     */
    private void instanciarOperacion() {
        operacionTarjeta = new OperacionTarjetaCredito();
        operacionTarjeta.referencia = referencia;
        operacionTarjeta.monto = valor.doubleValue();
        operacionTarjeta.fecha = new Date();
        operacionTarjeta.devicetType = SmartDeviceType.SR_PAGO.toString();
    }

    /**
     * Login is only requested from the receipt dialog. On success the pending receipt is sent if
     * loginCalled is set. On failure the reader pairing is cleared and the screen closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSolviVikLoginResponse(SolviVikLogin.Response response) {

        if (response.isSuccess()) {
            if (loginCalled) {
                loginCalled = false;
                sendReceipt();
            }
        } else {
            Toast.makeText(ConfirmTransaccionTarjetaActivity.this, "Error al authenticar con SolviVik" + email, Toast.LENGTH_LONG).show();
            SolviVikTP.getInstance().clearReaderVinculation(this);
            finish();
        }

    }

    /**
     * Result of sendReceipt. Success closes the screen. Failure reopens the email dialog, so the
     * user can change the address or cancel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSolviVikOperationSendResponse(SolviVikOperationSend.Response response) {

        if (response.isSuccess()) {
            Toast.makeText(ConfirmTransaccionTarjetaActivity.this, "Recibo enviado a " + email, Toast.LENGTH_LONG).show();
            finish();
        } else {
            Toast.makeText(ConfirmTransaccionTarjetaActivity.this, "Ocurrio un error enviando recibo", Toast.LENGTH_LONG).show();
            showSendReceiptDialog();
        }

    }

    /**
     * Handles failures reported with the operation that failed. A LIST_OPERATIONS failure falls
     * back to the local daily total, so validation can still go on. A SEND_OPERATION failure
     * reopens the receipt dialog, and any other failure or a missing operation only shows a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSolviVikErrorResponse(SolviVikErrorResponse errorData) {

        String message = "Ocurrio un error durante la operación: ";
        if (errorData.getError() != null) {
            message = "Ocurrio un error durante la operación: " + errorData.getError().getMessage();
        }

        Timber.d("Metodo fallido %s", errorData.getOperation());
        Timber.d(message);

        if (errorData.getOperation() == null) {
            Toast.makeText(ConfirmTransaccionTarjetaActivity.this, message, Toast.LENGTH_LONG).show();
        } else {

            // Without the LIST_OPERATIONS case the screen would stay on "Validando..." with no
            // pinpad started when the remote check fails.
            switch (errorData.getOperation()) {
                case LIST_OPERATIONS:
                    Timber.d("Validar operaciones localmente...");
                    validarTxnSolviVikFromDb();
                    break;
                case SEND_OPERATION:
                    if (errorData.getError() != null) {
                        message = "Ocurrio un error al enviar recibo." + errorData.getError().getMessage();
                    } else {
                        message = "Ocurrio un error al enviar recibo.";
                    }
                    Toast.makeText(ConfirmTransaccionTarjetaActivity.this, message, Toast.LENGTH_LONG).show();
                    showSendReceiptDialog();
                    break;
                default:
                    Toast.makeText(ConfirmTransaccionTarjetaActivity.this, message, Toast.LENGTH_LONG).show();
                    break;
            }

        }

    }

    /**
     * Same routing as onSolviVikErrorResponse, but for ErrorService events, whose message comes
     * straight from getMessage(). LIST_OPERATIONS goes to the local check, SEND_OPERATION reopens
     * the receipt dialog and any other case only shows a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSolviVikErrorService(ErrorService errorService) {

        String message = "Error inesperado al llamar servicio SolviVik: ";
        if (errorService.getMessage() != null) {
            message = "Error inesperado al llamar servicio SolviVik: " + errorService.getMessage();
        }

        Timber.d("Metodo fallido %s", errorService.getOperation());
        Timber.d(message);

        if (errorService.getOperation() == null) {
            Toast.makeText(ConfirmTransaccionTarjetaActivity.this, message, Toast.LENGTH_LONG).show();
        } else {
            Timber.d("Metodo fallido %s", errorService.getOperation());
            switch (errorService.getOperation()) {
                case LIST_OPERATIONS:
                    validarTxnSolviVikFromDb();
                    break;
                case SEND_OPERATION:
                    message = "Ocurrio un error al enviar recibo.";
                    if (errorService.getMessage() != null) {
                        message = "Ocurrio un error al enviar recibo." + errorService.getMessage();
                    }
                    Toast.makeText(ConfirmTransaccionTarjetaActivity.this, message, Toast.LENGTH_LONG).show();
                    showSendReceiptDialog();
                    break;
                default:
                    Toast.makeText(ConfirmTransaccionTarjetaActivity.this, message, Toast.LENGTH_LONG).show();
                    break;
            }
        }

    }

    /**
     * Remote path of the daily check: the sales total reported for today stands in for the local
     * sum.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSolviVikListOperations(SolviVikListOperations solviVikListOperations) {
        Double montoTransacciones = solviVikListOperations.getResult().getSales();
        validateMaxTxnPerDay(montoTransacciones);
    }

    /**
     * Proceeds only when today's total plus this amount stays within MAX_SALES_PER_DAY, with
     * equality allowed. Passing starts inicializarPinpad, and failing finishes the screen.
     */
    private void validateMaxTxnPerDay(Double montoDiario) {

        Double montoTransaccion = valor.doubleValue();

        // Example: 9500 + 600 = 10100 ends the screen, while 9000 + 1000 = 10000 continues.
        if ((montoDiario + montoTransaccion) > MAX_SALES_PER_DAY) {
            Toast.makeText(this,
                    "La transacción excede el maximo de ventas por dia " +
                            "[" + Constants.CURRENCY_FORMAT.format(MAX_SALES_PER_DAY) + "]",
                    Toast.LENGTH_LONG).show();
            finish();
        } else {
            Timber.d("Validacion completa");
            actividadTextView.setText("Buscando dispositivo");
            inicializarPinpad();
        }

    }

    /**
     * Requires solviVikTransaction, which is set in onAuthorizationSuccess. Exceptions are dropped
     * here. The outcome arrives as a SolviVikOperationSend.Response or an error event, and a failure
     * reopens the receipt dialog so the user can retry.
     */
    private void sendReceipt() {
        // The receipt is tied to the transaction id from the approved payment, not to the local
        // record.
        SolviVikOperationSend.Request sendRequest = new SolviVikOperationSend.Request();
        sendRequest.setId(solviVikTransaction.getTransactionId());
        sendRequest.setEmail(email);
        try {
            solviVikRestService.sendReceipt(sendRequest);
        } catch (Exception ignored) {
        }
    }

    /**
     * Opens the Bluetooth device list. The user's pick comes back in onReaderChosen. Both the
     * login and auth listeners call this again on success.
     */
    public void performReaderConnection() {

        solviVikBluetoothManager.showBluetoothDevices();
    }

    /**
     * Reads key, secret and user email from string resources and calls SolviVik authenticateApp
     * with the package name. The token or the error is only logged. No step of the charge flow
     * waits for this call.
     */
    private void authenticateWithSolviVik() {

        Timber.i("[authenticateWithSolviVik] Loading credentials from manifest");

        SolviVikTP.setLogEnable(true);

        String AUTHENTICATION_KEY = getString(R.string.release_token_key);
        String AUTHENTICATION_SECRET = getString(R.string.release_secret_key);
        String USER_EMAIL = getString(R.string.release_user_email);

        Timber.d("[authenticateWithSolviVikUsingUserCredentials] USER_EMAIL: %s", USER_EMAIL);

        Log.d(TAG, "package: " + getApplicationContext().getPackageName());
        Log.d(TAG, "AUTHENTICATION_KEY: " + AUTHENTICATION_KEY);

        SolviVik.Companion.authenticateApp(this,
                getApplicationContext().getPackageName(),
                AUTHENTICATION_KEY,
                AUTHENTICATION_SECRET,
                new WebServiceListener<TokenResponse>() {
                    @Override
                    public void onSuccess(TokenResponse data) {
                        Log.d(TAG, "authenticateApp onsuccess: " + data);
                    }

                    @Override
                    public void onError(String error, String data) {
                        Log.d(ConfirmTransaccionTarjetaActivity.this.TAG, "authenticateApp onError: " + error + " - " + data);
                    }
                });

    }

    /**
     * Prepares the waiting view: title, the amount line formatted with Constants.CURRENCY_FORMAT,
     * a visible cancel button and a white tint on the result icon.
     */
    private void configurarVista() {

        setTitle("Confirmación");

        valorTextView.setText(String.format("Cobro por %s", Constants.CURRENCY_FORMAT.format(valor)));

        cancelarButton.setVisibility(View.VISIBLE);

        Drawable resultadoImageDrawable = resultadoImageView.getDrawable();
        if (resultadoImageDrawable != null) {
            // mutate() gives this view its own drawable state, so the tint does not spread to
            // other users of the same resource.
            resultadoImageDrawable.mutate();
            resultadoImageDrawable.setColorFilter(colorBlanco, PorterDuff.Mode.SRC_ATOP);
        }

    }

    /**
     * Hands the resource key and secret to the reader SDK through SolviVikTP.setCredentials and
     * turns on SDK logging.
     */
    private void authenticateWithSolviVikUsingGivenCredentials() {

        Timber.d("[authenticateWithSolviVikUsingGivenCredentials] Datos de SolviVik de DEBUG: %s", false);

        String AUTHENTICATION_KEY = getString(R.string.release_token_key);
        Timber.d("[authenticateWithSolviVikUsingGivenCredentials] AUTHENTICATION_KEY: %s", AUTHENTICATION_KEY);
        String AUTHENTICATION_SECRET = getString(R.string.release_secret_key);

        SolviVikTP.setLogEnable(true);
        SolviVikTP.setCredentials(AUTHENTICATION_KEY, AUTHENTICATION_SECRET);

    }

    /**
     * Reads the user email resource only to log it and turns on SDK logging. Nothing is passed to
     * the SDK.
     */
    private void authenticateWithSolviVikUsingUserCredentials() {

        Timber.d("[authenticateWithSolviVikUsingUserCredentials] Datos de SolviVik de DEBUG: %s", false);

        String USER_EMAIL = getString(R.string.release_user_email);

        Timber.d("[authenticateWithSolviVikUsingUserCredentials] USER_EMAIL: %s", USER_EMAIL);

        SolviVikTP.setLogEnable(true);

    }


    /**
     * Callback from SolviVikBluetoothManager with the device and reader model the user picked. The
     * SDK needs both the reader type and the Bluetooth address before startReader.
     */
    @Override
    public void onReaderChosen(BluetoothDevice device, SolviVikDefinitions.Reader reader) {

        String address = device.getAddress();

        // Any previous pairing is cleared before the reader type and address are set. startReader
        // reports back through solviVikReaderListener.
        SolviVikTP.getInstance().clearReaderVinculation(ConfirmTransaccionTarjetaActivity.this);
        SolviVikTP.getInstance().prepareReaderType(reader);
        SolviVikTP.getInstance().setBluetoothAddress(address);
        SolviVikTP.getInstance().startReader(ConfirmTransaccionTarjetaActivity.this, solviVikReaderListener);

    }


    /**
     * Checking isReaderConnected first means stopReader is called only on a live connection, which
     * covers the case where no reader was ever chosen.
     */
    private void stopReaderConnection() {
        if (SolviVikTP.getInstance().isReaderConnected()) {
            SolviVikTP.getInstance().stopReader();
        }
    }


    /**
     * Only RESULT_OK returns are handled; any other result does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            // Request code 1 comes back with "Bluetooth Activado", after which the device list is
            // reopened.
            if (requestCode == 1) {

                Toast.makeText(ConfirmTransaccionTarjetaActivity.this, "Bluetooth Activado", Toast.LENGTH_SHORT).show();

                solviVikBluetoothManager.showBluetoothDevices();
            } else {

                // After a return from location settings, the dialog only informs the user, and its
                // OK button does nothing.
                if (requestCode == LOCATION_SETTINGS_REQUEST) {

                    new AlertDialog.Builder(this).setTitle("Sr Pago Localización")
                            .setMessage("Es necesario que aceptes los ajustes de Ubicación")
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .create()
                            .show();
                }

            }

        }

    }

    /**
     * Login callbacks for the reader SDK. On success the device list reopens. Both error forms are
     * only logged.
     */
    private LoginListener loginListener = new LoginListener() {
        @Override
        public void onSuccess() {
            Log.d(TAG, "LoginListener.onSuccess() called");
            performReaderConnection();
        }

        @Override
        public void onError(SolviVikDefinitions.Error error) {
            Log.i(TAG, "LoginListener.onError() called with: error = [" + error + "]");
        }

        @Override
        public void onError(String s, SolviVikDefinitions.Error errorCode) {
            Timber.i(TAG, "LoginListener.onError() called with: error = [" + s + "], errorCode = [" + errorCode + "]");
        }
    };

    /**
     * Auth callbacks for the reader SDK. On success the device list reopens, and an error is only
     * logged.
     */
    private final AuthListener solviVikAuthListener = new AuthListener() {
        @Override
        public void onAuthSuccess() {
            Log.i(TAG, "onAuthSuccess() called");
            performReaderConnection();
        }

        @Override
        public void onAuthError(String error) {
            Log.i(TAG, "AuthListener.onError() called with: error = [" + error + "]");
        }
    };

    /**
     * Reader state callbacks passed to startReader in onReaderChosen. A connection starts the
     * payment, and an error ends the screen.
     */
    private final ReaderListener solviVikReaderListener = new ReaderListener() {

        @Override
        public void onReaderConnected() {
            Log.i(TAG, "onReaderConnected() called");
            // performTransaction checks ejecutandoTransaccion, so a repeated connect callback does
            // not start a second charge.
            performTransaction();
        }

        @Override
        public void onReaderConnecting() {
            Log.i(TAG, "onReaderConnecting() called");
        }

        @Override
        public void onReaderDisconnected() {
            Log.i(TAG, "onReaderDisconnected() called");
        }

        // Any reader error shows a toast with the error and closes the screen. No operation record
        // has been saved yet at this point.
        @Override
        public void onError(SolviVikDefinitions.Error error) {
            Log.i(TAG, "onError() called with: error = [" + error + "]");
            Timber.d("onError() called with: error = [%s]", error);
            Toast.makeText(ConfirmTransaccionTarjetaActivity.this, "Error al conectar con dispositivo Sr Pago [" + error + "]", Toast.LENGTH_LONG).show();
            finish();
        }

        @Override
        public void onReturnReaderInfo(Hashtable<String, String> hashtable) {
            Log.i(TAG, "onReturnReaderInfo() called with: hashtable = [" + hashtable + "]");
            // Getting reader info is treated as a connection, which reaches performTransaction
            // again. The guard flag keeps it to one charge.
            onReaderConnected();
        }

        @Override
        public void onAudioAutoConfigCompleted() {
            Log.i(TAG, "onAudioAutoConfigCompleted() called");
        }

        @Override
        public void onAudioAutoConfigProgressUpdate(double v) {
            Log.i(TAG, "onAudioAutoConfigProgressUpdate() called with: percentage = [" + v + "]");
        }

        @Override
        public void onAudioAutoConfigFailed() {
            Log.i(TAG, "onAudioAutoConfigFailed() called");
        }

    };

    /**
     * Payment callbacks with the same effects as the listener built inline in performTransaction.
     * An error saves CANCELADA and shows the aborted panel. A success goes to
     * onAuthorizationSuccess.
     */
    private final PaymentListener solviVikPaymentListener = new PaymentListener() {
        @Override
        public void onPaymentError(SolviVikDefinitions.Error error, String s) {
            Log.i(TAG, "onPaymentError() called with: error = [" + error + "], s = [" + s + "]");

            // Clearing the flag lets the cancel button close the screen again.
            ejecutandoTransaccion = false;

            actividadTextView.setText(getMessagePinPad(s));

            operacionTarjeta.estado = Estado.CANCELADA.ordinal();
            operacionTarjeta.save();

            cancelarTransaccion(s);
        }

        @Override
        public void onPaymentSuccess(SolviVikTransaction solviVikTransaction, List<SPTransactionDocument> list) {
            String authorizationCode = solviVikTransaction.getAuthorizationCode();
            Log.d(TAG, "onPaymentSuccess() called with: solviVikTransaction = [" + solviVikTransaction + "], list = [" + list + "]");
            Log.i(TAG, "Cargo autorizado");
            Log.i(TAG, "No. de autorización:" + authorizationCode);
            // Orientation switches from locked to portrait once the charge is approved.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ConfirmTransaccionTarjetaActivity.this.onAuthorizationSuccess(solviVikTransaction);
        }

        @Override
        public void onUpdateMessage(SolviVikDefinitions.Status status, Fragment fragment) {
            Log.i(TAG, "onUpdateMessage() called with: status = [" + status + "]");

            actividadTextView.setText(getMessagePinPad(status.toString()));
        }

        @Override
        public Bundle getSignatureViewCustomAttributes() {
            Log.i(TAG, "getSignatureViewCustomAttributes() called");
            return new Bundle();
        }

        @Override
        public Context getContext() {
            return ConfirmTransaccionTarjetaActivity.this;
        }

        @Override
        public void onPaymentSelectMonths(ArrayList<PaymentMonthEntities> arrayList) {

        }
    };

    /**
     * Starts one charge on the connected reader. A random 10-character suffix keeps each reference
     * unique, even when two charges have the same client and description. The reference is also
     * stored in the record. The outcome comes back through the inline listener. Exceptions are
     * logged without resetting ejecutandoTransaccion.
     */
    public void performTransaction() {

        Log.d(TAG, "performTransaction...");

        try {

            // Example: if onReturnReaderInfo and onReaderConnected both fire, the second call
            // finds the flag true and does nothing.
            if (!ejecutandoTransaccion) {
                ejecutandoTransaccion = true;

                double monto = valor.doubleValue();

                final String RNDSTR = randomString(10);
                // Example: clientID "C1" and description "Venta" give "C1 Venta - " followed by
                // ten characters from DATA, for example "C1 Venta - AB12CD34EF".
                String referencia = clientID + " " + descripcion + " - " + RNDSTR;

                operacionTarjeta.referencia = referencia;

                SolviVikTP.getInstance().setBandCardPreference(true);

                Log.d(TAG, "init makePayment");
                // The amount comes from valor and the second argument is the literal 0D. The
                // listener is built here and does not use the solviVikPaymentListener field.
                SolviVikTP.getInstance().makePayment(monto, 0D, referencia, new PaymentListener() {
                    @Override
                    public void onPaymentError(SolviVikDefinitions.Error error, String s) {
                        Log.i(TAG, "onPaymentError() called with: error = [" + error + "], s = [" + s + "]");

                        // A declined or failed charge frees the cancel button and records the
                        // attempt as CANCELADA. That status keeps it out of tomorrow's sums and
                        // today's remaining checks.
                        ejecutandoTransaccion = false;

                        actividadTextView.setText(getMessagePinPad(s));

                        // The record is saved before the aborted panel appears, so the attempt is
                        // stored even if the user closes the screen at once.
                        operacionTarjeta.estado = Estado.CANCELADA.ordinal();
                        operacionTarjeta.save();

                        cancelarTransaccion(s);

                    }

                    @Override
                    public void onPaymentSuccess(SolviVikTransaction solviVikTransaction, List<SPTransactionDocument> list) {
                        String authorizationCode = solviVikTransaction.getAuthorizationCode(); // Recuperar el código de autorización
                        Log.d(TAG, "onPaymentSuccess() called with: solviVikTransaction = [" + solviVikTransaction + "], list = [" + list + "]");
                        Log.i(TAG, "Cargo autorizado");
                        Log.i(TAG, "No. de autorización:" + authorizationCode);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        ConfirmTransaccionTarjetaActivity.this.onAuthorizationSuccess(solviVikTransaction);
                    }

                    @Override
                    public void onPaymentSelectMonths(ArrayList<PaymentMonthEntities> arrayList) {

                    }


                    @Override
                    public void onUpdateMessage(SolviVikDefinitions.Status status, Fragment fragment) {
                        Log.i(TAG, "onUpdateMessage() called with: status = [" + status + "]");

                        actividadTextView.setText(getMessagePinPad(status.toString()));
                    }

                    @Override
                    public Bundle getSignatureViewCustomAttributes() {
                        Log.i(TAG, "getSignatureViewCustomAttributes() called");
                        return new Bundle();
                    }

                    @Override
                    public Context getContext() {
                        return ConfirmTransaccionTarjetaActivity.this;
                    }


                });
            }
        } catch (Exception e) {
            Log.e(TAG, "performTransaction: ", e);
            e.printStackTrace();
        }


    }

    /**
     * Called from either payment success callback. It copies card holder, masked card data, ids,
     * card type, transaction type and affiliation into the record and saves it. It then shows the
     * success panel and schedules the receipt dialog. The transaction is stored first, because
     * sendReceipt depends on it.
     */
    public void onAuthorizationSuccess(SolviVikTransaction response) {

        this.solviVikTransaction = response;

        ejecutandoTransaccion = false;

        // stan is set to 0 for every charge made through this flow.
        operacionTarjeta.stan = 0L;
        operacionTarjeta.tarjetahabiente = response.getCardHolderName();
        operacionTarjeta.cuenta = response.getCardNumber();
        operacionTarjeta.refSPNum = response.getTransactionId();
        operacionTarjeta.autorizacion = response.getAuthorizationCode();
        operacionTarjeta.tipoTarjeta = response.getCardType();

        // Only a non-empty authorization code counts as EXITOSA. Anything else is saved as
        // CANCELADA, which keeps the row out of the daily total computed in
        // validarTxnSolviVikFromDb.
        if (response.getAuthorizationCode() != null && !response.getAuthorizationCode().isEmpty()) {
            operacionTarjeta.estado = Estado.EXITOSA.ordinal();
        } else {
            operacionTarjeta.estado = Estado.CANCELADA.ordinal();
        }

        operacionTarjeta.tipoOperacion = response.getTransactionType();
        operacionTarjeta.afiliacion = response.getAffiliation();

        operacionTarjeta.save();

        // Posted to the UI thread because the view changes and the Handler below need the main
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mostrarTransaccionExitosa();

                // A Handler created inside run() binds to the main looper. The receipt dialog
                // appears 1500 ms after the success view, unless the screen was closed meanwhile.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            showSendReceiptDialog();
                        }
                    }
                }, 1500);


            }
        });

    }

    /**
     * Asks for a receipt address. OK stores the text in email and sends at once, or logs in first
     * when the REST session is no longer valid. Cancel clears the reader pairing and closes the
     * screen. The send or login result returns through the bus handlers.
     */
    private void showSendReceiptDialog() {

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ConfirmTransaccionTarjetaActivity.this);
        builder.setTitle("Enviar recibo");
        final EditText input = new EditText(ConfirmTransaccionTarjetaActivity.this);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setHint("Ingresa correo electrónico");
        builder.setView(input);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                email = input.getText().toString();

                Log.d(TAG, email);

                // The email is used exactly as typed, with no format check. If the session has
                // expired, the receipt is sent from onSolviVikLoginResponse after login succeeds.
                // Otherwise it is sent at once.
                if (!solviVikRestService.isSessionValid()) {
                    loginCalled = true;
                    solviVikRestService.login();
                } else {
                    ConfirmTransaccionTarjetaActivity.this.sendReceipt();
                }

                Toast.makeText(ConfirmTransaccionTarjetaActivity.this, "Enviando ... ", Toast.LENGTH_SHORT).show();

            }
        });
        // Declining the receipt is the normal way out after a success, so the pairing is cleared
        // here before finishing.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                SolviVikTP.getInstance().clearReaderVinculation(ConfirmTransaccionTarjetaActivity.this);
                finish();
            }
        });

        builder.show();

    }

    /**
     * Turns the result panel into the error state and shows the SDK's text unmapped. The button
     * label changes to "Finalizar"; since ejecutandoTransaccion is already false, a tap closes the
     * screen.
     */
    private void cancelarTransaccion(String s) {

        resultadoView.setVisibility(View.VISIBLE);
        esperarView.setVisibility(View.GONE);

        resultadoImageView.setImageResource(R.drawable.ic_error_outline);

        Drawable resultadoImageDrawable = resultadoImageView.getDrawable();
        if (resultadoImageDrawable != null) {
            resultadoImageDrawable.mutate();
            resultadoImageDrawable.setColorFilter(colorBlanco, PorterDuff.Mode.SRC_ATOP);
        }

        tituloResultadoTextView.setText("Cobro Abortado");
        explicacionResultadoTextView.setText(s);

        // onCancelarButton keeps the same handler, so "Finalizar" just closes the screen once the
        // flag is clear.
        cancelarButton.setText("Finalizar");

    }

    /**
     * Success version of the result panel. The receipt dialog from onAuthorizationSuccess appears
     * on top of it 1500 ms later.
     */
    private void mostrarTransaccionExitosa() {

        resultadoView.setVisibility(View.VISIBLE);
        esperarView.setVisibility(View.GONE);

        resultadoImageView.setImageResource(R.drawable.ic_done_black);

        Drawable resultadoImageDrawable = resultadoImageView.getDrawable();
        if (resultadoImageDrawable != null) {
            resultadoImageDrawable.mutate();
            resultadoImageDrawable.setColorFilter(colorBlanco, PorterDuff.Mode.SRC_ATOP);
        }

        tituloResultadoTextView.setText("Cobro Autorizado");
        explicacionResultadoTextView.setText("Por favor retira la tarjeta");

        cancelarButton.setText("Finalizar");

    }

    /**
     * Maps the status names sent by the pinpad, taken from Status.toString() or the error text, to
     * short Spanish labels. Example: "ON_REQUEST_PIN_ENTRY" becomes "Ingrese PIN". Several stages
     * share "Procesando".
     */
    public String getMessagePinPad(String message) {

        switch (message) {
            case "ON_CARD_WAITING":
                return "Esperando tarjeta";
            case "ON_CARD_STARTED":
                return "Tarjeta ingresada";
            case "ON_REQUEST_MONTHS":
                return "Procesando";
            case "ON_REQUEST_SELECT_APP":
                return "Procesando";
            case "ON_CVV_REQUEST":
                return "Procesando";
            case "ON_CVV_PROCESSING":
                return "Procesando";
            case "ON_REQUEST_AMEX_CVV":
                return "Procesando";
            case "ON_REQUEST_SET_AMOUNT":
                return "Procesando";
            case "ON_REQUEST_FINAL_CONFIRM":
                return "Procesando";
            case "ON_REQUEST_TERMINAL_TIME":
                return "Procesando";
            case "ON_REQUEST_ONLINE_PROCESS":
                return "Procesando";
            case "ON_TRANSACTION_CANCELED":
                return "Transacción cancelada";
            case "ON_START_PAYMENT":
                return "Iniciando cobro";
            case "ON_PIN_FAILURE":
                return "PIN inválido";
            case "ON_PIN_SUCCESS":
                return "PIN válido";
            case "ON_REMOVE_CARD":
                return "Retire tarjeta";
            case "ON_TRANSACTION_RESULT":
                return "Procesando";
            case "ON_TRANSACTION_FINISH":
                return "Transacción finalizada";
            case "ON_REQUEST_SIGNATURE":
                return "Ingrese firma";
            case "ON_REQUEST_PIN_ENTRY":
                return "Ingrese PIN";
            case "ON_REQUEST_PIN_RETRY":
                return "PIN ingresado";
            // Unknown input returns an empty string, so the activity line goes blank. The full
            // error text still appears in cancelarTransaccion.
            default:
                return "";
        }

    }

    /**
     * Builds a string of longitud characters, each picked at random from the 36-character DATA
     * alphabet with the shared RANDOM. For example, longitud 10 gives 36^10 possible suffixes.
     */
    private String randomString(int longitud) {
        StringBuilder sb = new StringBuilder(longitud);
        for (int i = 0; i < longitud; i++) {
            sb.append(DATA.charAt(RANDOM.nextInt(DATA.length())));
        }

        return sb.toString();
    }

    /**
     * Asks for both Bluetooth permissions in one request. The answer arrives in
     * onRequestPermissionsResult, which either starts validation or closes the screen.
     */
    @RequiresApi(api = Build.VERSION_CODES.S)
    private void requestBluetoothPermissions() {

        String[] permissions = new String[]{
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};

        ActivityCompat.requestPermissions(
                this,
                permissions,
                REQUEST_BLUETOOTH_PERMISSION_CODE);
    }

    /**
     * Validation starts only after this callback, so on API 31+ nothing reaches the pinpad without
     * a grant.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_BLUETOOTH_PERMISSION_CODE:
                // Only the first entry, for BLUETOOTH_SCAN, is checked. An empty result array,
                // which happens when the request is interrupted, counts as a denial and closes the
                // screen.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    validarOperacion();
                } else {
                    ConfirmTransaccionTarjetaActivity.this.finish();
                }
        }
    }
}
