/*
 * Collects the registration form, checks that its required fields are filled in, and asks the
 * server through the event bus to send a one-time code to the typed phone number. A tap on Aceptar
 * runs registrarUsuario, then formularioCompleto, then enviarCodigoOtp, which posts an
 * EnviarOtpRequestEvent. The reply comes back on the main thread as either an
 * EnviarOtpResponseEvent or a FailureResponseEvent. Accepting the success dialog calls
 * lanzarOtpVerificationActivity, which reads the fields into a Registro, opens
 * VerificacionOtpActivity and closes this screen.
 */
package mx.welrivex.scorpion.activities.registro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import mx.welrivex.scorpion.Constants;
import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.activities.BaseActivity;
import mx.welrivex.scorpion.api.events.EnviarOtpRequestEvent;
import mx.welrivex.scorpion.api.events.EnviarOtpResponseEvent;
import mx.welrivex.scorpion.model.Registro;
import mx.welrivex.util.gui.UIUtil;
import mx.welrivex.util.retrofit.event.FailureResponseEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

public class RegistroActivity extends BaseActivity {

    private static final String TAG = "RegistroActivity";
    /**
     * Assigned in onCreate and used as the context for toasts and for the date picker builder.
     */
    private Context mContext;

    EditText inputNombre;
    EditText inputApellidoPaterno;
    EditText inputApellidoMaterno;
    TextView textFechaNacimiento;
    Spinner spinnerGiroNegocio;
    EditText inputTelefonoCelular;
    EditText inputCorreoElectronico;
    Button buttonAceptar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registro);

        inputNombre = findViewById(R.id.inputNombre);
        inputApellidoPaterno = findViewById(R.id.inputApellidoPaterno);
        inputApellidoMaterno = findViewById(R.id.inputApellidoMaterno);
        textFechaNacimiento = findViewById(R.id.textFechaNacimiento);
        spinnerGiroNegocio = findViewById(R.id.spinnerGiroNegocio);
        inputTelefonoCelular = findViewById(R.id.inputTelefonoCelular);
        inputCorreoElectronico = findViewById(R.id.inputCorreoElectronico);
        buttonAceptar = findViewById(R.id.buttonAceptar);

        findViewById(R.id.fechaButton).setOnClickListener(view -> onClickFechaNacimiento());
        buttonAceptar.setOnClickListener(view -> onClickAceptar());

        mContext = this;
        // Bus events reach this screen from onCreate until onDestroy, so a reply that arrives
        // while the screen is paused is still received.
        busProvider.register(this);
    }

    @Override
    protected void onDestroy() {
        busProvider.unregister(this);
        super.onDestroy();
    }

    /**
     * Opens the picker on today's day and month 17 years back, which is also the latest date it
     * offers. The earliest date it offers is 1 January 1900. If today is day D of month M in year
     * Y, the picker opens at D/M/(Y-17).
     */
    public void onClickFechaNacimiento() {
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH);
        int day = today.get(Calendar.DATE);

        SpinnerDatePickerDialogBuilder builder = new SpinnerDatePickerDialogBuilder()
                .context(mContext)
                .callback((DatePicker view, int year1, int monthOfYear, int dayOfMonth) -> {
                    Calendar fechaNac = Calendar.getInstance();
                    // Calendar months are zero-based, matching the picker's monthOfYear. The
                    // instance keeps the current time of day, and DateTime.now() on the next lines
                    // runs later, so picking exactly the boundary day still passes the check.
                    fechaNac.set(year1, monthOfYear, dayOfMonth);

                    Date fechaNacDate = fechaNac.getTime();
                    Date fechaMaxima = DateTime.now().minusYears(17).toDate();

                    // after() is strict, so a birth date equal to the limit is accepted, while any
                    // later date only shows a toast and leaves the label unchanged.
                    if (fechaNacDate.after(fechaMaxima)) {
                        UIUtil.showToast(mContext, getString(R.string.ingresa_fecha_valida));
                    } else {
                        // This text is what formularioCompleto compares with the placeholder and
                        // what lanzarOtpVerificationActivity parses back, so both must use this
                        // same format.
                        textFechaNacimiento.setText(Constants.SIMPLE_DATE_FORMAT.format(fechaNac.getTime()));
                    }
                })
                .spinnerTheme(R.style.NumberPickerStyle)
                .showTitle(true)
                .showDaySpinner(true);

        // Holds a year, not an age: with year 2024 it is 2007.
        int maxAge = year - 17;
        builder.defaultDate(maxAge, month, day)
                .maxDate(maxAge, month, day)
                .minDate(1900, 0, 1)
                .build()
                .show();
    }

    public void onClickAceptar() {
        registrarUsuario();
    }

    private void registrarUsuario() {
        if (formularioCompleto()) {
            enviarCodigoOtp();
        } else {
            UIUtil.showToast(mContext, getString(R.string.completa_datos_registro));
        }
    }

    /**
     * Only first name, paternal surname, birth date and phone are required. The maternal surname,
     * email and business type may be left empty.
     */
    private boolean formularioCompleto() {
        if (inputNombre.getText().toString().trim().isEmpty()) return false;
        if (inputApellidoPaterno.getText().toString().trim().isEmpty()) return false;
        // A date counts as chosen once the label no longer equals the placeholder string, compared
        // ignoring case.
        if (textFechaNacimiento.getText().toString().equalsIgnoreCase(getString(R.string.fecha_de_nacimiento))) return false;
        if (inputTelefonoCelular.getText().toString().trim().isEmpty()) return false;
        // The length is counted on the untrimmed text, so a number is accepted only with exactly
        // 10 characters.
        if (inputTelefonoCelular.getText().toString().length() != 10) return false;
        return true;
    }

    /**
     * Reads the fields when the dialog is accepted, not when the code was requested. A date that
     * fails to parse leaves fechaNacimiento null.
     */
    private void lanzarOtpVerificationActivity() {
        String nombre = inputNombre.getText().toString();
        String apellidoPaterno = inputApellidoPaterno.getText().toString();
        String apellidoMaterno = inputApellidoMaterno.getText().toString();
        Date fechaNacimiento = null;
        try {
            fechaNacimiento = Constants.SIMPLE_DATE_FORMAT.parse(textFechaNacimiento.getText().toString());
        } catch (ParseException ignored) {}
        String giroNegocio = spinnerGiroNegocio.getSelectedItem().toString();
        String telefonoCelular = inputTelefonoCelular.getText().toString();
        String correoElectronico = inputCorreoElectronico.getText().toString();

        Registro registro = new Registro(nombre, apellidoPaterno, apellidoMaterno, fechaNacimiento, giroNegocio, telefonoCelular, correoElectronico);
        Log.d(TAG, "registro creado: " + registro.toString());

        Intent verificacionIntent = new Intent(this, VerificacionOtpActivity.class);
        verificacionIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The key "registro" must match the one VerificacionOtpActivity reads with
        // getParcelableExtra.
        verificacionIntent.putExtra("registro", registro);
        startActivity(verificacionIntent);
        // Finishing removes the form from the back stack, so going back from verification does not
        // return here.
        finish();
    }

    private void enviarCodigoOtp() {
        // Disabled before posting so repeated taps send only one request. Only the failure handler
        // enables it again.
        buttonAceptar.setEnabled(false);
        mostrarProgressDialog(getString(R.string.validando_informacion));
        busProvider.post(new EnviarOtpRequestEvent(inputTelefonoCelular.getText().toString()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseEvent(EnviarOtpResponseEvent event) {
        ocultarProgressDialog();

        // The dialog cannot be cancelled, so its Aceptar button is the only way to continue to
        // verification.
        new AlertDialog.Builder(this)
                .setTitle(R.string.codigo_enviado)
                .setMessage(event.response)
                .setPositiveButton(R.string.aceptar, (dialog, which) -> lanzarOtpVerificationActivity())
                .setCancelable(false)
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailureResponseEvent(FailureResponseEvent event) {
        ocultarProgressDialog();

        // Failures of other requests also arrive here. They hide the progress dialog but leave the
        // button and screen untouched.
        if (event.originalEvent instanceof EnviarOtpRequestEvent) {
            buttonAceptar.setEnabled(true);

            new AlertDialog.Builder(this)
                    .setTitle(R.string.error)
                    .setMessage(event.error.message)
                    .setIcon(R.drawable.ic_error_outline)
                    .show();
        }
    }
}
