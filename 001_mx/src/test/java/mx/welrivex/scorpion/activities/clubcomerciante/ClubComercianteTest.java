package mx.welrivex.scorpion.activities.clubcomerciante;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import mx.welrivex.scorpion.Constants;
import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.ScorpionApplication;
import mx.welrivex.scorpion.activities.BaseActivity;
import mx.welrivex.scorpion.activities.ScreenTestSupport;
import mx.welrivex.scorpion.activities.clubcomerciante.catalogoPesos.CatalogoPesosLealtadActivity;
import mx.welrivex.scorpion.activities.clubcomerciante.compragana.CompraYGanaActivity;
import mx.welrivex.scorpion.activities.clubcomerciante.pesos.PuntosLealtadActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Club screens of a logged-in client (1001: purchases of 12000 at 2.5% and 4800 at 1.5%, two
 * buy-and-win articles bought).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScorpionApplication.class)
public class ClubComercianteTest {

    @BeforeClass
    public static void backend() {
        ScreenTestSupport.startBackend();
    }

    @After
    public void release() throws IllegalAccessException {
        ScreenTestSupport.releaseApplication();
    }

    @Test
    public void pointsScreenAddsUpTheLoyaltyPesosOfEachSupplier() {
        ScreenTestSupport.login("1001", "1234");
        PuntosLealtadActivity activity = Robolectric.buildActivity(PuntosLealtadActivity.class).setup().get();
        TextView suma = activity.findViewById(R.id.suma2Label);
        String esperado = Constants.CURRENCY_FORMAT.format(300.0 + 72.0);
        ScreenTestSupport.waitUntil(() -> esperado.equals(suma.getText().toString()));
    }

    @Test
    public void buyAndWinShowsTheArticlesTheClientBought() {
        ScreenTestSupport.login("1001", "1234");
        CompraYGanaActivity activity = Robolectric.buildActivity(CompraYGanaActivity.class).setup().get();
        TextView comprados = activity.findViewById(R.id.textNoProductosComprados);
        ScreenTestSupport.waitUntil(() -> "2".equals(comprados.getText().toString()));
    }

    @Test
    public void requestingACatalogueItemSpendsItsValueFromTheClientsPesos() {
        ScreenTestSupport.login("1001", "1234");
        CatalogoPesosLealtadActivity activity = Robolectric.buildActivity(CatalogoPesosLealtadActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        ScreenTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        // Row 1 (after the header) is the first item, the 150-peso one.
        list.getAdapter().getView(1, null, list).findViewById(R.id.actionButton).performClick();
        assertEquals("Solicitud Procesada", ScreenTestSupport.waitForDialogTitle());

        ScreenTestSupport.login("1001", "1234");
        BaseActivity screen = Robolectric.buildActivity(PuntosLealtadActivity.class).setup().get();
        assertEquals(372.0 - 150.0, ScreenTestSupport.api(screen).account.saldoPuntos, 0.001);
    }
}
