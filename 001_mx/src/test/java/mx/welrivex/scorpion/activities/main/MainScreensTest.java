/*
 * Tests the main screen of a logged-in client and the screens it opens, with Robolectric against
 * the local backend server started once per class. Each test logs in, builds MainActivity, and
 * drives it the way a user would: bottom navigation, home tiles, the drawer and list rows. It then
 * waits on the main looper until the backend's answers appear. Started screens are found with
 * started, which skips unrelated intents, and are built from the captured intent to check their
 * content. The recursive helpers texts and imagenes collect what laid-out views show. The server's
 * navigation log confirms that visits were recorded.
 */
package mx.welrivex.scorpion.activities.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import androidx.core.graphics.ColorUtils;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.activities.MainActivity;
import mx.welrivex.scorpion.activities.PdfActivity;
import mx.welrivex.scorpion.activities.ScreenTestSupport;
import mx.welrivex.scorpion.activities.actualizarDatos.ActualizarDatosActivity;
import mx.welrivex.scorpion.activities.mensajes.MensajeActivity;
import mx.welrivex.scorpion.activities.mensajes.MensajesActivity;
import mx.welrivex.scorpion.activities.ofertas.OfertasActivity;
import mx.welrivex.scorpion.activities.sucursal.SucursalActivity;
import mx.welrivex.scorpion.activities.tiras.TiraActivity;
import mx.welrivex.scorpion.model.Mensaje;
import mx.welrivex.scorpion.model.Sucursal;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen of a logged-in client and the screens it opens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

    @BeforeClass
    public static void backend() {
        ScreenTestSupport.startBackend();
    }

    @After
    public void release() throws IllegalAccessException {
        ScreenTestSupport.releaseApplication();
    }

    /** Texts of every TextView under a view. */
    public static List<String> texts(View view) {
        // Depth-first collection of the texts in drawing order. Only views currently laid out are
        // included, so rows of a list that are out of view are missing.
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(String.valueOf(((TextView) view).getText()));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void messagesListShowsTheClientsMessagesAndATapOpensOneMarkedReadWithItsImage() {
        ScreenTestSupport.login("1001", "1234");
        MensajesActivity activity = Robolectric.buildActivity(MensajesActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        // The list fills once the backend answers. Only then is the second subject checked.
        ScreenTestSupport.waitUntil(() -> texts(list).contains("Bienvenido"));
        assertTrue(texts(list).contains("Clientes ORO"));

        // Rows that are not messages, such as headers, have no MensajeHolder tag. The loop looks
        // for the first message row carrying the subject; if there is none, getChildAt gives null
        // and the test fails with an exception.
        int position = 0;
        while (!(list.getChildAt(position).getTag() instanceof mx.welrivex.scorpion.holders.MensajeHolder)
                || !texts(list.getChildAt(position)).contains("Clientes ORO")) {
            position++;
        }
        // performItemClick runs the list's item listener with this row and position; the id 0 is
        // not used by the assertions below.
        list.performItemClick(list.getChildAt(position), position, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MensajeActivity.class.getName(), started.getComponent().getClassName());
        Mensaje mensaje = started.getParcelableExtra("mensaje");
        // The message in the extra is already marked as read when the detail screen is started.
        assertTrue(mensaje.leido);
        assertMessageImageShown(started);
    }

    /** Opens the message screen as the intent asks and waits for the message's image (Picasso). */
    public static void assertMessageImageShown(Intent intent) {
        MensajeActivity screen = Robolectric.buildActivity(MensajeActivity.class, intent).setup().get();
        // The image lives in the view of the first fragment the message screen adds.
        ImageView image = screen.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.mensajeImageView);
        // Picasso batches its completions for 200 ms of the (Robolectric) clock.
        ScreenTestSupport.waitUntil(() -> {
            // Advancing the Robolectric clock by 250 ms, more than Picasso's 200 ms batch, lets
            // its queued completions run on each round.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return image.getDrawable() != null;
        });
    }

    @Test
    public void bottomNavigationOpensTheBranchesAndTheProfileOfTheClient() {
        ScreenTestSupport.login("1001", "1234");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);

        navigation.setSelectedItemId(R.id.navigation_tiendas);
        // The branch list is in place once a branch name shows in the content area; the profile
        // check below waits the same way for the client's name.
        ScreenTestSupport.waitUntil(() -> texts(activity.findViewById(R.id.contentFragment)).stream().anyMatch(t -> t.contains("Centro")));

        navigation.setSelectedItemId(R.id.navigation_perfil);
        ScreenTestSupport.waitUntil(() -> texts(activity.findViewById(R.id.contentFragment)).stream().anyMatch(t -> t.contains("Rosa")));
    }

    /** Waits for the activity to start a screen of this class (other intents, such as permission requests, are passed over). */
    static Intent started(android.app.Activity activity, Class<?> type) {
        // Every intent taken before the match is removed from the queue and lost. The first match
        // ends the wait, and any later intents stay queued.
        Intent[] found = new Intent[1];
        ScreenTestSupport.waitUntil(() -> {
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Taps the home tile with this title, as the user does. */
    static void tapTile(MainActivity activity, String titulo) {
        // Scrolls to each position in turn and idles the looper once, since the condition is true
        // on the first check. It then lays the grid out at a fixed 480 by 800, so the holder for
        // that position is bound before it is looked up; findViewHolderForAdapterPosition gives
        // null for a position that is not laid out.
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        for (int position = 0; position < grid.getAdapter().getItemCount(); position++) {
            grid.scrollToPosition(position);
            ScreenTestSupport.waitUntil(() -> true);
            grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 480, 800);
            RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
            // Tiles are matched on their full title text and tapped through their own click
            // listener, as a user tap would be.
            if (holder != null && texts(holder.itemView).contains(titulo)) {
                holder.itemView.performClick();
                return;
            }
        }
        throw new AssertionError("no tile " + titulo);
    }

    @Test
    public void offersTileOpensTheFlyerWhosePdfIsDownloadedAndShown() throws Exception {
        ScreenTestSupport.login("1001", "1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapTile(main, "Ofertas");
        Intent started = started(main, OfertasActivity.class);
        // The backend records the tile visit under the tile's title.
        ScreenTestSupport.waitUntil(() -> ScreenTestSupport.server.navLog().contains("Ofertas"));

        OfertasActivity ofertas = Robolectric.buildActivity(OfertasActivity.class, started).setup().get();
        TextView boton = ofertas.findViewById(R.id.actionButton);
        // The button reads Descargar once the flyer data arrives and before the PDF is downloaded.
        ScreenTestSupport.waitUntil(() -> "Descargar".contentEquals(boton.getText()));
        // The test relies on the controller's String form showing the image request, and expects
        // the flyer 71 image.
        assertTrue(String.valueOf(((SimpleDraweeView) ofertas.findViewById(R.id.imagen)).getController()).contains("/api/imagen/volante/71,"));
        boton.performClick();
        Intent pdf = started(ofertas, PdfActivity.class);
        // ISO-8859-1 maps each byte to one char, so the binary PDF can be searched as text for the
        // text-showing operator Tj with the flyer's string.
        assertTrue(new String(Files.readAllBytes(Paths.get(pdf.getStringExtra("file"))), StandardCharsets.ISO_8859_1).contains("(Volante vigente) Tj"));
        Robolectric.buildActivity(PdfActivity.class, pdf).setup();
        // After the download the same button offers to open the file instead.
        assertEquals("Abrir", boton.getText().toString());
    }

    @Test
    public void profileEditSendsTheNewNameAndClosesOnceTheServerAnswers() {
        // A different client, whose account lacks some of the fields the form requires.
        ScreenTestSupport.login("1002", "4321");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_perfil);
        // The edit label exists only after the profile fragment has been added and inflated.
        ScreenTestSupport.waitUntil(() -> main.findViewById(R.id.editLabel) != null);
        main.findViewById(R.id.editLabel).performClick();
        ActualizarDatosActivity editar = Robolectric.buildActivity(ActualizarDatosActivity.class, started(main, ActualizarDatosActivity.class)).setup().get();
        ((EditText) editar.findViewById(R.id.nombreField)).setText("Jorge Luis");
        // The form wants every field; this client has only some of them.
        for (int campo : new int[]{R.id.razonSocialField, R.id.telefono2Field, R.id.direccion1Field, R.id.direccion2Field,
                R.id.ciudadField, R.id.estadoField, R.id.paisField, R.id.codigoPostalField}) {
            ((EditText) editar.findViewById(campo)).setText("72000");
        }
        ((EditText) editar.findViewById(R.id.rfcField)).setText("RAVJ751102AB1");
        editar.findViewById(R.id.aceptarButton).performClick();
        // Checked right after the tap: the form must stay open until the server has answered.
        assertFalse("closed before the server answered", editar.isFinishing());
        ScreenTestSupport.waitUntil(editar::isFinishing);
        // The account's full name joins the new given names with the surnames the server keeps,
        // and it is refreshed only after the answer.
        ScreenTestSupport.waitUntil(() -> "Jorge Luis Ramos Vega".equals(ScreenTestSupport.api(main).account.nombreCompleto));
    }

    @Test
    public void homeTileTextsAreReadableOnTheBlueAndTheOrangeTiles() {
        ScreenTestSupport.login("1001", "1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        // Waiting for position 2 ensures that both tiles checked below are bound.
        ScreenTestSupport.waitUntil(() -> grid.findViewHolderForAdapterPosition(2) != null);
        for (int position : new int[]{1, 2}) {
            View tile = grid.findViewHolderForAdapterPosition(position).itemView;
            TextView texto = tile.findViewById(R.id.homeItemText);
            // The tile's color comes from its fondoView. If the text has a ColorDrawable
            // background of its own, that color is composited over the tile, so translucent
            // overlays count.
            int fondo = ((ColorDrawable) tile.findViewById(R.id.fondoView).getBackground()).getColor();
            if (texto.getBackground() instanceof ColorDrawable) {
                fondo = ColorUtils.compositeColors(((ColorDrawable) texto.getBackground()).getColor(), fondo);
            }
            // 4.5:1 is the WCAG AA contrast minimum for normal text; black on white, for example,
            // gives 21:1.
            assertTrue(texto.getText() + " unreadable", ColorUtils.calculateContrast(texto.getCurrentTextColor(), fondo) >= 4.5);
        }
    }

    @Test
    public void cardTabShowsTheClientsNameNumberAndBarcode() {
        ScreenTestSupport.login("1001", "1234");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_card);
        // Waits for the card fragment to fill with the account data before the other texts are
        // checked.
        ScreenTestSupport.waitUntil(() -> texts(activity.findViewById(R.id.contentFragment)).contains("SCR00001001"));
        assertTrue(texts(activity.findViewById(R.id.contentFragment)).containsAll(List.of("Rosa Lopez Diaz", "1001")));
        // The barcode image may be set after the texts, so it is waited for separately.
        ScreenTestSupport.waitUntil(() -> ((ImageView) activity.findViewById(R.id.barcodeImageView)).getDrawable() != null);
    }

    @Test
    public void aBranchOfTheListOpensItsDetailWithItsMap() {
        ScreenTestSupport.login("1001", "1234");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_tiendas);
        ScreenTestSupport.waitUntil(() -> activity.findViewById(R.id.list_view) != null
                && ((ListView) activity.findViewById(R.id.list_view)).getAdapter().getCount() == 3);
        ListView list = activity.findViewById(R.id.list_view);
        // Position 2 is the third branch; a freshly built row is passed as the clicked view.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 0);

        SucursalActivity detalle = Robolectric.buildActivity(SucursalActivity.class, started(activity, SucursalActivity.class)).setup().get();
        assertTrue(texts(detalle.findViewById(android.R.id.content)).containsAll(List.of("02 - Norte", "Blvd. Norte 2500", "8:00 - 21:00")));
        // The map fragment is nested in the detail fragment's child fragment manager, not in the
        // activity's.
        assertTrue(detalle.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().findFragmentById(R.id.map) instanceof SupportMapFragment);
    }

    @Test
    public void directionsToABranchGiveItsCoordinatesOnASpanishDevice() {
        Locale locale = Locale.getDefault();
        // Under a Spanish default locale, decimals formatted with that locale would use a comma.
        // The expected URI below has points, so the coordinates must be formatted independently of
        // the device locale.
        Locale.setDefault(new Locale("es"));
        try {
            Sucursal centro = new Sucursal();
            centro.sid = 1;
            centro.numero = "01";
            centro.nombre = "Centro";
            centro.latitud = 19.0433;
            centro.longitud = -98.1981;
            SucursalActivity detalle = Robolectric.buildActivity(SucursalActivity.class, new Intent(
                    RuntimeEnvironment.getApplication(), SucursalActivity.class).putExtra("sucursal", centro)).setup().get();
            detalle.findViewById(R.id.llevameButton).performClick();

            // The query is the branch name, an encoded @ (%40), then latitude and longitude with
            // six decimals separated by an encoded comma (%2C); for example, 19.0433 becomes
            // 19.043300.
            assertEquals("geo:0,0?q=Centro%4019.043300%2C-98.198100", shadowOf(detalle).getNextStartedActivity().getDataString());
        } finally {
            // Locale.getDefault is JVM-wide and would otherwise leak into later tests.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void discountsTileShowsTheClientsPromotionsByGroupAndLogsTheVisit() {
        ScreenTestSupport.login("1001", "1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapTile(main, "Descuentos Personalizados");
        TiraActivity tira = Robolectric.buildActivity(TiraActivity.class, started(main, TiraActivity.class)).setup().get();
        // Promotions are shown grouped under headers such as the dairy group; the wait ends once
        // that group appears.
        ScreenTestSupport.waitUntil(() -> texts(tira.findViewById(R.id.list_view)).contains("Lacteos"));
        assertEquals("Sucursal 01 - Centro", ((TextView) tira.findViewById(R.id.sucursalLabel)).getText().toString());
        ScreenTestSupport.waitUntil(() -> ScreenTestSupport.server.navLog().contains("Descuentos Personalizados"));
    }

    @Test
    public void aClientWithoutPromotionsSeesTheEmptyView() {
        // This client has no promotions in the backend.
        ScreenTestSupport.login("1003", "5555");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapTile(main, "Descuentos Personalizados");
        TiraActivity tira = Robolectric.buildActivity(TiraActivity.class, started(main, TiraActivity.class)).setup().get();
        View empty = tira.findViewById(android.R.id.empty);
        // The message view becomes visible only after the empty answer arrives; the container at
        // android.R.id.empty must then be visible too.
        ScreenTestSupport.waitUntil(() -> tira.findViewById(R.id.emptyMessageView).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertTrue(texts(empty).contains("Por el momento no hay promociones registradas."));
    }

    @Test
    public void messagesTileCountsTheUnreadMessagesOnceTheyArrive() {
        ScreenTestSupport.login("1001", "1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        // cuentaNoLeidos is a static count over stored messages; it reaches 2 only after the
        // backend's messages are stored, and the badge on tile 1 must follow.
        ScreenTestSupport.waitUntil(() -> Mensaje.cuentaNoLeidos() == 2);
        ScreenTestSupport.waitUntil(() -> grid.findViewHolderForAdapterPosition(1) != null
                && grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.badgeView).getVisibility() == View.VISIBLE);
    }

    /** The image requests of the drawee views under a view. */
    static List<String> imagenes(View view) {
        // Collects each drawee view's controller as a String, depth-first; the callers search
        // these Strings for image request paths.
        List<String> out = new ArrayList<>();
        if (view instanceof SimpleDraweeView) {
            out.add(String.valueOf(((SimpleDraweeView) view).getController()));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(imagenes(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void homeCarouselPagesThroughTheMainImages() {
        ScreenTestSupport.login("1001", "1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        // Tile 0 holds the carousel, which is ready once one of its pages requests the first main
        // image.
        ScreenTestSupport.waitUntil(() -> grid.findViewHolderForAdapterPosition(0) != null
                && imagenes(grid.findViewHolderForAdapterPosition(0).itemView).stream().anyMatch(i -> i.contains("/api/imagen/imagenPrincipal/1,")));
        ViewPager pager = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_pager);
        // One page per main image; the backend gives two.
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void drawerShowsTheClientAndTheSupportPhoneTheBackendGives() {
        ScreenTestSupport.login("1001", "1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        View menu = main.findViewById(R.id.nav_view);
        // The support phone container is shown once the backend returns the number, which is the
        // signal that the drawer is filled.
        ScreenTestSupport.waitUntil(() -> main.findViewById(R.id.containerSoporteTelefono).getVisibility() == View.VISIBLE);
        assertTrue(texts(menu).containsAll(List.of("Rosa Lopez Diaz", "ORO", "8000000000")));
    }

    @Test
    public void comingSoonTileOnlyLogsTheVisit() {
        ScreenTestSupport.login("1001", "1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The test checks only that this tile's visit reaches the backend's log, recorded under
        // Credito.
        tapTile(main, "Próximante");
        ScreenTestSupport.waitUntil(() -> ScreenTestSupport.server.navLog().contains("Credito"));
    }
}
