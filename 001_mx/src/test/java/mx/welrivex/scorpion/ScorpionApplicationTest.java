package mx.welrivex.scorpion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import mx.welrivex.scorpion.api.ApiTest;
import mx.welrivex.scorpion.api.events.ClienteRequestEvent;
import mx.welrivex.scorpion.api.events.ClienteResponseEvent;
import mx.welrivex.scorpion.api.events.LoginRequestEvent;
import mx.welrivex.scorpion.api.events.LoginResponseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app starts as Android starts it (the manifest's ScorpionApplication), and a later start finds
 * the stored session and asks the backend for the client.
 */
@RunWith(RobolectricTestRunner.class)
public class ScorpionApplicationTest {

    private final List<Object> events = new ArrayList<>();

    /** Collects the answers of the start. */
    public class Recorder {
        @Subscribe public void on(LoginResponseEvent e) { events.add(e); }
        @Subscribe public void on(ClienteResponseEvent e) { events.add(e); }
    }

    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() {
        ApiTest.startBackend();
        EventBus.getDefault().register(recorder);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(recorder);
    }

    @Test
    public void storedSessionIsLoadedAtStartAndTheClientAskedFor() {
        ScorpionApplication app = (ScorpionApplication) RuntimeEnvironment.getApplication();
        assertNotNull(app.getAppComponent());

        // A session is opened and kept, as the login screen leaves it.
        EventBus.getDefault().post(new LoginRequestEvent("1001", "1234"));
        ApiTest.await(events, LoginResponseEvent.class);

        // The next start of the process.
        EventBus.getDefault().unregister(app.api);
        app.onCreate();
        assertTrue(app.api.isSessionOpen());
        ClienteResponseEvent cliente = ApiTest.await(events, ClienteResponseEvent.class);
        assertEquals("1001", cliente.cliente.numero);
    }

    @Test
    public void afterAnUpdateTheStoredClientIsDroppedAndAskedForAgain() throws Exception {
        ScorpionApplication app = (ScorpionApplication) RuntimeEnvironment.getApplication();
        EventBus.getDefault().post(new LoginRequestEvent("1001", "1234"));
        ApiTest.await(events, LoginResponseEvent.class);
        EventBus.getDefault().post(new ClienteRequestEvent());
        ApiTest.await(events, ClienteResponseEvent.class);
        events.clear();

        // The next start is of another version of the app than the one that stored the client.
        SharedPreferences prefs = app.getSharedPreferences("scorpion_session", Context.MODE_PRIVATE);
        prefs.edit().putString("version", "0").commit();
        EventBus.getDefault().unregister(app.api);
        app.onCreate();
        assertNull(app.api.account);
        assertTrue(app.api.isSessionOpen());
        assertEquals(String.valueOf(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode),
                prefs.getString("version", null));
        assertEquals("1001", ApiTest.await(events, ClienteResponseEvent.class).cliente.numero);
    }
}
