/*
 * pagoConChip sets the blowfish key property, starts the backend server and enables Robolectric's
 * Bluetooth adapter with MAC bonded. It then starts a Vm30Reader thread holding four card tags and
 * launches LectaPaymentActivity with the sale's extras. Tests step through the screen's dialogs by
 * polling with await and dialogWith, tapping the expected view at each step. The approval test
 * reads the authorization number from the activity's result, asks the server's movimientos service
 * for the day's records and opens CorteActivity on the same data. stop() undoes the reader,
 * server, Bluetooth link and properties after each test.
 */
package com.zalvonex.vm30sdk.app.Lecta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melmerio.mispos.comm.BluetoothConnect;
import com.melmerio.vm20sdk.utils.CommonConvert;
import com.zalvonex.vm30sdk.R;

import mx.welrivex.stubs.backend.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;


/** Chip payments through the VM30 reader and the Lecta screen: the server's approval and the cut, the months offer. */
@RunWith(RobolectricTestRunner.class)
public class LectaPaymentActivityTest {

    /**
     * The same address is bonded on the adapter, passed as macName and used in the Bluetooth
     * test's Connect call.
     */
    static final String MAC = "00:11:22:33:44:66";
    /**
     * Vm30Reader uses this as its DESede key when it answers PED DES commands.
     */
    static final byte[] DATA_KEY = CommonConvert.hexStringToByte("0123456789ABCDEFFEDCBA98765432100123456789ABCDEF");

    BackendServer server;
    Vm30Reader reader;

    /** The VM30 services of the backend stand-in. */
    void startServer() {
        server = BackendServer.start(0);
        // The trailing slash lets movimientos() append the service name directly.
        System.setProperty("vm30.url.desarrollo", "http://127.0.0.1:" + server.port() + "/vm30/");
    }

