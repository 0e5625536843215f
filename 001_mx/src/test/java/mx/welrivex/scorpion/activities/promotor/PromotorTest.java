/*
 * Robolectric tests of the promoter's screens against a backend started once per class, each
 * logging in as promoter 9001 first. Screens are built directly and linked by hand: a click makes
 * an activity record the intent it starts, the test reads it with getNextStartedActivity and
 * builds the next screen from it, and results travel back through receiveResult. Backend answers
 * are asynchronous, so tests poll with waitUntil and capture the started intent in a one-element
 * array, since a lambda cannot assign a local. buscado() runs a search by number and returns what
 * it starts, which lets a test both open a client's capture screen and read that client's stored
 * data back.
 */
package mx.welrivex.scorpion.activities.promotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.zxing.client.android.Intents;
import com.journeyapps.barcodescanner.CaptureActivity;

import java.util.List;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.activities.ScreenTestSupport;
import mx.welrivex.scorpion.activities.clubcomerciante.pesos.PuntosLealtadActivity;
import mx.welrivex.scorpion.activities.main.MainScreensTest;
import mx.welrivex.scorpion.activities.promotor.infoSeguros.BeneficiarioActivity;
import mx.welrivex.scorpion.activities.promotor.infoSeguros.CapturaInfoSegurosActivity;
import mx.welrivex.scorpion.model.Cliente;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PromotorTest {

    @BeforeClass
    public static void backend() {
        ScreenTestSupport.startBackend();
    }

    @After
    public void release() throws IllegalAccessException {
        ScreenTestSupport.releaseApplication();
    }

    @Test
    public void promoterScansAClientsNumberAndOpensItsPoints() {
        ScreenTestSupport.login("9001", "9999");
        // "siguiente" chooses the screen the search opens for the found client, here the loyalty
        // points one.
        Intent start = new Intent().putExtra("siguiente", BuscarClienteActivity.PUNTOS);
        BuscarClienteActivity buscar = Robolectric.buildActivity(BuscarClienteActivity.class,
                start.setClassName("mx.welrivex.scorpion", BuscarClienteActivity.class.getName())).setup().get();
        // As on a device, an activity the manifest does not declare cannot be started.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checks on, this start fails unless CaptureActivity is declared in the
        // manifest.
        buscar.findViewById(R.id.scanCodeButton).performClick();
        Intent scan = shadowOf(buscar).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // Creating the scanner from the started intent shows it can be built the way the app
        // launches it.
        Robolectric.buildActivity(CaptureActivity.class, scan).create();
        // The client's card (its Tarjeta tab) shows codigoBarras, as the backend makes it.
        shadowOf(buscar).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "SCR00001002"));
        // The scanned text is copied unchanged into the client number field.
        assertEquals("SCR00001002", ((EditText) buscar.findViewById(R.id.numeroClienteField)).getText().toString());
        buscar.findViewById(R.id.buscarClienteButton).performClick();

        Intent[] next = new Intent[1];
        // The search goes to the backend, so the started intent is polled for rather than read at
        // once.
        ScreenTestSupport.waitUntil(() -> (next[0] = shadowOf(buscar).getNextStartedActivity()) != null);
        assertEquals(PuntosLealtadActivity.class.getName(), next[0].getComponent().getClassName());
        // The scanned card code resolves to the client whose numero is 1002, passed as a
        // Parcelable extra.
        assertEquals("1002", ((Cliente) next[0].getParcelableExtra("cliente")).numero);
    }

    /** What the promoter's search by number starts next with (the found client under "cliente"). */
    private static Intent buscado(String numero) {
        // No "siguiente" extra is given, so the search starts its default next screen, from which
        // the tests build CapturaInfoSegurosActivity.
        BuscarClienteActivity buscar = Robolectric.buildActivity(BuscarClienteActivity.class).setup().get();
        ((EditText) buscar.findViewById(R.id.numeroClienteField)).setText(numero);
        // Earlier search screens are finished but, unlike on a device, not destroyed: they still hear
        // each answer and start screens too, and Robolectric keeps those starts in one queue.
        shadowOf(buscar).clearNextStartedActivities();
        buscar.findViewById(R.id.buscarClienteButton).performClick();
        Intent[] next = new Intent[1];
        ScreenTestSupport.waitUntil(() -> (next[0] = shadowOf(buscar).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void promoterSearchingANameThatMatchesNobodyIsToldSo() {
        ScreenTestSupport.login("9001", "9999");
        BuscarClienteActivity buscar = Robolectric.buildActivity(BuscarClienteActivity.class).setup().get();
        ((EditText) buscar.findViewById(R.id.nombreClienteField)).setText("Zacarias");
        buscar.findViewById(R.id.buscarClienteButton).performClick();
        // A name search starts the client list right away; the "nobody found" answer reaches that
        // list screen afterwards.
        ClientesActivity clientes = Robolectric.buildActivity(ClientesActivity.class, shadowOf(buscar).getNextStartedActivity()).setup().get();
        ScreenTestSupport.waitUntil(() -> "No se encontró cliente.".equals(ShadowToast.getTextOfLatestToast()));
        // Besides the toast, the list's empty message is made visible.
        assertEquals(View.VISIBLE, clientes.findViewById(R.id.emptyMessageView).getVisibility());
    }

    @Test
    public void promoterAddsABeneficiaryWithItsRelationshipAndSendsTheInsuranceData() {
        ScreenTestSupport.login("9001", "9999");
        CapturaInfoSegurosActivity captura = Robolectric.buildActivity(CapturaInfoSegurosActivity.class, buscado("1002")).setup().get();
        captura.findViewById(R.id.agregarBeneficiarioButton).performClick();

        // The same request intent is handed back with the result below, so the capture screen
        // receives the answer to the request it made.
        Intent pedido = shadowOf(captura).getNextStartedActivity();
        BeneficiarioActivity beneficiario = Robolectric.buildActivity(BeneficiarioActivity.class, pedido).setup().get();
        ((EditText) beneficiario.findViewById(R.id.nombreField)).setText("Pedro Lopez");
        beneficiario.findViewById(R.id.fechaButton).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what accepting the date posted to the main looper before the form is
        // accepted.
        shadowOf(Looper.getMainLooper()).idle();
        beneficiario.findViewById(R.id.aceptarButton).performClick();
        // The beneficiary screen's result is delivered to the capture screen by hand.
        shadowOf(captura).receiveResult(pedido, shadowOf(beneficiario).getResultCode(), shadowOf(beneficiario).getResultIntent());
        // The list shows the name and the relationship Cónyuge, though the test selects no
        // relationship.
        ScreenTestSupport.waitUntil(() -> MainScreensTest.texts(captura.findViewById(R.id.list_view)).containsAll(List.of("Pedro Lopez", "Cónyuge")));

        ((EditText) captura.findViewById(R.id.domicilioField)).setText("Av. Juarez 10");
        ((EditText) captura.findViewById(R.id.codigoPostalField)).setText("06000");
        captura.findViewById(R.id.aceptarButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting asks for confirmation; the screen finishes only once the send has gone
        // through.
        ScreenTestSupport.waitUntil(captura::isFinishing);
        // The data is the captured client's, and the promoter's own record is left as it was.
        Cliente capturado = buscado("1002").getParcelableExtra("cliente");
        assertEquals("Av. Juarez 10", capturado.direccion);
        assertEquals("Pedro Lopez", capturado.beneficiarios.get(0).nombre);
        // Promoter 9001's own stored record still has no beneficiaries.
        assertTrue(((Cliente) buscado("9001").getParcelableExtra("cliente")).beneficiarios.isEmpty());
    }

    @Test
    public void promoterAffiliatesAPhoneToPromotionsAfterItsOtp() {
        ScreenTestSupport.login("9001", "9999");
        AfiliacionPromocionesActivity afiliacion = Robolectric.buildActivity(AfiliacionPromocionesActivity.class).setup().get();
        ((EditText) afiliacion.findViewById(R.id.inputNombre)).setText("Luis Perez");
        ((EditText) afiliacion.findViewById(R.id.inputTelefono)).setText("5511112222");
        ((EditText) afiliacion.findViewById(R.id.inputTelefono2)).setText("5511112222");
        afiliacion.findViewById(R.id.buttonSolicitarCodigo).performClick();

        // The first dialog answers the code request; accepting it and idling brings up the code
        // dialog.
        ScreenTestSupport.waitForDialogMessage();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog codigo = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) codigo.findViewById(R.id.inputCodigoOtp)).setText(ScreenTestSupport.server.otp("5511112222"));
        codigo.findViewById(R.id.buttonVerificarCodigoOtp).performClick();

        String mensaje = ScreenTestSupport.waitForDialogMessage();
        // The message doubles as the failure text, so an unexpected reply shows in the report.
        assertTrue(mensaje, mensaje.startsWith("Afiliacion") && mensaje.endsWith("registrada para Luis Perez"));
    }
}
