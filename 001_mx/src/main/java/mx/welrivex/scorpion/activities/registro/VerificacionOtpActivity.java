/*
 * Verifies the one-time code and then submits the Registro received from the form screen. Aceptar
 * checks that the code has six characters and posts a ValidarOtpRequestEvent. A
 * ValidarOtpResponseEvent then posts a RegistroRequestEvent, and its RegistroResponseEvent stores
 * a flag and shows a dialog that leads to MainActivity. A link resends the code, up to three
 * times. The screen is registered with the bus only between onResume and onPause, so replies that
 * arrive while it is paused are not delivered here.
 */
package mx.welrivex.scorpion.activities.registro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.activities.BaseActivity;
import mx.welrivex.scorpion.activities.MainActivity;
import mx.welrivex.scorpion.api.events.EnviarOtpRequestEvent;
import mx.welrivex.scorpion.api.events.EnviarOtpResponseEvent;
import mx.welrivex.scorpion.api.events.RegistroRequestEvent;
import mx.welrivex.scorpion.api.events.RegistroResponseEvent;
import mx.welrivex.scorpion.api.events.ValidarOtpRequestEvent;
import mx.welrivex.scorpion.api.events.ValidarOtpResponseEvent;
import mx.welrivex.scorpion.model.Registro;
import mx.welrivex.util.gui.UIUtil;
import mx.welrivex.util.retrofit.event.FailureResponseEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VerificacionOtpActivity extends BaseActivity {

    private static final String TAG = "VerificacionOtpActivity";
    private Context mContext;

    /**
     * Built by RegistroActivity. Its telefonoCelular is used for both resending and validating the
     * code.
     */
    private Registro registro;
    /**
     * Counts resends. It starts at 0 and is never reset.
     */
    private int reintentosOtp;

    EditText inputCodigoOtp;
    Button buttonAceptar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verificacion_otp);

        inputCodigoOtp = findViewById(R.id.inputCodigoOtp);
        buttonAceptar = findViewById(R.id.buttonAceptar);

        findViewById(R.id.textReenviarOtp).setOnClickListener(view -> onClickReenviarOtp());
        buttonAceptar.setOnClickListener(view -> onClickAceptar());

        registro = getIntent().getParcelableExtra("registro");
        mContext = this;

        Log.d(TAG, "registro recibido: " + registro.toString());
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

    public void onClickReenviarOtp() {
        reenviarCodigoOtp();
    }

    private void reenviarCodigoOtp() {
        // Counter values 0, 1 and 2 allow a send and become 1, 2 and 3. At 3 the user is shown a
        // toast and sent to MainActivity instead.
        if (reintentosOtp >= 3) {
            UIUtil.showToast(mContext, getString(R.string.limite_otps_alcanzado));
            lanzarMainActivity();
            return;
        }

        mostrarProgressDialog(getString(R.string.enviando_codigo));
        busProvider.post(new EnviarOtpRequestEvent(registro.telefonoCelular));
        // Incremented right after posting, so a send that later fails still counts.
        reintentosOtp++;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseEvent(EnviarOtpResponseEvent event) {
        ocultarProgressDialog();

        new AlertDialog.Builder(this)
                .setTitle(R.string.codigo_enviado)
                .setMessage(event.response)
                .setPositiveButton(R.string.aceptar, (dialog, which) -> dialog.dismiss())
                .show();
    }

    public void onClickAceptar() {
        // Only the length is checked, not whether the characters are digits.
        if (inputCodigoOtp.getText().toString().length() != 6) {
            UIUtil.showToast(mContext, getString(R.string.ingresa_codigo_otp));
        } else {
            // Stays disabled through both validation and registration. Only the failure handler
            // enables it again.
            buttonAceptar.setEnabled(false);
            validarCodigoOtp();
        }
    }

    private void validarCodigoOtp() {
        mostrarProgressDialog(getString(R.string.procesando_registro));
        busProvider.post(new ValidarOtpRequestEvent(inputCodigoOtp.getText().toString(), registro.telefonoCelular));
    }

    /**
     * The reply's contents are not inspected: any validation reply moves on to submitting the
     * registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseEvent(ValidarOtpResponseEvent event) {
        enviarRegistro();
    }

    private void enviarRegistro() {
        mostrarProgressDialog(getString(R.string.procesando_registro));
        busProvider.post(new RegistroRequestEvent(registro));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseEvent(RegistroResponseEvent event) {
        ocultarProgressDialog();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // commit() writes synchronously, so the flag is saved before the final dialog appears.
        editor.putBoolean("REGISTRO_ENVIADO", true);
        editor.commit();

        showRegistroCompletado(event.msg);
    }

    private void showRegistroCompletado(String msg) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.registro_solicitado)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(R.string.aceptar, (dialog, which) -> lanzarMainActivity())
                .show();
    }

    /**
     * This screen does not call finish(). If MainActivity is already in the task,
     * FLAG_ACTIVITY_CLEAR_TOP closes the activities above it, this one included.
     */
    private void lanzarMainActivity() {
        Intent mainIntent = new Intent(this, MainActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailureResponseEvent(FailureResponseEvent event) {
        ocultarProgressDialog();

        // A failed resend also enables Aceptar again, even though resending never disabled it.
        if (event.originalEvent instanceof ValidarOtpRequestEvent
                || event.originalEvent instanceof RegistroRequestEvent
                || event.originalEvent instanceof EnviarOtpRequestEvent) {
            buttonAceptar.setEnabled(true);

            new AlertDialog.Builder(this)
                    .setTitle(R.string.error)
                    .setMessage(event.error.message)
                    .setIcon(R.drawable.ic_error_outline)
                    .show();
        }
    }

    /**
     * Back asks for confirmation instead of closing, and confirming goes to MainActivity.
     */
    @Override
    public void onBackPressed() {
        showCancelarRegistro();
    }

    private void showCancelarRegistro() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.cancelar_registro_cliente)
                .setMessage(R.string.cancelar_registro_cliente_msj)
                .setPositiveButton(R.string.aceptar, (dialog, which) -> lanzarMainActivity())
                .setNegativeButton(R.string.cancelar, (dialog, which) -> dialog.dismiss())
                .show();
    }
}
