/*
 * Drives the terminal's airtime and card screens under Robolectric. Each test logs in through
 * LoginSmartActivity with loginSmart, opens the screen that login starts next, and works it with
 * clicks, StandInReader card presentations and waits on the backend that backend() starts once for
 * the class. Every activity opened through open is recorded in screens so release can tear it
 * down, and release then posts a logout for tienda1001 so the next test can log in again. Helpers
 * such as venta and cobrar walk a whole sale and return the screen that shows its outcome, which
 * tests check against balances, stored Operacion or OperacionTarjetaCredito rows and the
 * operations lists.
 */
package mx.welrivex.scorpion.activities.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.roam.roamreaderunifiedapi.StandInReader;
import com.roam.roamreaderunifiedapi.constants.ErrorCode;
import com.roam.roamreaderunifiedapi.constants.Parameter;
import com.roam.roamreaderunifiedapi.data.Device;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import mx.welrivex.scorpion.Constants;
import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.activities.ScreenTestSupport;
import mx.welrivex.scorpion.activities.smart.tarjetacredito.ConfirmacionTransaccionTarjetaActivity;
import mx.welrivex.scorpion.activities.smart.tarjetacredito.ConfirmacionTransaccionZalvonexActivity;
import mx.welrivex.scorpion.activities.smart.tarjetacredito.ConsultaSaldoPorCobrarActivity;
import mx.welrivex.scorpion.activities.smart.tarjetacredito.FirmaActivity;
import mx.welrivex.scorpion.activities.smart.tarjetacredito.OperacionesTarjetaActivity;
import mx.welrivex.scorpion.activities.smart.tarjetacredito.PagoActivity;
import mx.welrivex.scorpion.activities.smart.tiempoAire.ConfirmacionTiempoAireActivity;
import mx.welrivex.scorpion.activities.smart.tiempoAire.ConsultaSaldoActivity;
import mx.welrivex.scorpion.activities.smart.tiempoAire.OperacionesTiempoAireActivity;
import mx.welrivex.scorpion.activities.smart.tiempoAire.TiempoAireActivity;
import mx.welrivex.scorpion.activities.solvivik.ConfirmTransaccionTarjetaActivity;
import mx.welrivex.scorpion.activities.spire.ConfirmSpireTransactionActivity;
import mx.welrivex.scorpion.holders.tiempoAire.CompaniaSectionHolder;
import mx.welrivex.scorpion.holders.tiempoAire.MontoSectionHolder;
import mx.welrivex.scorpion.model.tarjetaCredito.OperacionTarjetaCredito;
import mx.welrivex.scorpion.model.tiempoAire.Operacion;
import mx.welrivex.scorpion.api.events.TicketResponseEvent;
import mx.welrivex.scorpion.smart.SmartConstants;
import mx.welrivex.scorpion.smart.api.events.VentaSaldoTAEResponseEvent;
import mx.welrivex.scorpion.smart.roam.dialog.AvailableReadersDialog;

