/*
 * Tests ApiSmart's exchanges with the smart gateway and session monitor of the test backend. Each
 * test builds a fresh ApiSmart on a new BusProvider, registers Recorder on that bus, posts request
 * events and waits with ApiTest.await for a response event of a given type. Tests that sell, query
 * balances or load catalogues call login first, because requests need an open smart session. The
 * login test also checks that the monitor allows one session per user: a second login while the
 * first is open is answered as invalid. tearDown unregisters the recorder and this ApiSmart from
 * the default EventBus.
 */
package mx.welrivex.scorpion.smart.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mx.welrivex.scorpion.StartedApp;
import mx.welrivex.scorpion.activities.ScreenTestSupport;
import mx.welrivex.scorpion.api.ApiTest;
import mx.welrivex.scorpion.api.events.SesionSmartInvalidaResponse;
import mx.welrivex.scorpion.api.events.SesionSmartValidaResponse;
import mx.welrivex.scorpion.smart.api.events.AutenticacionRequestEvent;
import mx.welrivex.scorpion.smart.api.events.AutenticacionResponseEvent;
import mx.welrivex.scorpion.smart.api.events.CatalogosRequestEvent;
import mx.welrivex.scorpion.smart.api.events.CatalogosResponseEvent;
import mx.welrivex.scorpion.smart.api.events.ConsultaSaldoPorCobrarRequestEvent;
import mx.welrivex.scorpion.smart.api.events.ConsultaSaldoPorCobrarResponseEvent;
import mx.welrivex.scorpion.smart.api.events.ConsultaSaldoRequestEvent;
import mx.welrivex.scorpion.smart.api.events.RespuestaDenegadaResponseEvent;
import mx.welrivex.scorpion.smart.api.events.ServicioNoDisponibleResponseEvent;
import mx.welrivex.scorpion.smart.api.events.SesionSmartLogoutRequestEvent;
import mx.welrivex.scorpion.smart.api.events.SmartRequestEvent;
import mx.welrivex.scorpion.smart.api.events.UsuarioDesconocidoResponseEvent;
import mx.welrivex.scorpion.smart.api.events.VentaRequestEvent;
import mx.welrivex.scorpion.smart.api.events.VentaResponseEvent;
import mx.welrivex.scorpion.smart.api.events.VentaSaldoTAERequestEvent;
import mx.welrivex.scorpion.smart.api.events.VentaSaldoTAEResponseEvent;
import mx.welrivex.scorpion.smart.model.Catalogo;
import mx.welrivex.scorpion.smart.model.WSMessage;
import mx.welrivex.util.otto.BusProvider;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Response;

