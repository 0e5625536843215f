/*
 * Collects a beneficiary's name, relationship and birth date and hands them back to the caller as
 * a "beneficiario" extra with RESULT_OK. The date comes from a DatePickerDialog that writes
 * straight into the Beneficiario held here and refreshes the label through configurarVista. The
 * name and relationship are read only when Aceptar passes validar. Backing out closes the screen
 * without setting a result, so the caller gets the default cancelled result.
 */
package mx.welrivex.scorpion.activities.promotor.infoSeguros;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.util.Calendar;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.activities.BaseActivity;
import mx.welrivex.scorpion.model.Beneficiario;

public class BeneficiarioActivity extends BaseActivity {
    EditText nombreField;
    Spinner parentezcoSpinner;
    TextView fechaLabel;
    ImageButton fechaButton;

    private Beneficiario beneficiario;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beneficiario);
        busProvider.register(this);

        nombreField = (EditText) findViewById(R.id.nombreField);
        parentezcoSpinner = (Spinner) findViewById(R.id.parentezcoSpinner);
        fechaLabel = (TextView) findViewById(R.id.fechaLabel);
        fechaButton = (ImageButton) findViewById(R.id.fechaButton);

        // The new object has no birth date, so the label shows a prompt and validar rejects it
        // until a date is picked.
        beneficiario = new Beneficiario();

        configurarVista();
        setupClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        busProvider.unregister(this);
    }

    private void setupClickListeners() {
        fechaButton.setOnClickListener(view -> onFechaButtonClick());
        findViewById(R.id.aceptarButton).setOnClickListener(view -> onAceptarButtonClick());
    }

    public void onFechaButtonClick() {
        // The dialog opens on today's date.
        Calendar calendario = Calendar.getInstance();

        int anio, mes, dia;
        anio = calendario.get(Calendar.YEAR);
        mes = calendario.get(Calendar.MONTH);
        dia = calendario.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog fechaDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker vista, int year, int monthOfYear, int dayOfMonth) {
                Calendar calendario = Calendar.getInstance();
                // The month is zero-based, as the picker delivers it; March arrives as 2.
                // Calendar.set keeps the current time of day on the stored date.
                calendario.set(year, monthOfYear, dayOfMonth);
                beneficiario.fechaNacimiento = calendario.getTime();
                configurarVista();
            }
        }, anio, mes, dia);

        fechaDialog.show();
    }

    public void onAceptarButtonClick() {
        if (validar()) {
            beneficiario.nombre = nombreField.getText().toString();
            // The relationship is the text of the selected spinner item and is not validated.
            beneficiario.parentezco = parentezcoSpinner.getSelectedItem().toString();

            Intent resultado = new Intent();
            resultado.putExtra("beneficiario", beneficiario);
            setResult(RESULT_OK, resultado);
            finish();
        }
    }

    /**
     * Both checks always run even when the first fails, so an empty name with no date shows two
     * toasts.
     */
    private boolean validar() {
        boolean ok = true;

        if (nombreField.getText().toString().isEmpty()) {
            ok = false;
            Toast.makeText(this, "Capture el nombre", Toast.LENGTH_SHORT).show();
        }


        if (beneficiario.fechaNacimiento == null) {
            ok = false;
            Toast.makeText(this, "Capture la fecha de nacimiento", Toast.LENGTH_SHORT).show();
        }

        return ok;
    }

    private void configurarVista() {
        if (beneficiario.fechaNacimiento == null) {
            fechaLabel.setText("Seleccione fecha de nacimiento");
        } else {
            // The date is shown in the device locale's medium style.
            DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);
            fechaLabel.setText(format.format(beneficiario.fechaNacimiento));
        }
    }

}
