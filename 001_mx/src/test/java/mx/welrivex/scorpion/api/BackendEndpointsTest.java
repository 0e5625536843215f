/*
 * Calls the app's Retrofit interfaces directly, without Robolectric, against a new BackendServer
 * for each test. The server runs on a free port and is stopped afterwards, so sessions and
 * payments from one test never reach another. api() builds a client from the app's Gson builder
 * around a given OkHttpClient. Tests that need credentials pass a client whose interceptor adds
 * the Authorization header.
 */
package mx.welrivex.scorpion.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvivik.connectionmanager.ServicesAPI;

import mx.welrivex.scorpion.model.CompraGana;
import mx.welrivex.stubs.backend.BackendServer;
import mx.welrivex.util.gson.WelrivexGsonBuilder;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The app's own Retrofit interfaces against the backend stand-in on this machine. */
public class BackendEndpointsTest {

    private BackendServer server;
    private String base;

    @Before
    public void setUp() {
        // Port 0 lets the server choose a free port, which server.port() then reports for the base
        // URL.
        server = BackendServer.start(0);
        base = "http://127.0.0.1:" + server.port() + "/";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private <T> T api(Class<T> type, OkHttpClient client) {
        return new Retrofit.Builder().baseUrl(base).client(client)
                .addConverterFactory(GsonConverterFactory.create(WelrivexGsonBuilder.getGsonBuilder().create()))
                .build().create(type);
    }

    @Test
    public void compraGanaCountsTheArticlesTheClientBought() throws Exception {
        Scorpion2Service service = api(Scorpion2Service.class, new OkHttpClient());
        JsonObject body = new JsonObject();
        body.addProperty("cliente", "1001");

        CompraGana cg = service.getCompraGanaCliente(body).execute().body();

        assertTrue(cg.status);
        assertEquals(2, cg.data.productosComprados);
        // Two bought articles worth 50 and 30 points give 80 points.
        assertEquals(50 + 30, cg.data.puntosGanados);
    }

    @Test
    public void smartSessionIsRefusedWhileAnotherIsOpen() throws Exception {
        SmartMonitorService service = api(SmartMonitorService.class, new OkHttpClient());

        assertTrue(service.postSesion("tienda1001").execute().isSuccessful());
        // A second session for the same store gets 409 until logoutSmart closes the first, after
        // which opening one succeeds again.
        assertEquals(409, service.postSesion("tienda1001").execute().code());
        assertTrue(service.logoutSmart("tienda1001").execute().isSuccessful());
        assertTrue(service.postSesion("tienda1001").execute().isSuccessful());
    }

    @Test
    public void sdkPaymentIsListedReversedOnceAndSessionCloses() throws Exception {
        ServicesAPI open = api(ServicesAPI.class, new OkHttpClient());
        JsonObject login = JsonParser.parseString(
                "{\"username\":\"pagos@tienda.example\",\"password\":\"clave-pagos\"}").getAsJsonObject();
        // Without an Authorization header the login is refused with 401.
        assertEquals(401, open.createPOSTRequest("/v1/auth/login", login).execute().code());

        OkHttpClient basic = new OkHttpClient.Builder().addInterceptor(c -> c.proceed(
                c.request().newBuilder().header("Authorization", "Basic YXBwOmtleQ==").build())).build();
        // With the Basic header the login answers with a token under connection.token. That token
        // goes into the Bearer client used for the rest of the test.
        String token = json(api(ServicesAPI.class, basic).createPOSTRequest("/v1/auth/login", login).execute())
                .getAsJsonObject("connection").get("token").getAsString();
        OkHttpClient bearer = new OkHttpClient.Builder().addInterceptor(c -> c.proceed(
                c.request().newBuilder().header("Authorization", "Bearer " + token).build())).build();
        ServicesAPI sdk = api(ServicesAPI.class, bearer);

        JsonObject pago = JsonParser.parseString(
                "{\"total\":{\"amount\":\"450.00\",\"currency\":\"MXN\"},\"card\":{\"number\":\"4111111111111111\"}}").getAsJsonObject();
        String id = json(sdk.createPOSTRequest("/v1/payment/card", pago).execute())
                .getAsJsonObject("result").get("operation_id").getAsString();
        // The payment of 450.00 makes the sales total 450.0.
        assertEquals(450.0, json(sdk.createGETRequest("/v1/operations").execute())
                .getAsJsonObject("result").get("sales").getAsDouble(), 0.001);

        assertTrue(sdk.createGETRequest("/v1/operations/apply-reversal/" + id + "/system").execute().isSuccessful());
        Response<ResponseBody> again = sdk.createGETRequest("/v1/operations/apply-reversal/" + id + "/system").execute();
        // A reversal applies only once: the second one for the same operation_id fails, and the
        // sales total drops back to 0.0.
        assertFalse(again.isSuccessful());
        assertEquals(0.0, json(sdk.createGETRequest("/v1/operations").execute())
                .getAsJsonObject("result").get("sales").getAsDouble(), 0.001);

        CancelarService cancelar = api(CancelarService.class, new OkHttpClient());
        // Closing the session by token and user makes the same Bearer client get 401 afterwards.
        assertTrue(cancelar.cerrarSesion(token, "pagos@tienda.example").execute().isSuccessful());
        assertEquals(401, sdk.createGETRequest("/v1/operations").execute().code());
    }

    /**
     * Retrofit leaves body() null on non-2xx responses, so this is only called on calls expected
     * to succeed.
     */
    private static JsonObject json(Response<ResponseBody> r) throws Exception {
        return JsonParser.parseString(r.body().string()).getAsJsonObject();
    }
}
