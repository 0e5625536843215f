/*
 * Reads a phone number typed twice, with the first entry masked, and accepts it only when both
 * entries pass their validators and match. The constructor finds both FormEditText fields and
 * wires their filters and validators once. getTelefono returns the confirming entry, which equals
 * the first only after validate succeeds. limpiar clears both fields, and configure ignores its
 * data.
 */
package mx.welrivex.scorpion.holders.tiempoAire;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.andreabaccega.formedittextvalidator.Validator;
import com.andreabaccega.widget.FormEditText;

import mx.welrivex.scorpion.R;
import mx.welrivex.util.adapters.GenericRecyclerViewHolder;

public class TelefonoHolder extends GenericRecyclerViewHolder<String> {

    FormEditText telefonoEditText;
    FormEditText telefono1EditText;

    public TelefonoHolder(View itemView) {
        super(itemView);

        telefonoEditText = itemView.findViewById(R.id.telefonoEditText);
        telefono1EditText = itemView.findViewById(R.id.telefono1EditText);

        configurarVista();
    }

    @Override
    public void configure(String data) {

    }

    public boolean validate() {
        // Both checks run before the results are combined, so each field shows its own error; with
        // && applied to the calls, the second field would be skipped whenever the first fails.
        boolean telValid = telefonoEditText.testValidity();
        boolean telValid1 = telefono1EditText.testValidity();

        return telValid && telValid1;
    }

    public void limpiar() {
        telefonoEditText.setText("");
        telefono1EditText.setText("");
    }

    public String getTelefono() {
        return telefono1EditText.getText().toString();
    }

    private void configurarVista() {
        // One 10-character LengthFilter array is shared by both fields, so input beyond ten
        // characters is blocked as it is typed.
        InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(10)};

        telefonoEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                telefonoEditText.testValidity();
            }
        });
        telefonoEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        telefonoEditText.setFilters(filters);


        telefono1EditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                telefono1EditText.testValidity();
            }
        });
        telefono1EditText.setFilters(filters);

        // Compares the two texts as exact strings. This validator runs only when the second field
        // is tested, so a later edit to the first field is not caught until the second field loses
        // focus or validate runs.
        telefono1EditText.addValidator(new Validator("Los teléfonos no coinciden") {
            @Override
            public boolean isValid(EditText editText) {
                return telefonoEditText.getText().toString().equals(telefono1EditText.getText().toString());
            }
        });
    }
}
