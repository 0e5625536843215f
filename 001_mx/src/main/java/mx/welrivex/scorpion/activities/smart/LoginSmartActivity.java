/*
 * Runs the smart login screen. It collects client, user and password, posts an authentication
 * request on the shared bus, and lets whichever response event arrives decide the next step. The
 * handlers below only receive events between onResume and onPause, while the screen is registered
 * on the bus. A valid session logs a Firebase "login" event and opens the air-time or card-payment
 * screen. Error events clear the smart session and show a dialog or toast. A password-reset
 * response opens a dialog that posts a password change, and the reply to that change also moves on
 * to the next screen.
 */
package mx.welrivex.scorpion.activities.smart;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.analytics.FirebaseAnalytics;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.activities.smart.tarjetacredito.PagoActivity;
import mx.welrivex.scorpion.activities.smart.tiempoAire.TiempoAireActivity;
import mx.welrivex.scorpion.api.events.CerrarSesionRequestEvent;
import mx.welrivex.scorpion.api.events.CerrarSesionResponseEvent;
import mx.welrivex.scorpion.api.events.SesionSmartInvalidaResponse;
import mx.welrivex.scorpion.api.events.SesionSmartValidaResponse;
import mx.welrivex.scorpion.smart.api.events.AutenticacionRequestEvent;
import mx.welrivex.scorpion.smart.api.events.CambioContraseniaRequestEvent;
import mx.welrivex.scorpion.smart.api.events.CambioContraseniaResponseEvent;
import mx.welrivex.scorpion.smart.api.events.CodigoDesconocidoResponseEvent;
import mx.welrivex.scorpion.smart.api.events.InicializacionLlavesRequestEvent;
import mx.welrivex.scorpion.smart.api.events.RestablecerPasswordResponseEvent;
import mx.welrivex.scorpion.smart.api.events.ServicioNoDisponibleResponseEvent;
import mx.welrivex.scorpion.smart.api.events.UsuarioDesconocidoResponseEvent;
import mx.welrivex.util.retrofit.event.FailureResponseEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginSmartActivity extends SmartActivity {


    /**
     * Values of the "actividad" extra, which picks the screen opened after login; 0 (air time) is
     * also used when the extra is missing.
     */
    public static final int ACTIVIDAD_TAE = 0;
    public static final int ACTIVIDAD_TARJETA = 1;
    EditText clientEditText;
    EditText usuarioField;
    EditText contraseniaField;
    EditText posField;
    Button aceptarButton;

    /**
     * Read from the "tablet" extra and passed on unchanged to the next screen, so both screens use
     * the same dialog-style or portrait layout.
     */
    private boolean tablet;
    /**
     * Holds ACTIVIDAD_TAE or ACTIVIDAD_TARJETA as read in onCreate; lanzarActividadSiguiente
     * branches on it.
     */
    private int actividadSiguiente;
    private FirebaseAnalytics firebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView, because the window and
        // views are built with the theme active at that moment.
        this.tablet = getIntent().getBooleanExtra("tablet", false);
        if (this.tablet) {
            setTheme(R.style.AppDialogThemeNoTitle);
        } else {
            // Phones are locked to portrait; tablets keep their orientation and get the dialog
            // theme instead.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_smart);

        this.clientEditText = (EditText) findViewById(R.id.clientEditText);
        this.usuarioField = (EditText) findViewById(R.id.usuarioEditText);
        this.contraseniaField = (EditText) findViewById(R.id.usuarioEditContrasenia);
        this.posField = (EditText) findViewById(R.id.posEditText);
        this.aceptarButton = (Button) findViewById(R.id.aceptarButton);
        this.aceptarButton.setOnClickListener(view -> onAceptarButtonClick());
        this.findViewById(R.id.cerrarSesionButton)
                .setOnClickListener(view -> onCerrarSesionButtonClick());
        // Any other integer in the extra is kept as it is, and lanzarActividadSiguiente then
        // starts no screen for it.
        this.actividadSiguiente = this.getIntent().getIntExtra("actividad", ACTIVIDAD_TAE);
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        this.configurarVista();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means a response that arrives while the
        // screen is paused reaches none of these handlers, and the progress dialog stays up.
        busProvider.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        busProvider.unregister(this);
    }

    public void onAceptarButtonClick() {
        // The client and user values are prefixed before sending, e.g. client "123" becomes
        // "AppM_123" and user "ana" becomes usuarioSmart "Sana". No field is checked here, so
        // empty input is sent as "AppM_" and "S".
        String cliente = "AppM_" + this.clientEditText.getText().toString();
        String usuario = this.usuarioField.getText().toString();
        String usuarioSmart = "S" + this.usuarioField.getText().toString();
        String contrasenia = this.contraseniaField.getText().toString();
        // The progress dialog stays up until one of the response handlers below calls
        // ocultarProgressDialog.
        this.mostrarProgressDialog("Cargando...");
        // The request carries both the "S"-prefixed user and the plain user, plus an empty first
        // argument.
        AutenticacionRequestEvent event =
                new AutenticacionRequestEvent(
                        "",
                        cliente,
                        usuarioSmart,
                        usuario,
                        contrasenia
                );
        busProvider.post(event);

    }

    public void onCerrarSesionButtonClick() {
        String usuario = this.usuarioField.getText().toString();
        // Closing a session needs only the user field, which the toast refers to as an e-mail
        // address. Nothing is posted while that field is empty.
        if (usuario.isEmpty()) {
            Toast.makeText(this, "Capture correo electrónico", Toast.LENGTH_LONG).show();
        } else {
            this.mostrarProgressDialog("Espere...");
            busProvider.post(new CerrarSesionRequestEvent(this.usuarioField.getText().toString()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailureEvent(FailureResponseEvent event) {
        this.ocultarProgressDialog();
        String mensaje = String.format("Error al cerrar sesión: %s", event.error.message);
        Toast.makeText(this, mensaje, Toast.LENGTH_LONG).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseEvent(CerrarSesionResponseEvent event) {
        this.ocultarProgressDialog();
        Toast.makeText(this, "Sesión Cerrada", Toast.LENGTH_LONG).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseEvent(SesionSmartValidaResponse response) {
        Bundle params = new Bundle();
        params.putString("method", "smart");
        params.putBoolean("success", true);
        params.putString("content", "AppM_"+this.clientEditText.getText().toString());
        this.firebaseAnalytics.logEvent("login", params);

        this.ocultarProgressDialog();
        this.lanzarActividadSiguiente();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseEvent(SesionSmartInvalidaResponse response) {
        Bundle params = new Bundle();
        params.putString("method", "smart");
        params.putBoolean("success", false);
        params.putString("content", "AppM_"+this.clientEditText.getText().toString());
        this.firebaseAnalytics.logEvent("login", params);

        this.ocultarProgressDialog();
        this.hideKeyboard();
        // Each error path here clears the stored smart session, so a later attempt starts without
        // leftover credentials.
        this.apiSmart.clearSession();
        new AlertDialog.Builder(this)
                .setTitle("Error")
                .setMessage("Ya existe una sesión abierta")
                .setIcon(R.drawable.ic_error_outline)
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseEvent(CambioContraseniaResponseEvent event) {
        this.ocultarProgressDialog();
        this.hideKeyboard();
        this.lanzarActividadSiguiente();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUsuarioDesconocidoResponseEvent(UsuarioDesconocidoResponseEvent event) {
        this.ocultarProgressDialog();
        this.apiSmart.clearSession();
        new AlertDialog.Builder(this)
                .setTitle("Error")
                .setMessage(event.wsMessage.header.respMessage)
                .setIcon(R.drawable.ic_error_outline)
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServicioNoDisponibleResponse(ServicioNoDisponibleResponseEvent event) {
        this.ocultarProgressDialog();
        this.apiSmart.clearSession();
        new AlertDialog.Builder(this)
                .setTitle("Error")
                .setMessage("Servicio no disponible")
                .setIcon(R.drawable.ic_error_outline)
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResetPasswordResponseEvent(RestablecerPasswordResponseEvent event) {
        this.ocultarProgressDialog();
        this.cambiarContrasenia();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCodigoDesconocidoResponse(CodigoDesconocidoResponseEvent event) {
        this.ocultarProgressDialog();
        this.apiSmart.clearSession();
        // Shows the unknown code together with its message, e.g. "Código desconocido: (99) texto".
        String mensaje = String.format("Código desconocido: (%s) %s", event.codigo, event.mensaje);
        Toast.makeText(this, mensaje, Toast.LENGTH_LONG).show();
    }


    /**
     * Posts the key-initialisation request, starts the chosen screen with the tablet flag, and
     * then finishes this activity so that Back does not return to the login.
     */
    private void lanzarActividadSiguiente() {
        // The key request is posted before this activity finishes; no handler for its response
        // exists in this class.
        this.inicializarLlaves();
        if (this.actividadSiguiente == ACTIVIDAD_TAE) {
            Intent intent = new Intent(this, TiempoAireActivity.class);
            intent.putExtra("tablet", this.tablet);
            startActivity(intent);
        } else if (this.actividadSiguiente == ACTIVIDAD_TARJETA) {
            Intent intent = new Intent(this, PagoActivity.class);
            intent.putExtra("tablet", this.tablet);
            startActivity(intent);
        }

        // finish runs even when actividadSiguiente matched neither constant, so the screen closes
        // without opening another.
        finish();
    }

    /**
     * Realiza la llamada para recuperar las llaves del servicio de smart
     */
    private void inicializarLlaves() {
        InicializacionLlavesRequestEvent event = new InicializacionLlavesRequestEvent(
                ""
        );
        busProvider.post(event);
    }

    private void configurarVista() {
        // setRawInputType changes only the keyboard type and keeps other text state. Password
        // masking therefore is not applied by these calls.
        this.clientEditText.setRawInputType(InputType.TYPE_CLASS_TEXT);
        this.posField.setRawInputType(InputType.TYPE_CLASS_TEXT);
        this.usuarioField.setRawInputType(
                InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        );
        this.contraseniaField.setRawInputType(
                InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD
        );
        // The POS field is hidden and never read by this class.
        this.posField.setVisibility(View.GONE);
    }

    /**
     * Builds a two-field dialog for a new password and posts a change request that sends the login
     * password as the current one. It cannot be cancelled, so the user has to finish the change or
     * leave the screen.
     */
    private void cambiarContrasenia() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Cambiar Contraseña");

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(params);

        LinearLayout.LayoutParams contraseniaParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        final EditText nuevaContraseniaField = new EditText(this);
        nuevaContraseniaField.setLayoutParams(contraseniaParams);
        nuevaContraseniaField.setHint("Nueva Contraseña");
        nuevaContraseniaField.setTransformationMethod(PasswordTransformationMethod.getInstance());
        layout.addView(nuevaContraseniaField);

        final EditText repetirContraseniaField = new EditText(this);
        repetirContraseniaField.setLayoutParams(contraseniaParams);
        repetirContraseniaField.setHint("Repetir Contraseña");
        repetirContraseniaField.setTransformationMethod(PasswordTransformationMethod.getInstance());
        layout.addView(repetirContraseniaField);

        builder.setView(layout);
        builder.setIcon(R.drawable.ic_key_black);
        // The null listener is replaced in the show listener. The default button handler would
        // close the dialog even when validation fails.
        builder.setPositiveButton("Aceptar", null);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(di ->
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
                    String contrasenia = nuevaContraseniaField.getText().toString();
                    String repetirContrasenia = repetirContraseniaField.getText().toString();
                    // An empty new password is rejected first; otherwise both entries must match
                    // exactly.
                    if (contrasenia.isEmpty()) {
                        Toast.makeText(this
                                , "La nueva contraseña es requerida"
                                , Toast.LENGTH_SHORT).show();
                    } else if (!contrasenia.equals(repetirContrasenia)) {
                        Toast.makeText(this
                                , "Las contraseñas no coinciden"
                                , Toast.LENGTH_SHORT).show();
                    } else {
                        dialog.dismiss();
                        this.hideKeyboard();
                        this.mostrarProgressDialog("Espere...");

                        // The current password is read from the login form, because this dialog
                        // does not ask for it.
                        busProvider.post(new CambioContraseniaRequestEvent(
                                "",
                                this.contraseniaField.getText().toString(),
                                contrasenia
                        ));

                    }
                }));
        dialog.show();
    }
}
