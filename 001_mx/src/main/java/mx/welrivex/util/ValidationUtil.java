/*
 * Checks form input and reports each failure on the widget, through the field's error text or a
 * toast, returning whether the value passed. Email and number checks share validarPatron, which
 * shows one message for empty input and another for a pattern mismatch. validarTelefono works on a
 * plain string, with no UI side effect.
 */
package mx.welrivex.util;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.regex.Pattern;

import mx.welrivex.util.gui.UIUtil;

public final class ValidationUtil {

    /**
     * Optional sign, optional digits and dot, then at least one digit: "-12.5", ".5" and "7" pass,
     * while "5." and "1e3" fail.
     */
    private final static Pattern numberPattern = Pattern.compile("^[-+]?[0-9]*\\.?[0-9]+$");
    private final static Pattern emailPattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
    /**
     * Exactly ten digits with no spaces, dashes or prefix.
     */
    private final static Pattern phonePattern = Pattern.compile("^\\d{10}$");

    public static boolean validarEmail(EditText editText,
                                       String error,
                                       String errorPatron) {
        return validarPatron(editText, error, errorPatron, emailPattern);
    }

    public static boolean validarTexto(EditText editText, String error) {
        // Text made only of whitespace counts as empty.
        boolean valid = editText.getText().toString() != null && !editText.getText().toString().trim().isEmpty();
        if (!valid) {
            editText.setError(error);
        }
        return valid;
    }

    public static boolean validarNumero(EditText editText,
                                        String error,
                                        String errorPatron) {
        return validarPatron(editText, error, errorPatron, numberPattern);
    }

    public static boolean validarPatron(EditText editText,
                                        String error,
                                        String errorPatron,
                                        Pattern pattern) {
        boolean ok = true;
        String cadena = editText.getText().toString();
        if (cadena == null || cadena.trim().isEmpty()) {
            editText.setError(error);
            ok = false;
        } else {
            // The trimmed text is tested, so " 42 " passes the number check; the patterns are
            // anchored at both ends, so find acts as a full match.
            ok = pattern.matcher(cadena.trim()).find();
            if (!ok) {
                editText.setError(errorPatron);
            }
        }
        return ok;
    }

    public static boolean validarSpinner(Activity context, Spinner spinner, String mensaje) {

        // Passes whenever anything is selected; a spinner with no items fails.
        boolean ok = spinner.getSelectedItem() != null;
        if (!ok) {
            UIUtil.showToast(context, mensaje);
        }
        return ok;
    }

    /**
     * Validar Linea Telefonica
     */
    public static boolean validarTelefono(String phone) {
        if (phone == null) {
            return false;
        } else {
            // Unlike validarPatron there is no trim, so " 5512345678" fails.
            return phonePattern.matcher(phone).matches();
        }
    }

}
