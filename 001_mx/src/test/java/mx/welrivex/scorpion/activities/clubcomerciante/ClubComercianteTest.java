/*
 * Drives the club screens of a logged-in client through Robolectric against the local backend
 * server, which is started once per class. Each test logs in through ScreenTestSupport first,
 * builds the screen under test, and waits on the main looper for the backend's answers to show.
 * Taps are checked by reading the intent the tap started with siguiente, without launching the
 * next screen. conTexto and fila find views by their exact text. NavLog listens on the default
 * EventBus for the backend's answer to a navigation log entry. After each test the default bus is
 * replaced, so a subscriber or pending delivery never carries over.
 */
package mx.welrivex.scorpion.activities.clubcomerciante;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.DexterActivity;

import java.util.ArrayList;
import java.util.List;

import mx.welrivex.scorpion.Constants;
import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.activities.BaseActivity;
import mx.welrivex.scorpion.activities.MainActivity;
import mx.welrivex.scorpion.activities.ScreenTestSupport;
import mx.welrivex.scorpion.activities.clubcomerciante.asistenciaMedica.AsistenciaMedicaActivity;
import mx.welrivex.scorpion.activities.clubcomerciante.avisos.AvisoCDCActivity;
import mx.welrivex.scorpion.activities.clubcomerciante.catalogoPesos.CatalogoPesosLealtadActivity;
import mx.welrivex.scorpion.activities.clubcomerciante.centroatencion.CentroAtencionActivity;
import mx.welrivex.scorpion.activities.clubcomerciante.compragana.CompraYGanaActivity;
import mx.welrivex.scorpion.activities.clubcomerciante.paratufamilia.ParaTuFamiliaActivity;
import mx.welrivex.scorpion.activities.clubcomerciante.pesos.PuntosLealtadActivity;
import mx.welrivex.scorpion.activities.clubcomerciante.tiposCliente.TiposClienteActivity;
import mx.welrivex.scorpion.api.events.RegistrarNavLogResponseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Club screens of a logged-in client (1001: purchases of 12000 at 2.5% and 4800 at 1.5%, two
 * buy-and-win articles bought).
 */
@RunWith(RobolectricTestRunner.class)
public class ClubComercianteTest {

    /**
     * Runs before any test's application starts, so the server addresses set as system properties
     * are in place when Api builds its clients.
     */
    @BeforeClass
    public static void backend() {
        ScreenTestSupport.startBackend();
    }

    /**
     * Replaces the default EventBus after each test; without this, a main-thread delivery dropped
     * when Robolectric clears the looper would block later deliveries in the following tests.
     */
    @After
    public void release() throws IllegalAccessException {
        ScreenTestSupport.releaseApplication();
    }

    @Test
    public void pointsScreenAddsUpTheLoyaltyPesosOfEachSupplier() {
        // Each test logs in again because Robolectric gives every test a new application.
        ScreenTestSupport.login("1001", "1234");
        PuntosLealtadActivity activity = Robolectric.buildActivity(PuntosLealtadActivity.class).setup().get();
        TextView suma = activity.findViewById(R.id.suma2Label);
        // 12000 at 2.5% gives 300 and 4800 at 1.5% gives 72, so the label must show 372 in the
        // app's currency format; the wait covers the backend answer arriving after setup.
        String esperado = Constants.CURRENCY_FORMAT.format(300.0 + 72.0);
        ScreenTestSupport.waitUntil(() -> esperado.equals(suma.getText().toString()));
        // The date of the last points update the backend holds.
        TextView actualizacion = activity.findViewById(R.id.suma3Label);
        ScreenTestSupport.waitUntil(() -> "30/06/2024".equals(actualizacion.getText().toString()));
    }

