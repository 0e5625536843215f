/*
 * Tests the SolviVik charge screen under Robolectric after a smart login has been posted on the
 * bus before each test. open builds ConfirmTransaccionTarjetaActivity with an amount and answers
 * its Bluetooth permission request. One test checks the per-sale and per-day limits; one connects
 * a bonded reader, waits for the SDK token, injects an authorised transaction through
 * onAuthorizationSuccess and mails the receipt; one checks that closing after authorisation leaves
 * no receipt dialog. backendSale creates a sale on the local payments API so the injected
 * transaction carries an operation id that server knows.
 */
package mx.welrivex.scorpion.activities.solvivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bbpos.bbdevice.BBDeviceController;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvivik.sdkentities.reader.SolviVikTransaction;
import com.solvivik.storagemanager.repository.AccountRepository;

import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.activities.ScreenTestSupport;
import mx.welrivex.scorpion.model.tarjetaCredito.OperacionTarjetaCredito;
import mx.welrivex.scorpion.smart.SmartDeviceType;
import mx.welrivex.scorpion.smart.api.events.AutenticacionRequestEvent;
import mx.welrivex.scorpion.smart.api.events.AutenticacionResponseEvent;
import mx.welrivex.util.otto.BusProvider;

import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import sr.pago.sdk.SolviVikTP;

