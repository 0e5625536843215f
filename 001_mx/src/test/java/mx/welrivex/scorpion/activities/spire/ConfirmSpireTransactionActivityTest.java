package mx.welrivex.scorpion.activities.spire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.pinpadspire.api.SpirePinPad;
import com.android.pinpadspire.api.SpirePinPadProvider;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.activities.ScreenTestSupport;
import mx.welrivex.scorpion.model.tarjetaCredito.OperacionTarjetaCredito;
import mx.welrivex.scorpion.smart.api.events.AutenticacionRequestEvent;
import mx.welrivex.scorpion.smart.api.events.AutenticacionResponseEvent;
import mx.welrivex.scorpion.smart.api.events.VentaRequestEvent;
import mx.welrivex.util.otto.BusProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A chip sale on the Spire pin pad from its screen: the pin pad chosen in the screen's list, the
 * card read through the andbt service, the sale sent to the backend stand-in and its answer passed
 * to the pin pad, which completes or declines it.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmSpireTransactionActivityTest {

    public static class SmartLogin {
        volatile boolean done;

        @Subscribe
        public void on(AutenticacionResponseEvent event) {
            done = true;
        }
    }

    final SpirePinPad pinPad = new SpirePinPad();
    ConfirmSpireTransactionActivity activity;

    @BeforeClass
    public static void backend() {
        ScreenTestSupport.startBackend();
    }

    @After
    public void release() throws IllegalAccessException {
        SpirePinPadProvider.getProviderInstance(activity, activity).releaseConnection();
        SpirePinPadProvider.destroyProvider();
        ScreenTestSupport.releaseApplication();
    }

    static void smartLogin() {
        SmartLogin login = new SmartLogin();
        EventBus.getDefault().register(login);
        new BusProvider().post(new AutenticacionRequestEvent("", "AppM_C100", "POS01", "tienda1001", "secreto1"));
        ScreenTestSupport.waitUntil(() -> login.done);
        EventBus.getDefault().unregister(login);
    }

    /** Opens the screen for 150.17 as the charge keypad opens the card screens, and picks the pin pad. */
    TextView charge() {
        pinPad.bindInto(RuntimeEnvironment.getApplication());
        pinPad.card.put("5A00", "4111111111111111");
        pinPad.card.put("5F24", "301231");
        pinPad.card.put("9F26", "1122334455667788");
        pinPad.card.put("D700", "ENCTRACK\u001fFFFF9876543210E00001");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The pin pad's keys were initialised earlier today.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong("SPIRE_KEYS_INITIALIZATION", System.currentTimeMillis()).commit();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmSpireTransactionActivity.class)
                .putExtra("valor", Double.valueOf(15017 / 100.0)).putExtra("descripcion", "Venta").putExtra("tablet", false);
        activity = Robolectric.buildActivity(ConfirmSpireTransactionActivity.class, intent).setup().get();

        ScreenTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog pinPads = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, pinPads.getListView().getAdapter().getCount());
        pinPads.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return activity.findViewById(R.id.tituloResultadoTextView);
    }

    String explicacion() {
        return ((TextView) activity.findViewById(R.id.explicacionResultadoTextView)).getText().toString();
    }

    public static class Sales {
        final List<String> montos = new ArrayList<>();

        @Subscribe
        public void on(VentaRequestEvent event) {
            montos.add(event.monto);
        }
    }

    @Test
    public void chipSaleIsAuthorisedByTheHostAndCompletedOnThePinPad() {
        smartLogin();
        Sales sales = new Sales();
        EventBus.getDefault().register(sales);
        TextView titulo = charge();
        ScreenTestSupport.waitUntil(() -> "Cobro Autorizado".contentEquals(titulo.getText()));
        EventBus.getDefault().unregister(sales);

        // The pin pad and the host get the same amount.
        assertTrue(pinPad.received.get(1), pinPad.received.get(1).startsWith("410" + "2\u001c00\u001c000000015017\u001c"));
        assertEquals(List.of("000000015017"), sales.montos);
        OperacionTarjetaCredito operacion = OperacionTarjetaCredito.findLastSuccessful();
        assertEquals("4111111111111111", operacion.cuenta);
        assertTrue(operacion.autorizacion, operacion.autorizacion.matches("\\d{6}"));
    }

    /** Without a smart session the host refuses the sale (02): the pin pad declines it and the screen shows the host's reason. */
    @Test
    public void saleRefusedByTheHostIsDeclinedOnThePinPad() {
        TextView titulo = charge();
        ScreenTestSupport.waitUntil(() -> "1 - DECLINED".contentEquals(titulo.getText()));
        assertEquals("Sesion no iniciada", explicacion());
        assertTrue(pinPad.received.contains("4610\u001c2\u001c2\u001c02"));
    }

    /** The pin pad ends the sale itself (card removed, reason 14): its reason is shown. */
    @Test
    public void saleTerminatedByThePinPadShowsItsReason() {
        pinPad.answerToStart = "48114";
        TextView titulo = charge();
        ScreenTestSupport.waitUntil(() -> "Error".contentEquals(titulo.getText()));
        assertEquals("Card Removed", explicacion());
    }

    /** A message the terminal does not know ends the sale with no result: the screen shows an error. */
    @Test
    public void unknownPinPadMessageEndsTheSaleWithAnError() {
        pinPad.answerToStart = "991";
        TextView titulo = charge();
        ScreenTestSupport.waitUntil(() -> "Error".contentEquals(titulo.getText()));
        assertEquals("Transaccion concluida inesperadamente", explicacion());
    }
}
