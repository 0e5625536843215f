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
import mx.welrivex.scorpion.ScorpionApplication;
import mx.welrivex.scorpion.activities.ScreenTestSupport;
import mx.welrivex.scorpion.model.tarjetaCredito.OperacionTarjetaCredito;
import mx.welrivex.scorpion.smart.api.events.AutenticacionRequestEvent;
import mx.welrivex.scorpion.smart.api.events.AutenticacionResponseEvent;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A chip sale on the Spire pin pad from its screen: the pin pad chosen in the screen's list, the
 * card read through the andbt service, the sale authorised by the backend stand-in and the pin pad
 * completing it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScorpionApplication.class)
public class ConfirmSpireTransactionActivityTest {

    public static class SmartLogin {
        volatile boolean done;

        @Subscribe
        public void on(AutenticacionResponseEvent event) {
            done = true;
        }
    }

    @BeforeClass
    public static void backend() {
        ScreenTestSupport.startBackend();
    }

    @After
    public void release() throws IllegalAccessException {
        SpirePinPadProvider.destroyProvider();
        ScreenTestSupport.releaseApplication();
    }

    @Test
    public void chipSaleIsAuthorisedByTheHostAndCompletedOnThePinPad() {
        SmartLogin login = new SmartLogin();
        EventBus.getDefault().register(login);
        new BusProvider().post(new AutenticacionRequestEvent("", "AppM_C100", "POS01", "tienda1001", "secreto1"));
        ScreenTestSupport.waitUntil(() -> login.done);
        EventBus.getDefault().unregister(login);

        SpirePinPad pinPad = new SpirePinPad().bindInto(RuntimeEnvironment.getApplication());
        pinPad.card.put("5A00", "4111111111111111");
        pinPad.card.put("5F24", "301231");
        pinPad.card.put("9F26", "1122334455667788");
        pinPad.card.put("D700", "ENCTRACK\u001fFFFF9876543210E00001");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The pin pad's keys were initialised earlier today.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong("SPIRE_KEYS_INITIALIZATION", System.currentTimeMillis()).commit();

        // As the charge keypad opens the card screens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmSpireTransactionActivity.class)
                .putExtra("valor", Double.valueOf(150.5)).putExtra("descripcion", "Venta").putExtra("tablet", false);
        ConfirmSpireTransactionActivity activity = Robolectric.buildActivity(ConfirmSpireTransactionActivity.class, intent).setup().get();

        ScreenTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog pinPads = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, pinPads.getListView().getAdapter().getCount());
        pinPads.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TextView titulo = activity.findViewById(R.id.tituloResultadoTextView);
        ScreenTestSupport.waitUntil(() -> "Cobro Autorizado".contentEquals(titulo.getText()));

        assertTrue(pinPad.received.get(1), pinPad.received.get(1).startsWith("410" + "2\u001c00\u001c000000015050\u001c"));
        OperacionTarjetaCredito operacion = OperacionTarjetaCredito.findLastSuccessful();
        assertEquals("4111111111111111", operacion.cuenta);
        assertTrue(operacion.autorizacion, operacion.autorizacion.matches("\\d{6}"));
    }
}