/**
 * The app's card sale on the SolviVik reader. The screen checks the limits, lists the paired
 * reader, connects it and starts the charge; the SDK's answer is shown, saved and its receipt sent
 * by e-mail through the app's SolviVik REST service.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmTransaccionTarjetaActivityTest {

    /**
     * synchronizedList because EventBus adds the answer while waitUntil reads the list from the
     * test thread.
     */
    private final List<Object> logins = Collections.synchronizedList(new java.util.ArrayList<>());

    /**
     * An inner class, not static, so its subscriber writes into this test instance's logins.
     */
    public class Logins {
        @Subscribe
        public void on(AutenticacionResponseEvent e) {
            logins.add(e);
        }
    }

    private final Logins recorder = new Logins();

    @BeforeClass
    public static void backend() {
        ScreenTestSupport.startBackend();
    }

    /** The smart session gives the screen its client id, as LoginSmartActivity does. */
    @Before
    public void smartLogin() {
        // The recorder is registered before the request is posted so the answer cannot be missed;
        // the request goes out through BusProvider and the answer comes back on EventBus.
        EventBus.getDefault().register(recorder);
        new BusProvider().post(new AutenticacionRequestEvent("", "AppM_C100", "POS01", "tienda1001", "secreto1"));
        // Setup blocks until the authentication answer has been recorded, so each test starts with
        // the session in place.
        ScreenTestSupport.waitUntil(() -> !logins.isEmpty());
    }

    @After
    public void tearDown() throws IllegalAccessException {
        // Unregistering keeps this instance's recorder from receiving events of later tests.
        EventBus.getDefault().unregister(recorder);
        ScreenTestSupport.releaseApplication();
    }

    private ConfirmTransaccionTarjetaActivity open(double valor) {
        // The description Venta ends up in the stored reference after the client id, as the
        // "AppM_C100 Venta - " check in the charge test shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmTransaccionTarjetaActivity.class)
                .putExtra("valor", valor).putExtra("descripcion", "Venta");
        // Built without tracking its controller, so nothing destroys these screens besides
        // releaseApplication in tearDown.
        ConfirmTransaccionTarjetaActivity activity = Robolectric.buildActivity(ConfirmTransaccionTarjetaActivity.class, intent).setup().get();
        // Android 12+: the screen goes on once Bluetooth scan/connect are granted.
        activity.onRequestPermissionsResult(909, new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        return activity;
    }

    @Test
    public void amountOverTheSaleLimitOrTheDayLimitClosesTheScreen() {
        // 2000.01 is over the sale limit, so the screen finishes itself as soon as it opens and
        // shows the limit toast.
        ConfirmTransaccionTarjetaActivity tooMuch = open(2000.01);
        assertTrue(tooMuch.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("El importe no puede ser mayor a"));

        // A successful 9500.00 sale of today on the SR_PAGO device type counts toward the day
        // limit: adding 600.0 gives 10100.00 and is refused, while 500.0 gives exactly 10000.00
        // and is allowed.
        OperacionTarjetaCredito earlier = new OperacionTarjetaCredito();
        earlier.monto = 9500.0;
        earlier.fecha = new Date();
        earlier.devicetType = SmartDeviceType.SR_PAGO.toString();
        earlier.estado = OperacionTarjetaCredito.Estado.EXITOSA.ordinal();
        earlier.save();
        ConfirmTransaccionTarjetaActivity overDay = open(600.0);
        assertTrue(overDay.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("La transacción excede el maximo de ventas por dia"));
        // Exactly at the day limit the screen goes on to the reader.
        ConfirmTransaccionTarjetaActivity atLimit = open(500.0);
        assertFalse(atLimit.isFinishing());
    }

    @Test
    public void chosenReaderStartsTheChargeAndTheAuthorizedSaleIsSavedAndItsReceiptMailed() throws Exception {
        // Granting in the shadow app too means permission checks made outside the callback also
        // pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice reader = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(reader).setName("WPC-0001");
        // BluetoothClass has no public constructor, so it is built by reflection with the
        // UNCATEGORIZED major class.
        shadowOf(reader).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ReflectionHelpers.ClassParameter.from(int.class, BluetoothClass.Device.Major.UNCATEGORIZED)));
        shadowOf(adapter).setBondedDevices(Collections.singleton(reader));
        // The controller's uid matches the bonded device's name WPC-0001.
        BBDeviceController.setDeviceInfo(new Hashtable<>(Collections.singletonMap("uid", "WPC-0001")));

        ConfirmTransaccionTarjetaActivity activity = open(150.0);
        // The amount extra 150.0 is shown as "Cobro por $150.00", and the picker's first item must
        // be the bonded reader's name.
        assertEquals("Cobro por $150.00", ((TextView) activity.findViewById(R.id.valorTextView)).getText().toString());
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("WPC-0001", picker.getListView().getAdapter().getItem(0));
        // The positive button connects to the selected reader; the wait ends when the SDK reports
        // it connected.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScreenTestSupport.waitUntil(() -> SolviVikTP.getInstance().isReaderConnected());
        // The app logged in to the SDK with its key and secret (authenticateApp), keeping the token.
        ArrayBlockingQueue<String> token = new ArrayBlockingQueue<>(1);
        ScreenTestSupport.waitUntil(() -> {
            // getBearerToken answers through a callback, so offer drops the token into the
            // one-slot queue and poll waits up to 5 s for it, retried by waitUntil until the token
            // is non-empty.
            AccountRepository.Companion.getBearerToken(activity, token::offer);
            try {
                return !token.poll(5, TimeUnit.SECONDS).isEmpty();
            } catch (InterruptedException e) {
                return false;
            }
        });
        // The charge has started (SolviVikTP.makePayment): cancelling is refused. Without the SDK's hidden
        // reader.TIMESTAMP, makePayment cannot read the token's expiry and never asks the reader for the card.
        activity.findViewById(R.id.cancelarButton).performClick();
        // The toast shows the charge is running: cancelling is refused and the screen stays open.
        assertEquals("Ejecutando transaccion", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // So the SDK's answer is given here: an authorized sale, recorded by the payments server.
        String saleId = backendSale();
        // Only the id, authorisation code, masked number and holder are set; the saved row must
        // carry the id as refSPNum and the code as autorizacion.
        SolviVikTransaction sale = new SolviVikTransaction();
        sale.setTransactionId(saleId);
        sale.setAuthorizationCode("A1B2C3");
        sale.setCardNumber("************4242");
        sale.setCardHolderName("MARIA PEREZ");
        // Called directly on the screen in place of the SDK's authorisation callback.
        activity.onAuthorizationSuccess(sale);
        ScreenTestSupport.waitUntil(() -> "Cobro Autorizado".contentEquals(((TextView) activity.findViewById(R.id.tituloResultadoTextView)).getText()));
        // findSolviVikOperationsFromToday must return the sale just saved as its first row.
        OperacionTarjetaCredito saved = OperacionTarjetaCredito.findSolviVikOperationsFromToday().get(0);
        assertEquals(saleId, saved.refSPNum);
        assertEquals("A1B2C3", saved.autorizacion);
        assertEquals(OperacionTarjetaCredito.Estado.EXITOSA.ordinal(), saved.estado);
        assertTrue(saved.referencia.startsWith("AppM_C100 Venta - "));

        // 1.5 s later the receipt dialog; the app logs in to SolviVik and sends it.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        AlertDialog receipt = (AlertDialog) ShadowDialog.getLatestDialog();
        // The e-mail field is found by walking the receipt dialog's decor view rather than by id.
        EditText mail = findEditText(receipt.getWindow().getDecorView());
        mail.setText("cliente@correo.example");
        receipt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Sending the receipt finishes the screen, and the last toast names the address it went
        // to.
        ScreenTestSupport.waitUntil(activity::isFinishing);
        assertEquals("Recibo enviado a cliente@correo.example", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closingTheAuthorizedSaleBeforeItsReceiptDialogLeavesNoDialog() {
        ConfirmTransaccionTarjetaActivity activity = open(150.0);
        // The latest dialog before authorisation is kept to prove later that no newer one
        // appeared.
        android.app.Dialog earlier = ShadowDialog.getLatestDialog();
        SolviVikTransaction sale = new SolviVikTransaction();
        sale.setTransactionId("op-1");
        sale.setAuthorizationCode("A1B2C3");
        activity.onAuthorizationSuccess(sale);
        // Idling runs what the success callback posted for now, without moving the clock on to the
        // delayed receipt dialog.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // After authorisation the cancel button closes the screen instead of being refused; once
        // 1500 ms pass the receipt dialog must not have shown, so the latest dialog is still
        // earlier.
        activity.findViewById(R.id.cancelarButton).performClick();
        assertTrue(activity.isFinishing());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        assertSame(earlier, ShadowDialog.getLatestDialog());
    }

    /**
     * Depth-first search returning the first EditText in child order, or null when the tree holds
     * none.
     */
    private static EditText findEditText(android.view.View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A card sale the payments server keeps (as the reader's charge would leave it); its id. */
    private static String backendSale() throws Exception {
        // Logs in to the local payments API with the app's basic credentials and a user login,
        // then posts a 150.00 MXN card payment with the returned bearer token; the result's
        // operation_id is the sale id.
        String base = "http://127.0.0.1:" + ScreenTestSupport.server.port() + "/v1/";
        OkHttpClient http = new OkHttpClient();
        MediaType json = MediaType.parse("application/json");
        String login = http.newCall(new Request.Builder().url(base + "auth/login")
                .header("Authorization", Credentials.basic("app-key", "app-secret"))
                .post(RequestBody.create(json, "{\"username\":\"pagos@tienda.example\",\"password\":\"clave-pagos\"}")).build())
                .execute().body().string();
        // The token sits under connection.token in the login answer's JSON.
        String bearer = JsonParser.parseString(login).getAsJsonObject().getAsJsonObject("connection").get("token").getAsString();
        String body = http.newCall(new Request.Builder().url(base + "payment/card").header("Authorization", "Bearer " + bearer)
                .post(RequestBody.create(json, "{\"total\":{\"amount\":\"150.00\",\"currency\":\"MXN\"}}")).build())
                .execute().body().string();
        // The operation id is read from the result object of the payment answer and returned as a
        // string.
        JsonObject result = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("result");
        return result.get("operation_id").getAsString();
    }
}
