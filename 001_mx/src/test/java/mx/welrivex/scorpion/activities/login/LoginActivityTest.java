/*
 * Covers the login screen against the local backend server, which is started once per class. The
 * helper enter builds the screen, types the number and NIP, and taps accept without waiting. Each
 * test then waits for the outcome: either the screen closes with an open session for that number,
 * or the server's error is shown in a dialog while the screen stays open. After each test the
 * default EventBus is replaced.
 */
package mx.welrivex.scorpion.activities.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.activities.ScreenTestSupport;
import mx.welrivex.scorpion.api.Api;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void backend() {
        ScreenTestSupport.startBackend();
    }

    /**
     * Returns right after the tap; the login request is still in flight, so callers must wait for
     * its outcome.
     */
    private LoginActivity enter(String numero, String nip) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.usuarioEditText)).setText(numero);
        ((EditText) activity.findViewById(R.id.usuarioEditContrasenia)).setText(nip);
        activity.findViewById(R.id.aceptarButton).performClick();
        return activity;
    }

    @After
    public void release() throws IllegalAccessException {
        ScreenTestSupport.releaseApplication();
    }

    @Test
    public void clientLogsInWithNumberAndNipAndReturnsToTheMainScreen() {
        LoginActivity activity = enter("1001", "1234");
        // The screen finishes only on a successful login, which makes this the signal that the
        // session is ready to read.
        ScreenTestSupport.waitUntil(activity::isFinishing);
        Api api = ScreenTestSupport.api(activity);
        assertTrue(api.isSessionOpen());
        assertEquals("1001", api.account.numero);
    }

    @Test
    public void wrongNipShowsTheServersErrorAndLetsTheUserRetry() {
        LoginActivity activity = enter("1001", "0000");
        // The dialog shows the text the server sent, not a message of the app's own.
        assertEquals("El NIP no es correcto", ScreenTestSupport.waitForDialogMessage());
        assertFalse(activity.isFinishing());
        // The accept button is enabled again, so the user can correct the NIP and retry without
        // reopening the screen.
        assertTrue(activity.findViewById(R.id.aceptarButton).isEnabled());
        assertFalse(ScreenTestSupport.api(activity).isSessionOpen());
    }
}
