/*
 * Robolectric tests of changing the Smart gateway password, against a backend started once per
 * class. campos() walks a dialog's view tree so its fields can be filled by position. The
 * card-screen test makes three attempts in order: a wrong current password, a too-short new one,
 * then a valid change; the last works only because both refusals left "secreto1" in place. The
 * login test signs in a user who must set a new password, answers the two-field dialog and expects
 * the chosen screen to open.
 */
package mx.welrivex.scorpion.activities.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.activities.ScreenTestSupport;
import mx.welrivex.scorpion.activities.smart.tarjetacredito.PagoActivity;
import mx.welrivex.scorpion.activities.smart.tiempoAire.TiempoAireActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Smart password change, from the menu and at login; its own class, as the new password stays in the gateway. */
@RunWith(RobolectricTestRunner.class)
public class SmartPasswordTest {

    @BeforeClass
    public static void backend() {
        ScreenTestSupport.startBackend();
    }

    @After
    public void release() throws IllegalAccessException {
        ScreenTestSupport.releaseApplication();
    }

    /**
     * Depth-first with children in index order, so fields come back in layout order; a view that
     * is neither an EditText nor a group adds nothing.
     */
    private static List<EditText> campos(View view) {
        List<EditText> out = new ArrayList<>();
        if (view instanceof EditText) {
            out.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(campos(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Fills the menu's password dialog (current, new twice) and accepts. */
    private static void cambiar(PagoActivity pago, String actual, String nueva) {
        // The dialog appears only after the main looper runs, hence the idle before reading it.
        shadowOf(pago).clickMenuItem(R.id.contraseniaItem);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // By position: current password, new password, then the new one repeated.
        List<EditText> campos = campos(dialog.getWindow().getDecorView());
        campos.get(0).setText(actual);
        campos.get(1).setText(nueva);
        campos.get(2).setText(nueva);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void passwordChangeFromTheCardScreensMenuIsRefusedOrConfirmed() {
        PagoActivity pago = SmartScreensTest.open(PagoActivity.class,
                SmartScreensTest.loginSmart(LoginSmartActivity.ACTIVIDAD_TARJETA));

        // The gateway's refusals (wrong current password, new one too short) are shown and end the wait.
        cambiar(pago, "otra", "secreto22");
        // The wait ends on the toast that the gateway's refusal produces.
        ScreenTestSupport.waitUntil(() -> "Usuario desconocido".equals(ShadowToast.getTextOfLatestToast()));
        cambiar(pago, "secreto1", "corta");
        ScreenTestSupport.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Respuesta denegada: "));
        // After a refusal the password dialog is closed, not left open for another try.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        cambiar(pago, "secreto1", "secreto22");
        ScreenTestSupport.waitUntil(() -> "Se ha cambiado su contraseña.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loginThatMustSetANewPasswordAsksForItOnceAndGoesOn() {
        // ACTIVIDAD_TAE picks the screen login opens once it is done.
        LoginSmartActivity login = SmartScreensTest.open(LoginSmartActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginSmartActivity.class)
                        .putExtra("actividad", LoginSmartActivity.ACTIVIDAD_TAE));
        ((EditText) login.findViewById(R.id.clientEditText)).setText("C100");
        ((EditText) login.findViewById(R.id.usuarioEditText)).setText("tienda1002");
        ((EditText) login.findViewById(R.id.usuarioEditContrasenia)).setText("secreto2");
        login.findViewById(R.id.aceptarButton).performClick();
        // A showing dialog with exactly two fields marks the new-password dialog, apart from any
        // other dialog shown meanwhile.
        ScreenTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && campos(ShadowDialog.getLatestDialog().getWindow().getDecorView()).size() == 2);

        // The new password, twice; the gateway takes it and the screen the user chose opens.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        List<EditText> campos = campos(dialog.getWindow().getDecorView());
        campos.get(0).setText("nueva123");
        campos.get(1).setText("nueva123");
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Login finishes only once the gateway has taken the new password.
        ScreenTestSupport.waitUntil(login::isFinishing);
        // The screen opened is TiempoAireActivity, matching the ACTIVIDAD_TAE extra.
        assertEquals(TiempoAireActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
