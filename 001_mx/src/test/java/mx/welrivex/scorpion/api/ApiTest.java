/*
 * Tests Api by posting request events on a BusProvider, as the screens do, and waiting for the
 * response events a Recorder collects into a shared list. The static startBackend and await are
 * also used by other test classes. startBackend starts the local BackendServer once and points
 * every scorpion.url property at it. setUp initialises DBFlow before building Api, because models
 * such as Mensaje and Archivo are read from that database. tearDown unregisters the recorder and
 * api from the default EventBus and destroys FlowManager, so each test starts with a fresh init.
 */
package mx.welrivex.scorpion.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mx.welrivex.scorpion.StartedApp;
import mx.welrivex.scorpion.api.events.ClienteRequestEvent;
import mx.welrivex.scorpion.api.events.ClienteResponseEvent;
import mx.welrivex.scorpion.api.events.FetchPdfRequestEvent;
import mx.welrivex.scorpion.api.events.FetchPdfResponseEvent;
import mx.welrivex.scorpion.api.events.LoginRequestEvent;
import mx.welrivex.scorpion.api.events.LoginResponseEvent;
import mx.welrivex.scorpion.api.events.MensajesRequestEvent;
import mx.welrivex.scorpion.api.events.MensajesResponseEvent;
import mx.welrivex.scorpion.api.events.recursos.TiraPromocionesRequestEvent;
import mx.welrivex.scorpion.api.events.recursos.TiraPromocionesResponseEvent;
import mx.welrivex.scorpion.model.Archivo;
import mx.welrivex.scorpion.model.Mensaje;
import mx.welrivex.stubs.backend.BackendServer;
import mx.welrivex.util.otto.BusProvider;
import mx.welrivex.util.retrofit.event.FailureResponseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Api against the backend stand-in: request events posted as the screens post them come back as
 * their response events.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    /**
     * Static so that every test in the same class loader reuses one server; it stays null if start
     * fails.
     */
    public static BackendServer server;
    private Context context;
    private BusProvider bus;
    private Api api;
    private final List<Object> events = new ArrayList<>();

    /** Collects what Api posts. */
    public class Recorder {
        @Subscribe public void on(LoginResponseEvent e) { events.add(e); }
        @Subscribe public void on(ClienteResponseEvent e) { events.add(e); }
        @Subscribe public void on(FailureResponseEvent e) { events.add(e); }
        @Subscribe public void on(FetchPdfResponseEvent e) { events.add(e); }
        @Subscribe public void on(MensajesResponseEvent e) { events.add(e); }
        @Subscribe public void on(TiraPromocionesResponseEvent e) { events.add(e); }
    }

    private final Recorder recorder = new Recorder();

    /**
     * The backend stand-in on the port the build names (backend.port), where every server address
     * of the app points; started once.
     */
    public static String startBackend() {
        // Integer.getInteger reads the system property backend.port and falls back to 18089 when
        // it is unset or not a number.
        int port = Integer.getInteger("backend.port", 18089);
        // When start throws, server stays null and the exception is swallowed, so every later call
        // tries to start it again and fails the same way.
        if (server == null) {
            try {
                server = BackendServer.start(port);
            } catch (RuntimeException alreadyRunning) {
                // another Robolectric sandbox of this run started it
            }
        }
        String url = "http://127.0.0.1:" + port + "/";
        // Seven properties all get the same address. Each is set only when absent, so a value
        // passed on the command line takes precedence.
        for (String name : new String[]{"api", "scorpion2", "monitor", "sesion", "smart", "solvivik", "promos"}) {
            if (System.getProperty("scorpion.url." + name) == null) {
                System.setProperty("scorpion.url." + name, url);
            }
        }
        return url;
    }

    @Before
    public void setUp() {
        startBackend();
        StartedApp.quietApis();
        context = RuntimeEnvironment.getApplication();
        FlowManager.init(new FlowConfig.Builder(context).build());
        bus = new BusProvider();
        // Api puts itself on the event bus when it is built, which is why tearDown and the tests
        // unregister Api instances from EventBus.getDefault().
        api = new Api(context, bus);
        bus.register(recorder);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(recorder);
        EventBus.getDefault().unregister(api);
        FlowManager.destroy();
    }

    /**
     * Polls for up to 10 s. Each pass idles the main looper so queued callbacks can post their
     * events, then takes the first event of the wanted type. On a 20 ms miss it sleeps and tries
     * again.
     */
    @SuppressWarnings("unchecked")
    public static <T> T await(List<Object> events, Class<T> type) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Object e : events) {
                if (type.isInstance(e)) {
                    // Removing the match consumes it, so a second await for the same type needs a
                    // new event. Returning straight after the removal keeps the for-each from
                    // failing.
                    events.remove(e);
                    return (T) e;
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        }
        // On timeout the message lists the events that did arrive, such as a FailureResponseEvent
        // instead of the expected response.
        throw new AssertionError("No " + type.getSimpleName() + " in " + events);
    }

    private void login(String numero, String nip) {
        bus.post(new LoginRequestEvent(numero, nip));
        // Waits only for success; a failed login shows up as a 10 s timeout here.
        await(events, LoginResponseEvent.class);
    }

    @Test
    public void loginThenClientKeepsTheSessionForTheNextStart() {
        login("1001", "1234");
        bus.post(new ClienteRequestEvent());
        ClienteResponseEvent response = await(events, ClienteResponseEvent.class);
        assertEquals("1001", response.cliente.numero);

        // A later start reads the same session back.
        Api next = new Api(context, new BusProvider());
        EventBus.getDefault().unregister(next);
        next.loadSession();
        assertTrue(next.isSessionOpen());
        assertEquals("1001", next.account.numero);
        assertEquals("ORO", next.account.plan);
    }

    @Test
    public void wrongNipComesBackAsFailureOfTheLogin() {
        LoginRequestEvent request = new LoginRequestEvent("1001", "0000");
        bus.post(request);
        FailureResponseEvent failure = await(events, FailureResponseEvent.class);
        // The failure carries the very request object that was posted (identity, not equality).
        assertSame(request, failure.originalEvent);
        assertNotNull(failure.error.message);
        assertFalse(api.isSessionOpen());
    }

    @Test
    public void requestWithoutSessionFailsAndLogoutClosesIt() {
        ClienteRequestEvent request = new ClienteRequestEvent();
        bus.post(request);
        assertSame(request, await(events, FailureResponseEvent.class).originalEvent);

        login("1001", "1234");
        api.logout();
        Api next = new Api(context, new BusProvider());
        EventBus.getDefault().unregister(next);
        next.loadSession();
        assertFalse(next.isSessionOpen());
    }

    @Test
    public void messagesAreStoredKeepingWhatWasRead() {
        login("1001", "1234");
        bus.post(new MensajesRequestEvent());
        await(events, MensajesResponseEvent.class);
        // Message sid 1 is marked read locally. After the second fetch it must still be read, so
        // refreshing must not overwrite the local leido flag.
        Mensaje bienvenida = Mensaje.findBySid(1);
        assertNotNull(bienvenida);
        bienvenida.leido = true;
        bienvenida.save();

        bus.post(new MensajesRequestEvent());
        await(events, MensajesResponseEvent.class);
        assertTrue(Mensaje.findBySid(1).leido);
    }

    @Test
    public void flyerPdfIsDownloadedAndRecorded() {
        // No login is done first, so fetching PDF 7 does not need a session.
        bus.post(new FetchPdfRequestEvent(7L));
        await(events, FetchPdfResponseEvent.class);
        Archivo archivo = Archivo.findBySid(7);
        assertNotNull(archivo);
        assertTrue(new File(archivo.ubicacion).length() > 0);
    }

    @Test
    public void promotionStripArrivesWithItsInitialBranch() {
        login("1001", "1234");
        // Both arguments are null, and the response still has details and an initial branch.
        bus.post(new TiraPromocionesRequestEvent(null, null));
        TiraPromocionesResponseEvent response = await(events, TiraPromocionesResponseEvent.class);
        assertNotNull(response.tiraPromociones.detalles);
        assertNotNull(response.tiraPromociones.sucursalInicial);
    }
}
