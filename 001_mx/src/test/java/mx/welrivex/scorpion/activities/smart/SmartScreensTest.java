package mx.welrivex.scorpion.activities.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import mx.welrivex.scorpion.Constants;
import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.ScorpionApplication;
import mx.welrivex.scorpion.activities.ScreenTestSupport;
import mx.welrivex.scorpion.activities.smart.tarjetacredito.ConfirmacionTransaccionTarjetaActivity;
import mx.welrivex.scorpion.activities.smart.tarjetacredito.ConsultaSaldoPorCobrarActivity;
import mx.welrivex.scorpion.activities.smart.tarjetacredito.PagoActivity;
import mx.welrivex.scorpion.activities.smart.tiempoAire.ConfirmacionTiempoAireActivity;
import mx.welrivex.scorpion.activities.smart.tiempoAire.ConsultaSaldoActivity;
import mx.welrivex.scorpion.activities.smart.tiempoAire.TiempoAireActivity;
import mx.welrivex.scorpion.holders.tiempoAire.CompaniaSectionHolder;
import mx.welrivex.scorpion.holders.tiempoAire.MontoSectionHolder;
import mx.welrivex.scorpion.model.tarjetaCredito.OperacionTarjetaCredito;
import mx.welrivex.scorpion.smart.roam.dialog.AvailableReadersDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The Smart terminal screens against the backend stand-in (client C100, user tienda1001) and the
 * card-reader stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScorpionApplication.class)
public class SmartScreensTest {

    @BeforeClass
    public static void backend() {
        ScreenTestSupport.startBackend();
    }

    public static class Spy {
        @org.greenrobot.eventbus.Subscribe
        public void on(mx.welrivex.scorpion.smart.api.events.SmartResponseEvent e) {
            System.err.println("SPY " + e.getClass().getSimpleName() + " " + e.codigo + " " + (e.wsMessage != null && e.wsMessage.header != null ? e.wsMessage.header.respMessage : ""));
        }
    }

    @Before
    public void reader() {
        org.greenrobot.eventbus.EventBus.getDefault().register(new Spy());
        StandInReader.reset();
        StandInReader.setDevices(Collections.singletonList(new Device("RP750x-0001", "00:11:22:33:44:55")));
    }

    /** The monitor allows one session per user: a test that did not log out leaves none behind. */
    @After
    public void release() throws Exception {
        ScreenTestSupport.releaseApplication();
        HttpURLConnection connection = (HttpURLConnection) new URL(
                "http://127.0.0.1:" + ScreenTestSupport.server.port() + "/api/sesionsmart/logout").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write("userId=tienda1001".getBytes(StandardCharsets.UTF_8));
        }
        connection.getResponseCode();
        connection.disconnect();
    }

    /** Logs in on the terminal login as the main screen opens it; gives the screen it opens next. */
    private static Intent loginSmart(int actividad) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginSmartActivity.class)
                .putExtra("actividad", actividad);
        LoginSmartActivity login = Robolectric.buildActivity(LoginSmartActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.clientEditText)).setText("C100");
        ((EditText) login.findViewById(R.id.usuarioEditText)).setText("tienda1001");
        ((EditText) login.findViewById(R.id.usuarioEditContrasenia)).setText("secreto1");
        login.findViewById(R.id.aceptarButton).performClick();
        ScreenTestSupport.waitUntil(login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /** The airtime balance as the balance screen (menu "saldo") shows it. */
    private static double saldoTiempoAire(TiempoAireActivity screen) throws Exception {
        shadowOf(screen).clickMenuItem(R.id.saldoItem);
        ConsultaSaldoActivity saldo = Robolectric.buildActivity(ConsultaSaldoActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        TextView monto = saldo.findViewById(R.id.montoLabel);
        ScreenTestSupport.waitUntil(() -> text(monto).startsWith("$"));
        return Constants.CURRENCY_FORMAT.parse(text(monto)).doubleValue();
    }

    /** The first row of the list nested in the section row whose holder is of the given type (null: none yet). */
    private static View firstItemOf(RecyclerView sections, Class<?> holderType) {
        for (int i = 0; i < sections.getChildCount(); i++) {
            View row = sections.getChildAt(i);
            if (holderType.isInstance(sections.getChildViewHolder(row))) {
                return ((RecyclerView) row.findViewById(R.id.recyclerView)).getChildAt(0);
            }
        }
        return null;
    }

    @Test
    public void airtimeSaleToAPhoneLowersTheTerminalsBalance() throws Exception {
        Intent next = loginSmart(LoginSmartActivity.ACTIVIDAD_TAE);
        assertEquals(TiempoAireActivity.class.getName(), next.getComponent().getClassName());
        TiempoAireActivity screen = Robolectric.buildActivity(TiempoAireActivity.class, next).setup().get();
        double antes = saldoTiempoAire(screen);

        RecyclerView sections = screen.findViewById(R.id.recyclerView);
        ScreenTestSupport.waitUntil(() -> firstItemOf(sections, CompaniaSectionHolder.class) != null);
        firstItemOf(sections, CompaniaSectionHolder.class).performClick();
        ScreenTestSupport.waitUntil(() -> firstItemOf(sections, MontoSectionHolder.class) != null);
        // Telcel's first amount: $10.
        firstItemOf(sections, MontoSectionHolder.class).performClick();
        sections.scrollToPosition(sections.getAdapter().getItemCount() - 1);
        ScreenTestSupport.waitUntil(() -> sections.findViewById(R.id.telefono1EditText) != null);
        ((EditText) sections.findViewById(R.id.telefonoEditText)).setText("5512345678");
        ((EditText) sections.findViewById(R.id.telefono1EditText)).setText("5512345678");
        sections.findViewById(R.id.aceptarButton).performClick();

        ConfirmacionTiempoAireActivity confirmacion = Robolectric.buildActivity(ConfirmacionTiempoAireActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        confirmacion.findViewById(R.id.aceptarButton).performClick();
        View aprobada = confirmacion.findViewById(R.id.transaccionView);
        ScreenTestSupport.waitUntil(() -> aprobada.getVisibility() == View.VISIBLE);

        assertEquals(antes - 10, saldoTiempoAire(screen), 0.001);
    }
}
