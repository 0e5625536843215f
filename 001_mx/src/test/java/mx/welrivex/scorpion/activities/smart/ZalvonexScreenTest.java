/*
 * Runs the VM30 charge screen under Robolectric with a bonded Bluetooth device set up before each
 * test. cobrar opens ConfirmacionTransaccionZalvonexActivity with the keypad's extras, grants
 * every permission it requests and picks the first entry of its device dialog, after which the
 * screen starts LectaPaymentActivity for a result. One test drives that payment activity against a
 * Vm30Reader holding card data and feeds its result back; the other feeds back a declined result
 * directly. Both check the shown outcome and the stored OperacionTarjetaCredito row, and release
 * stops the reader and closes the Bluetooth connection.
 */
package mx.welrivex.scorpion.activities.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.TextView;

import com.melmerio.mispos.comm.BluetoothConnect;
import com.melmerio.vm20sdk.utils.CommonConvert;
import com.zalvonex.vm30sdk.app.Lecta.LectaPaymentActivity;
import com.zalvonex.vm30sdk.app.Lecta.Vm30Reader;

import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.activities.ScreenTestSupport;
import mx.welrivex.scorpion.api.events.TicketResponseEvent;
import mx.welrivex.scorpion.activities.smart.tarjetacredito.ConfirmacionTransaccionZalvonexActivity;
import mx.welrivex.scorpion.model.tarjetaCredito.OperacionTarjetaCredito;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The VM30 card screen as the card keypad opens it ($150.00 on the "Zalvonex pinpad "): permissions,
 * the paired terminal, the Lecta payment screen against the backend stand-in, and its answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ZalvonexScreenTest {

    /**
     * The bonded device's address; the screen must hand it on unchanged as macName.
     */
    static final String MAC = "00:11:22:33:44:77";

    /**
     * Set only by the authorised-sale test; release interrupts it only when present.
     */
    Vm30Reader reader;

    @BeforeClass
    public static void backend() {
        ScreenTestSupport.startBackend();
        // These system properties point the payment code's production URL at the local backend's
        // /vm30/ path and supply its key, set once before any screen opens.
        System.setProperty("vm30.url.produccion", "http://127.0.0.1:" + ScreenTestSupport.server.port() + "/vm30/");
        System.setProperty("vm30.blowfish.key", "vm30-test-key");
    }

    @Before
    public void terminal() {
        // Robolectric's adapter is enabled with one bonded device named VM30-1234567; the screen's
        // device dialog lists it, and the part after the dash, 1234567, is what the payment intent
        // carries as serialNumber.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice vm30 = adapter.getRemoteDevice(MAC);
        shadowOf(vm30).setName("VM30-1234567");
        shadowOf(adapter).setBondedDevices(Set.of(vm30));
    }

    @After
    public void release() throws Exception {
        // Stops the reader thread so it does not outlive the test, then closes the Bluetooth
        // connection through a fresh BluetoothConnect.
        if (reader != null) reader.interrupt();
        new BluetoothConnect().Close();
        ScreenTestSupport.releaseApplication();
    }

    /** Opens the screen with the keypad's extras, grants the permissions it asks for and picks the VM30. */
    private static ConfirmacionTransaccionZalvonexActivity cobrar() {
        // valor goes in as the double 150.0 and must come out as the string 150.00 in the payment
        // intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmacionTransaccionZalvonexActivity.class)
                .putExtra("valor", 150.0).putExtra("descripcion", "").putExtra("tablet", false);
        ConfirmacionTransaccionZalvonexActivity screen =
                Robolectric.buildActivity(ConfirmacionTransaccionZalvonexActivity.class, intent).setup().get();
        // Whatever the screen asked for is granted both in the shadow application and through the
        // callback, with one PERMISSION_GRANTED per requested name, so the grant fits however many
        // it requested.
        ShadowActivity.PermissionsRequest pedidos = shadowOf(screen).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(pedidos.requestedPermissions);
        int[] concedidos = new int[pedidos.requestedPermissions.length];
        Arrays.fill(concedidos, PackageManager.PERMISSION_GRANTED);
        // The callback gets the screen's own request code, after which the latest dialog is the
        // device list whose first item is picked.
        screen.onRequestPermissionsResult(pedidos.requestCode, pedidos.requestedPermissions, concedidos);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        return screen;
    }

    private static String resultado(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tituloResultadoTextView)).getText() + ": "
                + ((TextView) screen.findViewById(R.id.explicacionResultadoTextView)).getText();
    }

    @Test
    public void chipSaleOnThePairedVm30IsAuthorisedAndStored() throws Exception {
        ConfirmacionTransaccionZalvonexActivity screen = cobrar();
        // The screen must start the payment activity for a result with request code 987, handing
        // over the amount with two decimals, the serial from the device name and the MAC.
        ShadowActivity.IntentForResult cobro = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(987, cobro.requestCode);
        assertEquals(LectaPaymentActivity.class.getName(), cobro.intent.getComponent().getClassName());
        assertEquals("150.00", cobro.intent.getStringExtra("amount"));
        assertEquals("1234567", cobro.intent.getStringExtra("serialNumber"));
        assertEquals(MAC, cobro.intent.getStringExtra("macName"));

        // The VM30 reads a chip card for the Lecta screen, which the user confirms.
        reader = new Vm30Reader(CommonConvert.hexStringToByte("0123456789ABCDEFFEDCBA98765432100123456789ABCDEF"));
        // Card values go into reader.card before start() so they are present when the reader
        // thread begins serving them.
        reader.card.put(0x5A, CommonConvert.hexStringToByte("4111111111111111"));
        reader.card.put(0x57, CommonConvert.hexStringToByte("4111111111111111D28122011234567890"));
        reader.card.put(0x9F26, CommonConvert.hexStringToByte("8E19ED4BCE8D5A91"));
        reader.card.put(0x5F24, CommonConvert.hexStringToByte("281231"));
        reader.start();
        // Built from the very intent the charge screen produced, so it runs with the same amount,
        // serial and MAC.
        LectaPaymentActivity lecta = Robolectric.buildActivity(LectaPaymentActivity.class, cobro.intent).setup().get();
        // The payment confirmation is recognised by its cancelButton; its confirmButton accepts
        // the charge.
        await(() -> confirmacion() != null);
        confirmacion().findViewById(com.zalvonex.vm30sdk.R.id.confirmButton).performClick();
        await(lecta::isFinishing);

        // receiveResult hands the payment activity's result code and intent back to the charge
        // screen's onActivityResult, since Robolectric does not link the two.
        shadowOf(screen).receiveResult(cobro.intent, shadowOf(lecta).getResultCode(), shadowOf(lecta).getResultIntent());
        assertEquals("Cobro Autorizado: Por favor retira la tarjeta", resultado(screen));
        OperacionTarjetaCredito operacion = OperacionTarjetaCredito.findAll().get(0);
        assertEquals(OperacionTarjetaCredito.Estado.EXITOSA.ordinal(), operacion.estado);
        // The stored authorisation must equal numeroAutorizacion from the JSON the payment
        // activity returned, and ksn holds the terminal serial.
        assertEquals(new JSONObject(shadowOf(lecta).getResultIntent().getStringExtra("json"))
                .getString("numeroAutorizacion"), operacion.autorizacion);
        assertEquals(150.0, operacion.monto, 0.001);
        assertEquals("1234567", operacion.ksn);

        // The customer gets the receipt by e-mail.
        AlertDialog correo = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(correo).getView()).setText("juan@correo.example");
        SmartScreensTest.Respuestas respuestas = new SmartScreensTest.Respuestas();
        EventBus.getDefault().register(respuestas);
        // The latest dialog after the result is the e-mail prompt whose view is its EditText;
        // confirming it sends the receipt, and the shared Respuestas must catch a ticket answer.
        correo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ScreenTestSupport.waitUntil(() -> !respuestas.llegadas.isEmpty());
        EventBus.getDefault().unregister(respuestas);
        assertTrue(respuestas.llegadas.get(0) instanceof TicketResponseEvent);
    }

    /** Runs the main looper with its clock, as the Lecta screen's delayed steps need. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 2000 rounds, each advancing the looper clock 10 ms and sleeping 10 ms of real
        // time, so up to 20 s of each before giving up; the sleep lets the reader thread move on.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // Checked once more so a timeout fails the test instead of returning quietly.
        assertTrue(condition.getAsBoolean());
    }

    private static Dialog confirmacion() {
        // Returns the latest dialog only while it shows and contains the SDK's cancelButton, which
        // tells the payment confirmation apart from other dialogs; otherwise null.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing()
                && dialog.findViewById(com.zalvonex.vm30sdk.R.id.cancelButton) != null ? dialog : null;
    }

    @Test
    public void saleTheBankDeclinesShowsTheErrorAndIsStoredCancelled() throws Exception {
        ConfirmacionTransaccionZalvonexActivity screen = cobrar();
        ShadowActivity.IntentForResult cobro = shadowOf(screen).getNextStartedActivityForResult();

        // What Lecta gives back for a "pago" answer whose status is not APROBADO.
        Intent rechazo = new Intent().putExtra("productId", "Pago").putExtra("amount", "150.00").putExtra("json",
                "{\"estatus\":\"RECHAZADO\",\"numeroAutorizacion\":\"\",\"folioZalvoNex\":\"77\"}");
        // Result code 4 and this intent go straight back with no payment activity run; the screen
        // must show cobro_error, store the sale CANCELADA with its amount, and stay open.
        shadowOf(screen).receiveResult(cobro.intent, 4, rechazo);

        assertEquals("Error: " + screen.getString(R.string.cobro_error), resultado(screen));
        OperacionTarjetaCredito operacion = OperacionTarjetaCredito.findAll().get(0);
        assertEquals(OperacionTarjetaCredito.Estado.CANCELADA.ordinal(), operacion.estado);
        assertEquals(150.0, operacion.monto, 0.001);
        assertTrue(!screen.isFinishing());
    }
}
