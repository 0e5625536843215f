/*
 * Robolectric tests of the main screen in a landscape tablet configuration, where home and a
 * detail pane (item_detail_container) appear side by side. A backend is started once for the
 * class. Each test logs in through ScreenTestSupport, builds MainActivity with start(), then polls
 * with waitUntil because the pane fills asynchronously. The controller kept by start() is what
 * release() uses to pause and destroy the activity before the application is released, so every
 * test calls start() first.
 */
package mx.welrivex.scorpion.activities.main;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.facebook.drawee.view.SimpleDraweeView;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.activities.MainActivity;
import mx.welrivex.scorpion.activities.ScreenTestSupport;
import mx.welrivex.scorpion.activities.TextActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The main screen on a tablet: home in one pane, the promotion images and the screens it opens in the other. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class MainTabletScreensTest {

    @BeforeClass
    public static void backend() {
        ScreenTestSupport.startBackend();
    }

    /**
     * Set by start() and read in release(); it holds only the current test's activity.
     */
    private ActivityController<MainActivity> controller;

    /**
     * The main screen leaves the bus when it pauses; the one of a previous test is paused here, so
     * it does not also take the fragments the next test's home posts to the detail pane.
     */
    @After
    public void release() throws IllegalAccessException {
        controller.pause().stop().destroy();
        ScreenTestSupport.releaseApplication();
    }

    private MainActivity start() {
        // setup() takes the activity through create, start and resume, so it is showing when
        // returned.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    @Test
    public void detailPaneShowsTheTabletImagesAndInformationOpensThePrivacyNotice() {
        ScreenTestSupport.login("1001", "1234");
        MainActivity main = start();
        ListView imagenes = main.findViewById(R.id.item_detail_container).findViewById(R.id.list_view);
        // The pane's list fills only after the promotion images arrive; exactly one is expected
        // for this login.
        ScreenTestSupport.waitUntil(() -> imagenes.getAdapter().getCount() == 1);
        SimpleDraweeView imagen = imagenes.getAdapter().getView(0, null, imagenes).findViewById(R.id.promocionImageView);
        // The Fresco controller's string form includes the image URI, so this confirms the tablet
        // image endpoint was requested.
        assertTrue(String.valueOf(imagen.getController()).contains("/api/imagen/imagenTablet/11,"));

        MainScreensTest.tapTile(main, "Información");
        // The information screen opens in the detail pane, so its button exists only once that
        // fragment is attached.
        ScreenTestSupport.waitUntil(() -> main.findViewById(R.id.avisoButton) != null);
        main.findViewById(R.id.avisoButton).performClick();
        // The notice screen is built from the very intent the main screen started, extras
        // included.
        Intent aviso = MainScreensTest.started(main, TextActivity.class);
        TextActivity texto = Robolectric.buildActivity(TextActivity.class, aviso).setup().get();
        assertTrue(MainScreensTest.texts(texto.findViewById(android.R.id.content)).stream()
                .anyMatch(t -> t.startsWith("Aviso de privacidad")));
    }

    @Test
    public void offersTileShowsTheFlyerInTheDetailPane() {
        ScreenTestSupport.login("1001", "1234");
        MainActivity main = start();
        MainScreensTest.tapTile(main, "Ofertas");
        // Polls the URIs of the detail pane's images until one is the flyer's.
        ScreenTestSupport.waitUntil(() -> MainScreensTest.imagenes(main.findViewById(R.id.item_detail_container)).stream()
                .anyMatch(i -> i.contains("/api/imagen/volante/71,")));
    }
}