/**
 * ApiSmart against the smart gateway and monitor of the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiSmartTest {

    private Context context;
    private BusProvider bus;
    private ApiSmart apiSmart;
    /**
     * Filled by Recorder and polled by ApiTest.await.
     */
    private final List<Object> events = new ArrayList<>();

    /** Collects what ApiSmart posts. */
    public class Recorder {
        @Subscribe public void on(AutenticacionResponseEvent e) { events.add(e); }
        @Subscribe public void on(SesionSmartValidaResponse e) { events.add(e); }
        @Subscribe public void on(SesionSmartInvalidaResponse e) { events.add(e); }
        @Subscribe public void on(UsuarioDesconocidoResponseEvent e) { events.add(e); }
        @Subscribe public void on(RespuestaDenegadaResponseEvent e) { events.add(e); }
        @Subscribe public void on(CatalogosResponseEvent e) { events.add(e); }
        @Subscribe public void on(VentaResponseEvent e) { events.add(e); }
        @Subscribe public void on(ConsultaSaldoPorCobrarResponseEvent e) { events.add(e); }
        @Subscribe public void on(VentaSaldoTAEResponseEvent e) { events.add(e); }
        @Subscribe public void on(ServicioNoDisponibleResponseEvent e) { events.add(e); }
    }

    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() {
        ApiTest.startBackend();
        // Takes the started app's Api off the bus first, so each request posted here is answered
        // by this ApiSmart only.
        StartedApp.quietApis();
        context = RuntimeEnvironment.getApplication();
        bus = new BusProvider();
        apiSmart = new ApiSmart(context, bus, "");
        // The stand-in remembers STANs for the whole run.
        apiSmart.stan = System.nanoTime() % 900000;
        bus.register(recorder);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(recorder);
        EventBus.getDefault().unregister(apiSmart);
    }

    private void login() {
        // Logs in as tienda1001 with client AppM_C100 and terminal POS01, then blocks until an
        // authentication response arrives.
        bus.post(new AutenticacionRequestEvent("", "AppM_C100", "POS01", "tienda1001", "secreto1"));
        ApiTest.await(events, AutenticacionResponseEvent.class);
    }

    @Test
    public void loginOpensTheSessionWhichTheMonitorAllowsOnce() {
        // Logging out first keeps a session left by an earlier test from making this login
        // invalid.
        bus.post(new SesionSmartLogoutRequestEvent("", "tienda1001"));
        login();
        ApiTest.await(events, SesionSmartValidaResponse.class);
        assertTrue(apiSmart.isSessionOpen());
        assertEquals("AppM_C100", apiSmart.getClientID());
        // The monitor logs the login under the client it was made for.
        ScreenTestSupport.waitUntil(() -> ApiTest.server.smartLog().contains("000100 AppM_C100"));

        // The second ApiSmart is taken off the default bus at once so it does not answer requests;
        // loadSession must restore the username stored by the first login.
        ApiSmart next = new ApiSmart(context, new BusProvider(), "");
        EventBus.getDefault().unregister(next);
        next.loadSession();
        assertEquals("tienda1001", next.username);

        // A second login while the session is still open must be answered with
        // SesionSmartInvalidaResponse.
        login();
        ApiTest.await(events, SesionSmartInvalidaResponse.class);
    }

    @Test
    public void wrongPasswordIsAnUnknownUser() {
        // Same credentials as login, except for the password.
        bus.post(new AutenticacionRequestEvent("", "AppM_C100", "POS01", "tienda1001", "otra"));
        ApiTest.await(events, UsuarioDesconocidoResponseEvent.class);
    }

    @Test
    public void requestWithoutSmartSessionIsDenied() {
        // A username with no smart session; the denial must carry code "02".
        apiSmart.username = "nadie";
        bus.post(new ConsultaSaldoRequestEvent(""));
        RespuestaDenegadaResponseEvent denied = ApiTest.await(events, RespuestaDenegadaResponseEvent.class);
        assertEquals("02", denied.codigo);
    }

    @Test
    public void gatewayAnsweringAnHttpErrorIsServiceUnavailable() {
        SmartRequestEvent request = new SmartRequestEvent();
        // The gateway is bypassed: the processor's callback gets a 503 error response with a null
        // call, and it must post ServicioNoDisponibleResponseEvent carrying the original request.
        new SmartResponseProcessor<WSMessage>(bus, request, response -> { }).createCallback()
                .onResponse(null, Response.error(503, ResponseBody.create(null, "")));
        ServicioNoDisponibleResponseEvent unavailable = ApiTest.await(events, ServicioNoDisponibleResponseEvent.class);
        assertEquals(request, unavailable.requestEvent);
    }

    @Test
    public void catalogueBecomesCompaniesWithTheirAmounts() {
        login();
        bus.post(new CatalogosRequestEvent(""));
        ApiTest.await(events, CatalogosResponseEvent.class);
        // The catalogue is stored on apiSmart; its first company must list the amounts 10 to 500.
        Catalogo telcel = apiSmart.catalogos.get(0);
        assertEquals("Telcel", telcel.nombre);
        assertEquals(Arrays.asList(10, 20, 50, 100, 200, 500), telcel.montos);
    }

    @Test
    public void airtimeSaleAsTheConfirmScreenSendsItIsApproved() {
        login();
        // ConfirmacionTiempoAireActivity: amount in cents, "<phone>|<company id>".
        bus.post(new VentaSaldoTAERequestEvent("", "2000", "5512345678|TEL", "tae" + System.nanoTime()));
        VentaSaldoTAEResponseEvent vendida = ApiTest.await(events, VentaSaldoTAEResponseEvent.class);
        assertEquals("00", vendida.codigo);
        // Subfield "42" of the approved reply must be all digits.
        assertTrue(vendida.wsMessage.message.subCamposText.get("42").matches("\\d+"));
    }

    @Test
    public void cardSaleShowsInThePendingBalance() {
        login();
        VentaRequestEvent venta = new VentaRequestEvent("");
        venta.reference = "ref" + System.nanoTime();
        // ConfirmacionTransaccionTarjetaActivity: amount in cents.
        venta.monto = "15000";
        venta.pan = "4111111111111111";
        bus.post(venta);
        VentaResponseEvent vendida = ApiTest.await(events, VentaResponseEvent.class);
        // The authorization code has six characters, and ApiSmart keeps the sale's reference as
        // lastRefClientNum.
        assertEquals(6, vendida.autorizacion.length());
        assertEquals(venta.reference, apiSmart.lastRefClientNum);

        bus.post(new ConsultaSaldoPorCobrarRequestEvent(""));
        ConsultaSaldoPorCobrarResponseEvent saldo = ApiTest.await(events, ConsultaSaldoPorCobrarResponseEvent.class);
        // The balance is summed over every pocket, and the check uses >= because other sales made
        // in the same run can also be counted.
        double total = 0;
        for (int i = 0; i < saldo.bolsasSaldo.size(); i++) {
            total += saldo.bolsasSaldo.get(i).saldo;
        }
        assertTrue(total >= 150.0);
    }
}
