/*
 * Checks that a promoter's points receipt reaches the printer port as the expected text, and that
 * the receipt helper prints a supplier with no pesos value as zero. The first test logs in,
 * searches client 1001, opens the screen the search starts, and waits for the month's pesos label.
 * It then clicks the print menu item through FlujoImpresionHelperTest.imprimir, which returns the
 * text sent to the port. It prints a second time after the port has closed, to show the port opens
 * again. The backend is started once for the class, and the application is released after each
 * test.
 */
package mx.welrivex.scorpion.impresion;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.norvazo.port.android.BluetoothPort;

import java.lang.reflect.Field;
import java.util.Collections;

import mx.welrivex.scorpion.Constants;
import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.activities.ScreenTestSupport;
import mx.welrivex.scorpion.activities.clubcomerciante.pesos.PuntosLealtadActivity;
import mx.welrivex.scorpion.activities.promotor.BuscarClienteActivity;
import mx.welrivex.scorpion.impresion.impl.GeneracionImpresionPuntosHelper;
import mx.welrivex.scorpion.model.Cliente;
import mx.welrivex.scorpion.model.PuntoLealtad;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowBluetoothDevice;

/**
 * The points receipt a promoter prints from a client's points screen, through the print flow to the
 * printer stand-in (own class: the printer port is process-wide).
 */
@RunWith(RobolectricTestRunner.class)
public class PuntosPrintTest {

    @BeforeClass
    public static void backend() {
        ScreenTestSupport.startBackend();
    }

    @After
    public void release() throws IllegalAccessException {
        ScreenTestSupport.releaseApplication();
    }

    @Test
    public void promoterPrintsTheClientsPointsReceipt() throws Exception {
        ScreenTestSupport.login("9001", "9999");
        // The search screen gets BuscarClienteActivity.PUNTOS in the "siguiente" extra, and the
        // test then expects the intent it starts to open PuntosLealtadActivity.
        Intent start = new Intent().setClassName("mx.welrivex.scorpion", BuscarClienteActivity.class.getName())
                .putExtra("siguiente", BuscarClienteActivity.PUNTOS);
        BuscarClienteActivity buscar = Robolectric.buildActivity(BuscarClienteActivity.class, start).setup().get();
        ((EditText) buscar.findViewById(R.id.numeroClienteField)).setText("1001");
        buscar.findViewById(R.id.buscarClienteButton).performClick();
        // A one-element array lets the polling lambda keep the intent it found, since a lambda may
        // only capture effectively final locals.
        Intent[] next = new Intent[1];
        ScreenTestSupport.waitUntil(() -> (next[0] = shadowOf(buscar).getNextStartedActivity()) != null);

        PuntosLealtadActivity activity = Robolectric.buildActivity(PuntosLealtadActivity.class, next[0]).setup().get();
        TextView suma = activity.findViewById(R.id.suma2Label);
        // The label fills in asynchronously, so the test polls until it equals 372.0 formatted
        // with Constants.CURRENCY_FORMAT, the same format the screen is expected to use.
        ScreenTestSupport.waitUntil(() -> Constants.CURRENCY_FORMAT.format(372.0).equals(suma.getText().toString()));
        RoboMenu menu = new RoboMenu(activity);
        // The options menu is built by hand into a RoboMenu so the test can assert that the print
        // item exists before clicking it.
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        assertNotNull(menu.findItem(R.id.imprimirItem));

        String sent = FlujoImpresionHelperTest.imprimir(() -> shadowOf(activity).clickMenuItem(R.id.imprimirItem));

        // Every printed line is 32 characters wide and ends in \r\n; "SCORPION" is padded with 12
        // spaces on each side (12 + 8 + 12 = 32).
        assertTrue(sent, sent.contains("--------------------------------\r\n            SCORPION            \r\n"
                + "--------------------------------\r\nRosa Lopez Diaz\r\nTARJETA: SCR00001001\r\nCLIENTE: 1001\r\n"
                + "              ORO               \r\nFECHA: "));
        // The pesos earned this month, $372.00, is the same amount the test waited for on the
        // label.
        assertTrue(sent, sent.contains("\r\nPUNTOS: $168.00\r\nPESOS GANADOS ESTE MES: $372.00\r\n\r\n"));
        // Each supplier line pads its label and amount to 32 characters, for example "Pesos
        // generados:" (16) plus 9 spaces plus "$300.00" (7); supplier blocks are separated by a
        // dashed line.
        assertTrue(sent, sent.contains("Proveedor: \r\nLacteos del Valle\r\n"
                + "Compra anterior:       $3,500.00\r\n"
                + "Objetivo de compra:   $20,000.00\r\n"
                + "Tu compra este mes:   $12,000.00\r\n"
                + "Pesos generados:         $300.00\r\n"
                + "--------------------------------\r\nProveedor: \r\nGalletas Norte\r\n"));
        // The job has to end with these three command lines.
        assertTrue(sent, sent.endsWith("ENDML\r\nFORM\r\nPRINT\r\n"));

        // A second print: the port is closed after the first one and opened again. Robolectric keeps one
        // socket for every device until reset, where a device hands out a new one per connection.
        Field socket = BluetoothPort.class.getDeclaredField("socket");
        socket.setAccessible(true);
        // Polling the private socket field until it is null shows that the first job's connection
        // was closed before the device shadows are reset.
        ScreenTestSupport.waitUntil(() -> {
            try {
                return socket.get(BluetoothPort.getInstance()) == null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        ShadowBluetoothDevice.reset();
        String again = FlujoImpresionHelperTest.imprimir(() -> shadowOf(activity).clickMenuItem(R.id.imprimirItem));
        // The second job must again contain the supplier amounts and end with PRINT, so a full
        // receipt went through the reopened port.
        assertTrue(again, again.contains("Pesos generados:         $300.00\r\n") && again.endsWith("PRINT\r\n"));
    }

    @Test
    public void supplierWithoutPesosIsPrintedAsZero() {
        // The model is built directly, with no screen or backend, and the supplier's pesos amount
        // is never set.
        Cliente cliente = new Cliente();
        cliente.nombreCompleto = "Rosa Lopez Diaz";
        cliente.numero = "1001";
        cliente.plan = "ORO";
        cliente.saldoMonedero = 168.0;
        PuntoLealtad punto = new PuntoLealtad();
        punto.nombreProveedor = "Galletas Norte";
        punto.acumuladosMesAnterior = 900.0;
        punto.objetivoMonto = 5000.0;
        // A purchase of 4800 against a target of 5000.
        punto.compraAcumulada = 4800;

        String ticket = new GeneracionImpresionPuntosHelper(cliente, Collections.singletonList(punto)).getImpresion();

        // The helper's own output ends lines in \n; "$0.00" is padded to 32 characters (16 + 11 +
        // 5).
        assertTrue(ticket, ticket.contains("Pesos generados:           $0.00\n"));
    }
}