    /** The day's movements the Corte screen would list for the user. */
    JSONArray movimientos(String idUsuario) throws Exception {
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from zero, hence the +1. Fields are not zero-padded, so March 5
        // gives month 3 and day 5.
        String body = new JSONObject().put("indicadorFecha", "D").put("idUsuario", idUsuario)
                .put("fecha", c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH)).toString();
        HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("vm30.url.desarrollo") + "movimientos").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        // The response is read whole and only its "movimientos" array is returned; its first entry
        // is the sale just made.
        return new JSONObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("movimientos");
    }

    /**
     * This runs at most 2000 rounds of idling the main looper for 10 ms and sleeping 10 ms, so
     * about 20 seconds of real waiting before the final assert fails.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The latest dialog is returned only while it is showing and holds viewId, so each await waits
     * for one step's dialog and not for any dialog.
     */
    static Dialog dialogWith(int viewId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(viewId) != null ? dialog : null;
    }

    @After
    public void stop() {
        // The reader thread ends at its next interrupt check. It is a daemon, so a thread still
        // blocked in a read does not keep the JVM alive.
        if (reader != null) reader.interrupt();
        if (server != null) server.stop();
        // The reader thread finds the socket through BluetoothConnect's static bluesocket field,
        // so the link is closed between tests.
        new BluetoothConnect().Close();
        System.clearProperty("vm30.url.desarrollo");
        System.clearProperty("vm30.blowfish.key");
    }

    /** The VM30 reads a chip card for the Lecta screen, opened for a "Pago" of the amount. */
    LectaPaymentActivity pagoConChip(String amount) {
        // This is set before the activity starts, and stop() clears it again.
        System.setProperty("vm30.blowfish.key", "vm30-test-key");
        startServer();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // This bonds the same address that the intent passes as macName.
        shadowOf(adapter).setBondedDevices(Set.of(adapter.getRemoteDevice(MAC)));
        reader = new Vm30Reader(DATA_KEY);
        // The reader's GET_TLV answers these tags, and any other tag gets a -1 status. The first
        // six digits of the 0x5A value are the "411111" the server later records.
        reader.card.put(0x5A, CommonConvert.hexStringToByte("4111111111111111"));
        reader.card.put(0x57, CommonConvert.hexStringToByte("4111111111111111D28122011234567890"));
        reader.card.put(0x9F26, CommonConvert.hexStringToByte("8E19ED4BCE8D5A91"));
        reader.card.put(0x5F24, CommonConvert.hexStringToByte("281231"));
        // The reader is started before the activity, so it is already waiting when the app opens
        // the socket.
        reader.start();

        Intent intent = new Intent()
                .putExtra("ambiente", "DES").putExtra("productId", "Pago").putExtra("amount", amount)
                .putExtra("serialNumber", "FFFF9876543210E00001").putExtra("macName", MAC)
                .putExtra("idComercio", "C-7").putExtra("key_permiso", 1).putExtra("idUsuario", "U-1");
        // The component is set by name with the app's package instead of the test's.
        return Robolectric.buildActivity(LectaPaymentActivity.class, intent.setClassName(
                "mx.welrivex.scorpion", LectaPaymentActivity.class.getName())).setup().get();
    }

    static String text(Dialog dialog, int viewId) {
        return ((TextView) dialog.findViewById(viewId)).getText().toString();
    }

    @Test
    public void chipPaymentIsApprovedAndRecordedByTheServer() throws Exception {
        LectaPaymentActivity activity = pagoConChip("150.00");

        await(() -> dialogWith(R.id.cancelButton) != null);                  // amount confirmation
        // The confirm button is taken from the same dialog that holds cancelButton.
        dialogWith(R.id.cancelButton).findViewById(R.id.confirmButton).performClick();

        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The activity's result carries a JSON string, and its numeroAutorizacion must match both
        // the server's record and the cut's detail.
        String autorizacion = new JSONObject(shadowOf(activity).getResultIntent().getStringExtra("json"))
                .getString("numeroAutorizacion");

        // The server recorded the sale with the amount posted and the BIN the reader checked; with
        // key_permiso 1 the user is the commerce.
        JSONObject movimiento = movimientos("C-7").getJSONObject(0);
        assertEquals(autorizacion, movimiento.getString("numeroAutorizacion"));
        assertEquals("150.00", movimiento.getString("monto"));
        assertEquals("411111******", movimiento.getString("numeroTarjeta"));
        assertEquals("CHIP", movimiento.getString("formatoIngreso"));

        // The branch's cut lists it; its detail names each row.
        Intent corte = new Intent().setClassName("mx.welrivex.scorpion", CorteActivity.class.getName())
                .putExtra("ambiente", "DES").putExtra("key_nombreSucursal", "Centro").putExtra("key_contrasena", "clave-vm30")
                .putExtra("idComercio", "C-7").putExtra("key_permiso", 1).putExtra("idUsuario", "U-1");
        RecyclerView lista = Robolectric.buildActivity(CorteActivity.class, corte).setup().get().findViewById(R.id.listMovimientos);
        // One child means the cut lists exactly the one sale made above.
        await(() -> lista.getChildCount() == 1);
        lista.getChildAt(0).performClick();
        // The detail dialog is recognised by tvFolio, and its label and value are checked
        // separately.
        assertEquals("Número de autorización", text(dialogWith(R.id.tvFolio), R.id.tvNumeroAutorizacion));
        assertEquals(autorizacion, text(dialogWith(R.id.tvFolio), R.id.numeroAutorizacion));
    }

    @Test
    public void readerLinkIsNotReportedWhileBluetoothIsOff() {
        // This test builds no activity, server or reader; stop() skips the ones that are null.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // Any nonzero result from Connect passes.
        assertNotEquals(0, new BluetoothConnect().Connect(MAC, 0));
    }

    @Test
    public void amountOverTheMinimumOffersMonthsWithoutInterest() throws Exception {
        // At 150.00 the first dialog is the amount confirmation; at 450.00 it is the choice of
        // payment type.
        pagoConChip("450.00");

        await(() -> dialogWith(R.id.tvPagoMSI) != null);                     // payment type
        Dialog tipo = dialogWith(R.id.tvPagoMSI);
        assertEquals("Pago normal", text(tipo, R.id.tvNormal));
        assertEquals(View.VISIBLE, tipo.findViewById(R.id.tvPagoMSI).getVisibility());
        assertEquals("Pago a meses sin intereses", text(tipo, R.id.tvPagoMSI));

        tipo.findViewById(R.id.tvPagoMSI).performClick();
        await(() -> dialogWith(R.id.lstView) != null);
        // The months list is the lstView inside its dialog, and its first entry is "3".
        ListView meses = dialogWith(R.id.lstView).findViewById(R.id.lstView);
        assertEquals("3", meses.getAdapter().getItem(0));
    }
}
