/*
 * Drives a print from the tira screen down to the bytes a fake Bluetooth printer receives.
 * imprimir pairs a single named device through Robolectric shadows and runs the given starter. It
 * accepts the picker dialog, then reflectively polls BluetoothPort's singleton until its socket
 * exists. It feeds one byte into the socket's input and reads its output until the form's closing
 * PRINT line. The test logs in, fetches the client and opens TiraActivity with a locally built
 * Cliente. After the promotions arrive, it prints from the menu and checks the ticket text.
 */
package mx.welrivex.scorpion.impresion;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.norvazo.port.android.BluetoothPort;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.content.Intent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.activities.tiras.TiraActivity;
import mx.welrivex.scorpion.api.ApiTest;
import mx.welrivex.scorpion.api.events.ClienteRequestEvent;
import mx.welrivex.scorpion.api.events.ClienteResponseEvent;
import mx.welrivex.scorpion.api.events.LoginRequestEvent;
import mx.welrivex.scorpion.api.events.LoginResponseEvent;
import mx.welrivex.scorpion.api.events.recursos.TiraPromocionesResponseEvent;

import mx.welrivex.scorpion.model.Cliente;

/**
 * The print flow the points and strip screens start: pick the paired printer, accept, and the
 * ticket goes as a CPCL form to the Citizen printer (the norvazo stand-in on a Bluetooth socket).
 */
@RunWith(RobolectricTestRunner.class)
public class FlujoImpresionHelperTest {

    /** Pairs the printer, starts the flow, answers the printer's status check with "ready", returns what reached the printer. */
    static String imprimir(Runnable inicio) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothDevice printer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:66");
        shadowOf(printer).setName("Citizen CMP");
        // With one bonded device, the picker has a single entry, so accepting it selects this
        // printer.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));
        inicio.run();
        // Assumes the starter shows the picker synchronously, so the latest dialog is that picker.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The socket is a private field, read by reflection; it stays null until the print flow's
        // connection is made.
        Field socketField = BluetoothPort.class.getDeclaredField("socket");
        socketField.setAccessible(true);
        BluetoothSocket socket = null;
        // One 60 s deadline covers both waiting for the connection and reading the printed text.
        long end = System.currentTimeMillis() + 60_000;
        while (socket == null && System.currentTimeMillis() < end) {
            socket = (BluetoothSocket) socketField.get(BluetoothPort.getInstance());
            Thread.sleep(20);
        }
        assertTrue("no printer connection", socket != null);
        // One byte, 0, goes into the socket's input before reading, so the flow's read from the
        // printer gets an answer.
        shadowOf(socket).getInputStreamFeeder().write(0);

        InputStream sink = shadowOf(socket).getOutputStreamSink();
        StringBuilder sent = new StringBuilder();
        // Stops once the text ends with the form's PRINT line. On timeout the partial text is
        // returned and the caller's assertions fail with it.
        while (!sent.toString().endsWith("PRINT\r\n") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            int n = sink.available();
            if (n > 0) {
                byte[] bytes = new byte[n];
                // read may return fewer than n bytes, so the string is built from the count it
                // actually returned.
                sent.append(new String(bytes, 0, sink.read(bytes), StandardCharsets.US_ASCII));
            } else {
                Thread.sleep(20);
            }
        }
        return sent.toString();
    }

    private final List<Object> events = new ArrayList<>();

    /** Collects the answers the tira screen waits for. */
    public class Recorder {
        @Subscribe public void on(LoginResponseEvent e) { events.add(e); }
        @Subscribe public void on(ClienteResponseEvent e) { events.add(e); }
        @Subscribe public void on(TiraPromocionesResponseEvent e) { events.add(e); }
    }

    @Test
    public void tiraPrintMenuPrintsTheBranchPromotions() throws Exception {
        ApiTest.startBackend();
        Recorder recorder = new Recorder();
        EventBus.getDefault().register(recorder);
        try {
            // Posts straight to the default EventBus and uses the shared ApiTest.await on this
            // class's list.
            EventBus.getDefault().post(new LoginRequestEvent("9001", "9999"));
            ApiTest.await(events, LoginResponseEvent.class);
            EventBus.getDefault().post(new ClienteRequestEvent());
            ApiTest.await(events, ClienteResponseEvent.class);
            // The ticket's CLIENTE and PUNTOS lines come from this Cliente (1001, 80.0), not from
            // the account 9001 used to log in.
            Cliente cliente = new Cliente();
            cliente.numero = "1001";
            cliente.saldoMonedero = 80.0;
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), TiraActivity.class)
                    .putExtra("sucursal", "01").putExtra("cliente", cliente);
            TiraActivity activity = Robolectric.buildActivity(TiraActivity.class, intent).setup().get();
            // Waits for the promotions before printing so the ticket has groups to print.
            ApiTest.await(events, TiraPromocionesResponseEvent.class);

            String sent = imprimir(() -> shadowOf(activity).clickMenuItem(R.id.imprimirItem));

            // The branch's header, then its group with each promotion's discount and legend.
            assertTrue(sent, sent.contains("\r\n             Centro             \r\n"));
            assertTrue(sent, sent.contains("TARJETA: SCR00001001\r\nCLIENTE: 1001\r\n"));
            assertTrue(sent, sent.contains("PUNTOS: 80.0\r\n"));
            assertTrue(sent, sent.contains("            Lacteos             \r\n" + "--------------------------------\r\n"
                    + "PROMOCION 0001\r\n10% - En la compra de Leche 1L\r\n"));
            assertTrue(sent, sent.contains("PROMOCION 0003\r\n15% - Queso fresco\r\n"));
            // A legend longer than a line is cut at 32 columns: 30 characters, a hyphen and a
            // space.
            assertTrue(sent, sent.contains("RES DE 18 ANOS / OFERTAS VIGEN- \r\n"));
        } finally {
            // Unregistering in finally keeps the recorder from receiving events in later tests
            // even when an assertion fails.
            EventBus.getDefault().unregister(recorder);
        }
    }
}
