/*
 * Signs a user in through the event bus. The accept button posts a LoginRequestEvent with the
 * typed user and password and shows a progress dialog, and subscribers react to the replies. A
 * login reply logs a Firebase login event, requests the customer data and starts push
 * registration; the customer reply then closes the screen. Failures from either request log an
 * unsuccessful login, re-enable the button and show the error. Subscriptions are active only
 * between onResume and onPause.
 */
package mx.welrivex.scorpion.activities.login;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.analytics.FirebaseAnalytics;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.activities.BaseActivity;
import mx.welrivex.scorpion.activities.registro.RegistroActivity;
import mx.welrivex.scorpion.api.events.ClienteRequestEvent;
import mx.welrivex.scorpion.api.events.ClienteResponseEvent;
import mx.welrivex.scorpion.api.events.LoginRequestEvent;
import mx.welrivex.scorpion.api.events.LoginResponseEvent;
import mx.welrivex.scorpion.services.notificaciones.RegistrationIntentService;
import mx.welrivex.util.retrofit.event.FailureResponseEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity {
    TextInputEditText usuarioField;
    TextInputEditText contraseniaField;
    Button aceptarButton;

    private FirebaseAnalytics firebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme and orientation are set before super.onCreate because a theme must be applied
        // before the window is built. With the "tablet" extra the screen becomes a dialog with no
        // title; otherwise it is locked to portrait.
        Intent intent = getIntent();
        if (intent.getBooleanExtra("tablet", false)) {
            setTheme(R.style.AppDialogThemeNoTitle);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        usuarioField = (TextInputEditText) findViewById(R.id.usuarioEditText);
        contraseniaField = (TextInputEditText) findViewById(R.id.usuarioEditContrasenia);
        aceptarButton = (Button) findViewById(R.id.aceptarButton);

        setupClickListeners();

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        configurarVista();
    }

    @Override
    protected void onResume() {
        super.onResume();
        busProvider.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        busProvider.unregister(this);
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        super.onBackPressed();
    }

    private void setupClickListeners() {
        aceptarButton.setOnClickListener(view -> onAceptarButtonClick());
        findViewById(R.id.textNoTienesCuenta).setOnClickListener(view -> onRegistrarCuenta());
    }

    /**
     * Disables the button until a reply arrives, so a second tap cannot post a duplicate request.
     * Only the failure handler enables it again.
     */
    public void onAceptarButtonClick() {
        String usuario = usuarioField.getText().toString();
        String contrasenia = contraseniaField.getText().toString();
        aceptarButton.setEnabled(false);
        mostrarProgressDialog("Cargando...");
        busProvider.post(new LoginRequestEvent(usuario, contrasenia));
    }

    /**
     * If RegistroActivity is already in the task, the activities above it are closed instead of a
     * second copy being stacked on top.
     */
    public void onRegistrarCuenta() {
        Intent intent = new Intent(this, RegistroActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseEvent(LoginResponseEvent responseEvent) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.METHOD, "app");
        params.putBoolean("success", true);
        params.putString("content", usuarioField.getText().toString());
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, params);
        busProvider.post(new ClienteRequestEvent());
        // Push registration starts right after the customer request is posted and does not wait
        // for its reply.
        solicitarRegistroGCM();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseEvent(ClienteResponseEvent responseEvent) {
        ocultarProgressDialog();
        hideKeyboard();
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailureResponseEvent(FailureResponseEvent errorEvent) {
        // Solo se muestra el error si proviene de la solicitud de login o de los datos del cliente.
        if (errorEvent.originalEvent instanceof LoginRequestEvent ||
                errorEvent.originalEvent instanceof ClienteRequestEvent) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.METHOD, "app");
            params.putBoolean("success", false);
            params.putString("content", usuarioField.getText().toString());
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, params);

            // Restores the form so the user can try again after reading the alert.
            ocultarProgressDialog();
            aceptarButton.setEnabled(true);
            new AlertDialog.Builder(this)
                    .setTitle("Error")
                    .setMessage(errorEvent.error.message)
                    .setIcon(R.drawable.ic_error_outline)
                    .show();
        }
    }

    private void configurarVista() {
        // Both fields get a numeric keyboard, and the password variation masks the second field.
        // setRawInputType changes only the content type, leaving the field's other state as it is.
        usuarioField.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        contraseniaField.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    private void solicitarRegistroGCM() {
        if (isGooglePlayServicesAvailable()) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
    }

    /**
     * Treats any result other than SUCCESS as unavailable. In that case solicitarRegistroGCM skips
     * starting RegistrationIntentService.
     */
    private boolean isGooglePlayServicesAvailable() {
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int resultCode = api.isGooglePlayServicesAvailable(this);
        return (resultCode == ConnectionResult.SUCCESS);
    }
}