import mx.welrivex.util.retrofit.event.FailureResponseEvent;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Smart terminal screens against the backend stand-in (client C100, user tienda1001) and the
 * card-reader stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartScreensTest {

    /**
     * Runs once for the class; the logins, sales and the logout sent by release all go to the port
     * of the backend started here.
     */
    @BeforeClass
    public static void backend() {
        ScreenTestSupport.startBackend();
    }

    /**
     * Clears whatever the previous test left in StandInReader and offers exactly one reader, so
     * the reader list in cobrar waits for a count of 1 and its click at position 0 picks this
     * device.
     */
    @Before
    public void reader() {
        StandInReader.reset();
        StandInReader.setDevices(Collections.singletonList(new Device("RP750x-0001", "00:11:22:33:44:55")));
    }

    /**
     * Screens of this test leave the bus, and the monitor allows one session per user: a test that
     * did not log out leaves none behind.
     */
    @After
    public void release() throws Exception {
        // Pausing, stopping and destroying runs each screen's own lifecycle callbacks in the order
        // a device would, for every screen opened through open.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        // The list is static and shared by all tests, so it must be emptied here or the next
        // test's release would destroy these controllers a second time.
        screens.clear();
        ScreenTestSupport.releaseApplication();
        // The logout goes straight over HTTP rather than through a screen, so it runs whatever
        // state the test left the screens in.
        HttpURLConnection connection = (HttpURLConnection) new URL(
                "http://127.0.0.1:" + ScreenTestSupport.server.port() + "/api/sesionsmart/logout").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // A form-style body naming the one user every loginSmart call signs in with.
        try (OutputStream out = connection.getOutputStream()) {
            out.write("userId=tienda1001".getBytes(StandardCharsets.UTF_8));
        }
        // The response code is read only so the request is actually sent and completed; its value
        // is not checked.
        connection.getResponseCode();
        connection.disconnect();
    }

    /**
     * Controllers in opening order, so screens.size() - 1 is always the screen opened last, which
     * loginSmart and cobrar rely on.
     */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * setup() takes the activity through create, start and resume; the controller is kept so
     * release can destroy it later, and the live activity is returned.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Logs in on the terminal login as the main screen opens it; gives the screen it opens next. */
    static Intent loginSmart(int actividad) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginSmartActivity.class)
                .putExtra("actividad", actividad);
        LoginSmartActivity login = open(LoginSmartActivity.class, intent);
        // Each test is a new device on the same gateway, which refuses a STAN it has seen: the
        // counter starts where no earlier test's did.
        login.getSharedPreferences("scorpion_smart", Context.MODE_PRIVATE).edit()
                .putLong(SmartConstants.K_STAN, System.nanoTime() % 900000).commit();
        // loadSession runs after the preference write so what it reads includes the new STAN; for
        // example a nanoTime of 123456789012 leaves 123456789012 % 900000 = 189012 as the starting
        // counter.
        login.apiSmart.loadSession();
        ((EditText) login.findViewById(R.id.clientEditText)).setText("C100");
        ((EditText) login.findViewById(R.id.usuarioEditText)).setText("tienda1001");
        ((EditText) login.findViewById(R.id.usuarioEditContrasenia)).setText("secreto1");
        // The click starts the login request; on success the screen finishes itself, which the
        // wait below detects, while a refused login leaves it open as
        // wrongPasswordIsRefusedWithTheGatewaysMessage shows.
        login.findViewById(R.id.aceptarButton).performClick();
        ScreenTestSupport.waitUntil(login::isFinishing);
        // The finished login leaves the bus, as on a device.
        screens.remove(screens.size() - 1).pause().stop().destroy();
        // The started intent is returned unopened so the caller can check its target first; the
        // actividad extra chooses it, ACTIVIDAD_TAE leading to TiempoAireActivity and
        // ACTIVIDAD_TARJETA to PagoActivity.
        return shadowOf(login).getNextStartedActivity();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /** The airtime balance as the balance screen (menu "saldo") shows it. */
    private static double saldoTiempoAire(TiempoAireActivity screen) throws Exception {
        // Opens the balance screen from the menu and opens the intent it starts by hand, since
        // Robolectric does not launch started activities on its own.
        shadowOf(screen).clickMenuItem(R.id.saldoItem);
        ConsultaSaldoActivity saldo = open(ConsultaSaldoActivity.class, shadowOf(screen).getNextStartedActivity());
        TextView monto = saldo.findViewById(R.id.montoLabel);
        // Waiting for the leading $ keeps the parse below from running on the label's text before
        // the balance answer has arrived.
        ScreenTestSupport.waitUntil(() -> text(monto).startsWith("$"));
        // Parses the label back to a number with the same Constants.CURRENCY_FORMAT the screens
        // use, so the caller can do arithmetic on it.
        return Constants.CURRENCY_FORMAT.parse(text(monto)).doubleValue();
    }

    /** The first row of the list nested in the section row whose holder is of the given type (null: none yet). */
    private static View firstItemOf(RecyclerView sections, Class<?> holderType) {
        // Only rows the RecyclerView has laid out are children, so a section not yet shown or
        // scrolled away is not found; the first matching section wins.
        for (int i = 0; i < sections.getChildCount(); i++) {
            View row = sections.getChildAt(i);
            if (holderType.isInstance(sections.getChildViewHolder(row))) {
                // Each section row holds its own nested list under R.id.recyclerView; child 0 is
                // its first laid-out item, or null while that list is still empty.
                return ((RecyclerView) row.findViewById(R.id.recyclerView)).getChildAt(0);
            }
        }
        return null;
    }

    @Test
    public void airtimeSaleToAPhoneLowersTheTerminalsBalance() throws Exception {
        Intent next = loginSmart(LoginSmartActivity.ACTIVIDAD_TAE);
        assertEquals(TiempoAireActivity.class.getName(), next.getComponent().getClassName());
        TiempoAireActivity screen = open(TiempoAireActivity.class, next);
        // Reading the balance before the sale makes the check relative: whatever the terminal
        // held, the $10 sale must lower it by 10, so 500.0 would become 490.0.
        double antes = saldoTiempoAire(screen);

        ConfirmacionTiempoAireActivity confirmacion = open(ConfirmacionTiempoAireActivity.class, venta(screen));
        confirmacion.findViewById(R.id.aceptarButton).performClick();
        View aprobada = confirmacion.findViewById(R.id.transaccionView);
        // Waiting for transaccionView to show makes the second balance read happen only after the
        // sale's answer has come back.
        ScreenTestSupport.waitUntil(() -> aprobada.getVisibility() == View.VISIBLE);

        // The 0.001 delta absorbs floating-point error from the two parsed currency texts.
        assertEquals(antes - 10, saldoTiempoAire(screen), 0.001);
    }

    /** Answers the screen missed. */
    public static class Respuestas {
        /**
         * Tests wait until it is non-empty and then look at element 0.
         */
        final List<Object> llegadas = new ArrayList<>();

        @Subscribe
        public void on(VentaSaldoTAEResponseEvent event) {
            llegadas.add(event);
        }

        @Subscribe
        public void on(TicketResponseEvent event) {
            llegadas.add(event);
        }

        @Subscribe
        public void on(FailureResponseEvent event) {
            llegadas.add(event);
        }
    }

    @Test
    public void airtimeSaleWhoseAnswerTheUserLeftIsConfirmedByTheOperationsList() {
        TiempoAireActivity screen = open(TiempoAireActivity.class, loginSmart(LoginSmartActivity.ACTIVIDAD_TAE));
        Respuestas respuestas = new Respuestas();
        EventBus.getDefault().register(respuestas);

        // Built directly rather than through open because it is destroyed right after the click
        // and must not be destroyed again in release.
        ActivityController<ConfirmacionTiempoAireActivity> confirmacion =
                Robolectric.buildActivity(ConfirmacionTiempoAireActivity.class, venta(screen)).setup();
        confirmacion.get().findViewById(R.id.aceptarButton).performClick();
        // Destroying the confirmation right after accepting is the user leaving before the answer;
        // the request is already sent, so the answer is caught by respuestas instead of the
        // screen.
        confirmacion.pause().stop().destroy();
        ScreenTestSupport.waitUntil(() -> !respuestas.llegadas.isEmpty());
        EventBus.getDefault().unregister(respuestas);
        // This test's sale is read as the first of Operacion.findAll(); with its screen gone
        // before the answer, it stays unconfirmed.
        assertTrue(!Operacion.findAll().get(0).confirmada);

        // Opening the operations list is what settles the pending sale: the stored row must turn
        // confirmed there and be marked successful.
        shadowOf(screen).clickMenuItem(R.id.operacionesItem);
        open(OperacionesTiempoAireActivity.class, shadowOf(screen).getNextStartedActivity());
        ScreenTestSupport.waitUntil(() -> Operacion.findAll().get(0).confirmada);
        assertTrue(Operacion.findAll().get(0).exitosa);
    }

    /** Chooses Telcel, its first amount ($10) and the phone, and accepts; gives the confirmation it opens. */
    private static Intent venta(TiempoAireActivity screen) {
        RecyclerView sections = screen.findViewById(R.id.recyclerView);
        // Each wait covers a row that is not laid out yet when the previous click returns: amounts
        // appear only after a company is chosen.
        ScreenTestSupport.waitUntil(() -> firstItemOf(sections, CompaniaSectionHolder.class) != null);
        firstItemOf(sections, CompaniaSectionHolder.class).performClick();
        ScreenTestSupport.waitUntil(() -> firstItemOf(sections, MontoSectionHolder.class) != null);
        firstItemOf(sections, MontoSectionHolder.class).performClick();
        // The phone fields sit in the last section, below the visible rows, so the list is
        // scrolled to its last position before they can be found by id.
        sections.scrollToPosition(sections.getAdapter().getItemCount() - 1);
        // Waiting on telefono1EditText ensures the phone section is laid out; both phone fields
        // get the same number.
        ScreenTestSupport.waitUntil(() -> sections.findViewById(R.id.telefono1EditText) != null);
        ((EditText) sections.findViewById(R.id.telefonoEditText)).setText("5512345678");
        ((EditText) sections.findViewById(R.id.telefono1EditText)).setText("5512345678");
        sections.findViewById(R.id.aceptarButton).performClick();
        // The accept click only starts the confirmation; the caller opens the returned intent
        // itself.
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * The values StandInReader returns for a chip read; the PAN is stored with an F appended, so a
     * 16-digit number becomes 17 characters, and the EnumMap stays mutable so tests can change the
     * expiry or add an ErrorCode.
     */
    private static Map<Parameter, Object> chip(String pan) {
        Map<Parameter, Object> card = new EnumMap<>(Parameter.class);
        card.put(Parameter.ApplicationIdentifier, "A0000000031010");
        card.put(Parameter.PAN, pan + "F");
        card.put(Parameter.KSN, "FFFF9876543210E00001");
        card.put(Parameter.EncryptedTrack, "A1B2C3");
        card.put(Parameter.CardExpDate, "3012");
        card.put(Parameter.CardHolderName, "PEREZ/JUAN ");
        return card;
    }

    /**
     * Charges $150.00 (keys 1, 5, 0, 00 on the keypad) with the card on the RP750x reader (first pin pad
     * offered) chosen from the reader list; gives the charge screen once it shows its result.
     */
    private static ConfirmacionTransaccionTarjetaActivity cobrar(PagoActivity pago, Map<Parameter, Object> card) {
        return cobrar(pago, card, false);
    }

    /** As above; with salir, the user leaves the screen and comes back while the reader list shows. */
    private static ConfirmacionTransaccionTarjetaActivity cobrar(PagoActivity pago, Map<Parameter, Object> card, boolean salir) {
        // The keys are taken as cents, as a lone 1 gives 0.01 in
        // eachPinpadOfferedOpensItsOwnCardScreen: 1, 5, 0 and 00 append up to 15000 cents.
        for (int key : new int[]{R.id.unoButton, R.id.cincoButton, R.id.ceroButton, R.id.dobleCeroButton}) {
            pago.findViewById(key).performClick();
        }
        // Accept opens the pin pad chooser; item 0 of its list starts
        // ConfirmacionTransaccionTarjetaActivity, matching the order checked in
        // eachPinpadOfferedOpensItsOwnCardScreen.
        pago.findViewById(R.id.aceptarButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The card is presented before the charge screen even opens, so it is already waiting when
        // the screen asks the reader for it.
        StandInReader.presentCard(card);
        ConfirmacionTransaccionTarjetaActivity screen = open(ConfirmacionTransaccionTarjetaActivity.class,
                shadowOf(pago).getNextStartedActivity());
        // The user grants the Bluetooth permissions the screen asks for.
        screen.onRequestPermissionsResult(909, shadowOf(screen).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // A one-element array lets the lambda below store the list it finds, since locals captured
        // by a lambda must be effectively final.
        ListView[] lectores = new ListView[1];
        // The fragments are scanned again on every poll because the reader dialog may not exist
        // yet; the wait passes only when its list holds the single device set in reader().
        ScreenTestSupport.waitUntil(() -> {
            for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof AvailableReadersDialog && ((AvailableReadersDialog) fragment).getDialog() != null) {
                    lectores[0] = ((AvailableReadersDialog) fragment).getDialog().findViewById(R.id.available_readers_list);
                }
            }
            return lectores[0] != null && lectores[0].getAdapter().getCount() == 1;
        });
        if (salir) {
            // The last controller is this charge screen; pausing and resuming it while the reader
            // list shows is the leave-and-return case, and the list found before is still clicked
            // after it.
            screens.get(screens.size() - 1).pause().resume();
        }
        lectores[0].performItemClick(null, 0, 0);
        // resultadoView shows once the charge has an outcome, approved or not; resultado then
        // reads its title and explanation.
        View resultado = screen.findViewById(R.id.resultadoView);
        ScreenTestSupport.waitUntil(() -> resultado.getVisibility() == View.VISIBLE);
        return screen;
    }

    @Test
    public void eachPinpadOfferedOpensItsOwnCardScreen() throws Exception {
        PagoActivity pago = open(PagoActivity.class, loginSmart(LoginSmartActivity.ACTIVIDAD_TARJETA));
        Class<?>[] pantallas = {ConfirmacionTransaccionTarjetaActivity.class, ConfirmTransaccionTarjetaActivity.class,
                ConfirmSpireTransactionActivity.class, ConfirmacionTransaccionZalvonexActivity.class};
        // Index i of pantallas matches item i of the pin pad list; each pass types a single 1 and
        // the valor extra is 0.01 every time, so accepting leaves the keypad at zero for the next
        // pass.
        for (int i = 0; i < pantallas.length; i++) {
            pago.findViewById(R.id.unoButton).performClick();
            pago.findViewById(R.id.aceptarButton).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, i, i);
            Intent intent = shadowOf(pago).getNextStartedActivity();
            assertEquals(pantallas[i].getName(), intent.getComponent().getClassName());
            // valor is a Double extra, so the expected 0.01 is boxed and compared with equals.
            assertEquals(0.01, intent.getSerializableExtra("valor"));
        }
    }

    /** The customer draws one stroke on the signature pad. */
    private static void firmar(FirmaActivity firma) {
        // A down, move and up over 100 ms with moving coordinates make one stroke, so the pad
        // holds a signature the save button accepts; without it the ticket is refused as
        // unsignedTicketIsRefused shows.
        View pad = firma.findViewById(R.id.signature_pad);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 90, 50, 0));
    }

    /**
     * Joins title and explanation as "title: explanation", the form every charge-outcome assertion
     * compares, e.g. "Error: Fondos insuficientes".
     */
    private static String resultado(ConfirmacionTransaccionTarjetaActivity screen) {
        return text(screen.findViewById(R.id.tituloResultadoTextView)) + ": "
                + text(screen.findViewById(R.id.explicacionResultadoTextView));
    }

    @Test
    public void cardSaleTheGatewayAuthorisesIsPendingCollection() throws Exception {
        Intent next = loginSmart(LoginSmartActivity.ACTIVIDAD_TARJETA);
        assertEquals(PagoActivity.class.getName(), next.getComponent().getClassName());
        PagoActivity pago = open(PagoActivity.class, next);

        ConfirmacionTransaccionTarjetaActivity screen = cobrar(pago, chip("4111111111111111"));
        assertEquals("Cobro Autorizado: Por favor retira la tarjeta", resultado(screen));

        // After 3 seconds the customer signs and gets the receipt by e-mail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The charge screen starts FirmaActivity on its own once the looper time has passed; its
        // intent is opened here.
        FirmaActivity firma = open(FirmaActivity.class, shadowOf(screen).getNextStartedActivity());
        Respuestas respuestas = new Respuestas();
        EventBus.getDefault().register(respuestas);
        ((EditText) firma.findViewById(R.id.correoEditText)).setText("juan@correo.example");
        firmar(firma);
        firma.findViewById(R.id.save_button).performClick();
        // Element 0 being a TicketResponseEvent rather than a FailureResponseEvent shows the
        // receipt request succeeded.
        ScreenTestSupport.waitUntil(() -> !respuestas.llegadas.isEmpty());
        EventBus.getDefault().unregister(respuestas);
        assertTrue(respuestas.llegadas.get(0) instanceof TicketResponseEvent);

        // The authorised charge must appear on the pending-collection balance; the label is
        // compared with 150.0 formatted by the same CURRENCY_FORMAT.
        shadowOf(pago).clickMenuItem(R.id.saldoItem);
        ConsultaSaldoPorCobrarActivity saldo = open(ConsultaSaldoPorCobrarActivity.class, shadowOf(pago).getNextStartedActivity());
        TextView monto = saldo.findViewById(R.id.montoLabel);
        ScreenTestSupport.waitUntil(() -> Constants.CURRENCY_FORMAT.format(150.0).equals(text(monto)));
    }

    @Test
    public void cardInItsExpiryMonthIsCharged() {
        PagoActivity pago = open(PagoActivity.class, loginSmart(LoginSmartActivity.ACTIVIDAD_TARJETA));
        Map<Parameter, Object> card = chip("4111111111111111");
        // Sets the expiry to the current year and month in yyMM, so the card expires this month
        // and must still be charged.
        card.put(Parameter.CardExpDate, new SimpleDateFormat("yyMM").format(new Date()));

        assertEquals("Cobro Autorizado: Por favor retira la tarjeta", resultado(cobrar(pago, card)));
    }

    @Test
    public void cardSaleGoesOnWhenTheUserLeavesAndReturnsWhileChoosingTheReader() {
        PagoActivity pago = open(PagoActivity.class, loginSmart(LoginSmartActivity.ACTIVIDAD_TARJETA));

        // salir pauses and resumes the charge screen while its reader list is open; the outcome
        // must match a plain sale.
        assertEquals("Cobro Autorizado: Por favor retira la tarjeta", resultado(cobrar(pago, chip("4111111111111111"), true)));
    }

    @Test
    public void unsignedTicketIsRefused() {
        // A successful sale is saved directly so FirmaActivity finds it through the referencia
        // extra without running a charge.
        OperacionTarjetaCredito venta = new OperacionTarjetaCredito();
        venta.referencia = "ref-firma-1";
        venta.cuenta = "4111111111111111";
        venta.tarjetahabiente = "JUAN PEREZ";
        venta.monto = 150.0;
        venta.fecha = new Date();
        venta.estado = OperacionTarjetaCredito.Estado.EXITOSA.ordinal();
        venta.save();
        FirmaActivity firma = open(FirmaActivity.class, new Intent(RuntimeEnvironment.getApplication(), FirmaActivity.class)
                .putExtra("referencia", "ref-firma-1"));
        ((EditText) firma.findViewById(R.id.correoEditText)).setText("juan@correo.example");
        // Saving with an e-mail but nothing drawn on the pad must show the incomplete-fields toast
        // and keep the screen open.
        firma.findViewById(R.id.save_button).performClick();

        assertEquals("Por favor complete todos los campos.", ShadowToast.getTextOfLatestToast());
        assertTrue(!firma.isFinishing());
    }

    @Test
    public void cardSaleTheGatewayDeniesShowsWhyAndIsListedAsAnError() {
        PagoActivity pago = open(PagoActivity.class, loginSmart(LoginSmartActivity.ACTIVIDAD_TARJETA));

        ConfirmacionTransaccionTarjetaActivity screen = cobrar(pago, chip("4000000000000002"));
        // With this PAN the gateway denies the charge, and the screen shows the gateway's reason
        // after "Error".
        assertEquals("Error: Fondos insuficientes", resultado(screen));

        shadowOf(pago).clickMenuItem(R.id.operacionesItem);
        OperacionesTarjetaActivity operaciones = open(OperacionesTarjetaActivity.class, shadowOf(pago).getNextStartedActivity());
        // The list must hold just this one sale, and its status label must read the ERROR state's
        // toString().
        ListView lista = operaciones.findViewById(R.id.list_view);
        assertEquals(1, lista.getAdapter().getCount());
        assertEquals(OperacionTarjetaCredito.Estado.ERROR.toString(),
                text(lista.getAdapter().getView(0, null, lista).findViewById(R.id.estadoLabel)));
    }

    @Test
    public void authorisedSaleTheCardFailsToCompleteIsReversed() {
        PagoActivity pago = open(PagoActivity.class, loginSmart(LoginSmartActivity.ACTIVIDAD_TARJETA));
        Map<Parameter, Object> card = chip("5413330012345678");
        // With ErrorCode set the card read reports a failure; the screen must end on "Cobro no
        // aprobado" and the stored sale in REVERSO.
        card.put(Parameter.ErrorCode, ErrorCode.Unknown);

        ConfirmacionTransaccionTarjetaActivity screen = cobrar(pago, card);
        // cobrar returns as soon as resultadoView shows, so the text is polled until it reaches
        // this final message before the stored state is read.
        ScreenTestSupport.waitUntil(() -> resultado(screen).equals("Error: Cobro no aprobado"));
        assertEquals(OperacionTarjetaCredito.Estado.REVERSO.ordinal(), OperacionTarjetaCredito.findAll().get(0).estado);
    }

    @Test
    public void loginInitialisesTheTerminalKeys() {
        loginSmart(LoginSmartActivity.ACTIVIDAD_TAE);
        SharedPreferences sesion = RuntimeEnvironment.getApplication()
                .getSharedPreferences("scorpion_smart", Context.MODE_PRIVATE);
        // The key may land in the scorpion_smart preferences after the login screen has finished,
        // so the test polls until it holds exactly 32 digits.
        ScreenTestSupport.waitUntil(() -> sesion.getString(SmartConstants.K_LAST_SERVER_KEY, "").matches("\\d{32}"));
    }

    @Test
    public void wrongPasswordIsRefusedWithTheGatewaysMessage() {
        LoginSmartActivity login = open(LoginSmartActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginSmartActivity.class));
        ((EditText) login.findViewById(R.id.clientEditText)).setText("C100");
        ((EditText) login.findViewById(R.id.usuarioEditText)).setText("tienda1001");
        ((EditText) login.findViewById(R.id.usuarioEditContrasenia)).setText("otra");
        login.findViewById(R.id.aceptarButton).performClick();

        // waitForDialogMessage returns the text of the dialog the refused login raises, which must
        // carry the gateway's wording.
        assertEquals("Usuario o contrasena no valida", ScreenTestSupport.waitForDialogMessage());
        assertTrue(!login.isFinishing());
        assertTrue(!login.apiSmart.isSessionOpen());
    }

    @Test
    public void closingTheSessionLeftOpenLetsTheUserLogInAgain() {
        // A login as 1001 through ScreenTestSupport opens no terminal session for tienda1001, so
        // closing one first must be refused with the gateway's message.
        ScreenTestSupport.login("1001", "1234");
        cerrarSesion("Error al cerrar sesión: El usuario no tiene una sesion abierta");

        loginSmart(LoginSmartActivity.ACTIVIDAD_TAE);
        // The session is left open (no logout), as on another device: the login screen closes it.
        cerrarSesion("Sesión Cerrada");
        // After the close succeeds the same user can log in again; loginSmart's wait for the login
        // screen to finish proves it.
        loginSmart(LoginSmartActivity.ACTIVIDAD_TAE);
    }

    private static void cerrarSesion(String aviso) {
        // Only the user field is filled before closing; the toast is polled until it equals aviso,
        // so any other message makes waitUntil fail.
        LoginSmartActivity login = open(LoginSmartActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginSmartActivity.class));
        ((EditText) login.findViewById(R.id.usuarioEditText)).setText("tienda1001");
        login.findViewById(R.id.cerrarSesionButton).performClick();
        ScreenTestSupport.waitUntil(() -> aviso.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logoutFromTheMenuClosesTheSessionSoTheUserCanLogInAgain() {
        TiempoAireActivity screen = open(TiempoAireActivity.class, loginSmart(LoginSmartActivity.ACTIVIDAD_TAE));

        // The menu logout finishes the screen and closes the API session at once; loginSmart
        // reaching TiempoAireActivity afterwards shows the backend took a fresh login.
        shadowOf(screen).clickMenuItem(R.id.cerrarSesionItem);
        assertTrue(screen.isFinishing());
        assertTrue(!screen.apiSmart.isSessionOpen());
        assertEquals(TiempoAireActivity.class.getName(), loginSmart(LoginSmartActivity.ACTIVIDAD_TAE).getComponent().getClassName());
    }
}
