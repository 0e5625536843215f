/*
 * Robolectric tests of sign-up for a user with no session, against a backend started once per
 * class. The full path fills the form, accepts, confirms the "code sent" dialog, builds
 * VerificacionOtpActivity from the intent registration started, and enters the code the backend
 * sent to that phone. The other test checks that a form without the phone is stopped before any
 * request: a toast appears, the button stays usable and no dialog opens.
 */
package mx.welrivex.scorpion.activities.registro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.activities.ScreenTestSupport;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistroActivityTest {

    @BeforeClass
    public static void backend() {
        ScreenTestSupport.startBackend();
    }

    @After
    public void release() throws IllegalAccessException {
        ScreenTestSupport.releaseApplication();
    }

    @Test
    public void newUserRegistersAndVerifiesTheOtp() {
        RegistroActivity registro = Robolectric.buildActivity(RegistroActivity.class).setup().get();
        ((EditText) registro.findViewById(R.id.inputNombre)).setText("Ana");
        ((EditText) registro.findViewById(R.id.inputApellidoPaterno)).setText("Lopez");
        ((TextView) registro.findViewById(R.id.textFechaNacimiento)).setText("01/02/1990");
        ((EditText) registro.findViewById(R.id.inputTelefonoCelular)).setText("5544332211");
        registro.findViewById(R.id.buttonAceptar).performClick();

        // waitForDialogTitle polls until the backend's answer shows a dialog and returns its
        // title.
        assertEquals(registro.getString(R.string.codigo_enviado), ScreenTestSupport.waitForDialogTitle());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The next screen starts from the dialog button's callback, so the looper is idled before
        // reading it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(registro).getNextStartedActivity();
        assertEquals(VerificacionOtpActivity.class.getName(), next.getComponent().getClassName());

        VerificacionOtpActivity verificacion = Robolectric.buildActivity(VerificacionOtpActivity.class, next).setup().get();
        // Taken from the test backend's record of what it sent to that number.
        String otp = ScreenTestSupport.server.otp("5544332211");
        ((EditText) verificacion.findViewById(R.id.inputCodigoOtp)).setText(otp);
        verificacion.findViewById(R.id.buttonAceptar).performClick();

        String mensaje = ScreenTestSupport.waitForDialogMessage();
        assertTrue(mensaje, mensaje.startsWith("Registro exitoso"));
        // A successful verification also stores REGISTRO_ENVIADO as true in the default
        // preferences.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(verificacion).getBoolean("REGISTRO_ENVIADO", false));
    }

    @Test
    public void formWithoutThePhoneIsRefusedBeforeAnyRequest() {
        RegistroActivity registro = Robolectric.buildActivity(RegistroActivity.class).setup().get();
        ((EditText) registro.findViewById(R.id.inputNombre)).setText("Ana");
        ((EditText) registro.findViewById(R.id.inputApellidoPaterno)).setText("Lopez");
        ((TextView) registro.findViewById(R.id.textFechaNacimiento)).setText("01/02/1990");
        registro.findViewById(R.id.buttonAceptar).performClick();

        assertEquals(registro.getString(R.string.completa_datos_registro), ShadowToast.getTextOfLatestToast());
        // The refusal leaves the button enabled, so the user can complete the form and try again.
        assertTrue(registro.findViewById(R.id.buttonAceptar).isEnabled());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No dialog at all means no request answer was ever shown.
        assertNull(dialog);
    }
}
