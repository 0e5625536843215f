package mx.welrivex.scorpion.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.activities.login.LoginActivity;

import mx.welrivex.scorpion.api.Api;
import mx.welrivex.stubs.backend.BackendServer;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the screen tests share: the backend stand-in with every server address pointed at it, a wait
 * that runs the main looper, and the Api and dialog a screen holds.
 */
public final class ScreenTestSupport {

    public static BackendServer server;

    private ScreenTestSupport() {
    }

    /** Call before the application starts (in @BeforeClass), so Api builds its clients on these addresses. */
    public static BackendServer startBackend() {
        if (server == null) {
            server = BackendServer.start(0);
        }
        String url = "http://127.0.0.1:" + server.port() + "/";
        for (String name : new String[]{"api", "scorpion2", "monitor", "sesion", "smart", "solvivik", "promos", "paylink", "payments", "insights"}) {
            System.setProperty("scorpion.url." + name, url);
        }
        System.setProperty("solvivik.api.url", url);
        System.setProperty("solvivik.probe.host", "127.0.0.1");
        System.setProperty("solvivik.probe.fallback", "127.0.0.1");
        return server;
    }

    /**
     * Call in @After. The default EventBus is a static that outlives the test's application, and
     * Robolectric clears the main looper between tests: a main-thread delivery the bus had scheduled
     * is then dropped while the bus still counts it as scheduled, so later posts from background
     * threads never reach main-thread subscribers. Each test gets a new default bus instead, as a
     * new process would.
     */
    public static void releaseApplication() throws IllegalAccessException {
        try {
            Field instance = EventBus.class.getDeclaredField("defaultInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (NoSuchFieldException e) {
            throw new AssertionError(e);
        }
    }

    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        }
        throw new AssertionError("condition not met in time");
    }

    /** Logs in through the login screen, as the app does, and waits for it to close. */
    public static void login(String numero, String nip) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.usuarioEditText)).setText(numero);
        ((EditText) login.findViewById(R.id.usuarioEditContrasenia)).setText(nip);
        login.findViewById(R.id.aceptarButton).performClick();
        waitUntil(() -> login.isFinishing() || login.findViewById(R.id.aceptarButton).isEnabled());
        if (!login.isFinishing()) {
            throw new AssertionError("login refused: " + waitForDialogMessage());
        }
    }

    public static Api api(BaseActivity activity) {
        return activity.api;
    }

    /** Waits for a shown dialog other than a progress dialog and gives its title. */
    public static String waitForDialogTitle() {
        String[] title = new String[1];
        waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog == null || !dialog.isShowing() || dialog instanceof android.app.ProgressDialog) {
                return false;
            }
            TextView view = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
            title[0] = view == null ? null : String.valueOf(view.getText());
            return true;
        });
        return title[0];
    }

    /** Waits for a shown dialog other than a progress dialog and gives its message. */
    public static String waitForDialogMessage() {
        String[] message = new String[1];
        waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog == null || !dialog.isShowing() || dialog instanceof android.app.ProgressDialog) {
                return false;
            }
            TextView view = dialog.findViewById(android.R.id.message);
            message[0] = view == null ? null : String.valueOf(view.getText());
            return true;
        });
        return message[0];
    }
}