    @Test
    public void pointsScreenShowsOnceAfterRotation() {
        ScreenTestSupport.login("1001", "1234");
        ActivityController<PuntosLealtadActivity> screen = Robolectric.buildActivity(PuntosLealtadActivity.class).setup();
        // recreate destroys the activity and creates a new one from its saved state, as a rotation
        // does. A screen that adds its fragment again on every create would then hold two in
        // android.R.id.content instead of one.
        screen.recreate();
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == android.R.id.content).count());
    }

    /** The view under root whose text is the one given. */
    static View conTexto(View root, String texto) {
        // Depth-first, pre-order search that returns the first view whose whole text equals the
        // one given, or null. Partial matches do not count.
        if (root instanceof TextView && texto.equals(String.valueOf(((TextView) root).getText()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = conTexto(((ViewGroup) root).getChildAt(i), texto);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row (or tile) holding the text given. */
    static View fila(ViewGroup list, String texto) {
        // Only direct children are checked, so for a RecyclerView or ListView only rows that are
        // currently laid out can be found; a row scrolled out of view fails with the
        // AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (conTexto(list.getChildAt(i), texto) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + texto);
    }

    static String siguiente(android.app.Activity activity) {
        // getNextStartedActivity removes the intent from Robolectric's queue, so successive calls
        // after successive taps each see their own start. It gives null if nothing was started. An
        // implicit intent, whose component is null, would throw here.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    public static class NavLog {
        final List<String> mensajes = new ArrayList<>();

        @Subscribe
        public void on(RegistrarNavLogResponseEvent event) {
            mensajes.add(event.msg);
        }
    }

    @Test
    public void clubMenuOffersTheClientsOptionsAndLogsTheOneOpened() {
        ScreenTestSupport.login("1001", "1234");
        NavLog navLog = new NavLog();
        // Registered on the default bus before the screen is built, so the answer to the log sent
        // on the tap is not missed; the finally block unregisters it even when an assertion fails.
        EventBus.getDefault().register(navLog);
        try {
            ClubComercianteActivity activity = Robolectric.buildActivity(ClubComercianteActivity.class).setup().get();
            RecyclerView grid = activity.findViewById(R.id.recyclerView);
            // This client's menu holds exactly three tiles.
            assertEquals(3, grid.getAdapter().getItemCount());
            assertNotNull(conTexto(grid, "Compra y Gana"));

            fila(grid, "Pesos de Lealtad").performClick();
            assertEquals(PuntosLealtadActivity.class.getName(), siguiente(activity));
            // The log request goes to the backend and its answer comes back as an event, so the
            // test waits for it.
            ScreenTestSupport.waitUntil(() -> !navLog.mensajes.isEmpty());
            // The backend stored the visit (its answer counts the stored entries).
            assertTrue(navLog.mensajes.get(0), navLog.mensajes.get(0).startsWith("Registro "));
        } finally {
            EventBus.getDefault().unregister(navLog);
        }
    }

    @Test
    public void sideMenuOpensTheClientTypesTheNoticeTheContactAndTheCatalogueScreens() {
        ScreenTestSupport.login("1001", "1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View drawer = main.findViewById(R.id.nav_view);
        RecyclerView opciones = drawer.findViewById(R.id.recyclerView);

        // Each tap is checked right after it is made, so every siguiente call reads the intent of
        // the tap just before it.
        fila(opciones, "¿Qué tipo de cliente soy?").performClick();
        assertEquals(TiposClienteActivity.class.getName(), siguiente(main));
        fila(opciones, "Contáctanos").performClick();
        assertEquals(CentroAtencionActivity.class.getName(), siguiente(main));
        fila(opciones, "Club del comerciante").performClick();
        assertEquals(AvisoCDCActivity.class.getName(), siguiente(main));
        // The catalogue entry is at position 3 and may be out of view. The looper is idled so the
        // RecyclerView binds and lays out that row before fila searches the children.
        opciones.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idle();
        fila(opciones, "Catálogo de Pesos Lealtad").performClick();
        assertEquals(CatalogoPesosLealtadActivity.class.getName(), siguiente(main));
        // These two buttons sit in the drawer itself, outside the option list.
        drawer.findViewById(R.id.asistenciaMedicaButton).performClick();
        assertEquals(AsistenciaMedicaActivity.class.getName(), siguiente(main));
        drawer.findViewById(R.id.centroAtencionButton).performClick();
        assertEquals(CentroAtencionActivity.class.getName(), siguiente(main));

        // The remaining screens are built directly to check what they show, apart from the drawer.
        TiposClienteActivity tipos = Robolectric.buildActivity(TiposClienteActivity.class).setup().get();
        ListView list = tipos.findViewById(R.id.list_view);
        // The header, then the five client types.
        assertEquals(6, list.getAdapter().getCount());
        assertNotNull(conTexto(list, "Cliente Platino"));

        AvisoCDCActivity aviso = Robolectric.buildActivity(AvisoCDCActivity.class).setup().get();
        assertNotNull(conTexto(aviso.findViewById(android.R.id.content),
                aviso.getString(R.string.lbl_aviso_de_consulta_al_circulo_de_credito)));

        ParaTuFamiliaActivity familia = Robolectric.buildActivity(ParaTuFamiliaActivity.class).setup().get();
        assertNotNull(conTexto(familia.findViewById(android.R.id.content), familia.getString(R.string.para_tu_familia)));
    }

    @Test
    public void medicalAssistanceAndContactCentreCallTheirNumbers() {
        // With CALL_PHONE already granted, the tap places the call at once; the next test leaves
        // it ungranted to cover the refusal.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);

        AsistenciaMedicaActivity asistencia = Robolectric.buildActivity(AsistenciaMedicaActivity.class).setup().get();
        asistencia.findViewById(R.id.telefonoLabel).performClick();
        Intent llamada = shadowOf(asistencia).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, llamada.getAction());
        assertEquals("tel:55-5555-0100", llamada.getDataString());

        CentroAtencionActivity centro = Robolectric.buildActivity(CentroAtencionActivity.class).setup().get();
        centro.findViewById(R.id.telefonoLabel).performClick();
        llamada = shadowOf(centro).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, llamada.getAction());
        assertEquals("tel:55550101", llamada.getDataString());
        centro.findViewById(R.id.telefonoWhatsappLabel).performClick();
        Intent chat = shadowOf(centro).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("https://api.whatsapp.com/send?phone=+5215555550102", chat.getDataString());
    }

    @Test
    public void contactCentreRefusedTheCallPermissionPlacesNoCall() {
        // Without the permission, the tap starts Dexter's permission activity instead of a call.
        CentroAtencionActivity centro = Robolectric.buildActivity(CentroAtencionActivity.class).setup().get();
        centro.findViewById(R.id.telefonoLabel).performClick();
        Intent permiso = shadowOf(centro).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), permiso.getComponent().getClassName());

        // That activity is built from the same intent so it makes the permission request. The
        // refusal is then delivered by calling onRequestPermissionsResult directly, since no
        // system dialog runs under Robolectric.
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, permiso).setup().get();
        ShadowActivity.PermissionsRequest pedido = shadowOf(dexter).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, pedido.requestedPermissions[0]);
        dexter.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // Running the looper lets the permission listener's callback show the toast.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(centro.getString(R.string.permiso_llamadas_denegado), ShadowToast.getTextOfLatestToast());
        // Drains every intent the contact screen started after the refusal and checks that none of
        // them is a call.
        for (Intent started; (started = shadowOf(centro).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_CALL, started.getAction());
        }
    }

    @Test
    public void buyAndWinShowsTheArticlesTheClientBought() {
        ScreenTestSupport.login("1001", "1234");
        CompraYGanaActivity activity = Robolectric.buildActivity(CompraYGanaActivity.class).setup().get();
        TextView comprados = activity.findViewById(R.id.textNoProductosComprados);
        // The client bought two buy-and-win articles, so the count label must read 2 once the
        // backend answers.
        ScreenTestSupport.waitUntil(() -> "2".equals(comprados.getText().toString()));
    }

    @Test
    public void requestingACatalogueItemSpendsItsValueFromTheClientsPesos() {
        ScreenTestSupport.login("1001", "1234");
        CatalogoPesosLealtadActivity activity = Robolectric.buildActivity(CatalogoPesosLealtadActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        // The adapter is set only when the catalogue arrives, so both its existence and its count
        // are waited for; the count includes the header row.
        ScreenTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        // Row 1 (after the header) is the first item, the 150-peso one.
        list.getAdapter().getView(1, null, list).findViewById(R.id.actionButton).performClick();
        // A title is returned only for a dialog that is shown and is not a progress dialog, so the
        // wait passes over the progress dialog shown while the request is running.
        assertEquals("Solicitud Procesada", ScreenTestSupport.waitForDialogTitle());

        // Logging in again reloads the account from the backend, so the balance read next is the
        // one after the request.
        ScreenTestSupport.login("1001", "1234");
        BaseActivity screen = Robolectric.buildActivity(PuntosLealtadActivity.class).setup().get();
        // 372 pesos of loyalty minus the 150-peso item leaves 222; the 0.001 delta allows for
        // rounding in doubles.
        assertEquals(372.0 - 150.0, ScreenTestSupport.api(screen).account.saldoPuntos, 0.001);
    }
}
