package mx.welrivex.scorpion.activities.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.ScorpionApplication;
import mx.welrivex.scorpion.activities.MainActivity;
import mx.welrivex.scorpion.activities.ScreenTestSupport;
import mx.welrivex.scorpion.activities.mensajes.MensajeActivity;
import mx.welrivex.scorpion.activities.mensajes.MensajesActivity;
import mx.welrivex.scorpion.model.Mensaje;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The main screen of a logged-in client and the screens it opens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScorpionApplication.class)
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
    static List<String> texts(View view) {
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
    public void messagesListShowsTheClientsMessagesAndATapOpensOneMarkedRead() {
        ScreenTestSupport.login("1001", "1234");
        MensajesActivity activity = Robolectric.buildActivity(MensajesActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        ScreenTestSupport.waitUntil(() -> texts(list).contains("Bienvenido"));
        assertTrue(texts(list).contains("Clientes ORO"));

        int position = 0;
        while (!(list.getChildAt(position).getTag() instanceof mx.welrivex.scorpion.holders.MensajeHolder)) {
            position++;
        }
        list.performItemClick(list.getChildAt(position), position, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MensajeActivity.class.getName(), started.getComponent().getClassName());
        Mensaje mensaje = started.getParcelableExtra("mensaje");
        assertTrue(mensaje.leido);
    }

    @Test
    public void bottomNavigationOpensTheBranchesAndTheProfileOfTheClient() {
        ScreenTestSupport.login("1001", "1234");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);

        navigation.setSelectedItemId(R.id.navigation_tiendas);
        ScreenTestSupport.waitUntil(() -> texts(activity.findViewById(R.id.contentFragment)).stream().anyMatch(t -> t.contains("Centro")));

        navigation.setSelectedItemId(R.id.navigation_perfil);
        ScreenTestSupport.waitUntil(() -> texts(activity.findViewById(R.id.contentFragment)).stream().anyMatch(t -> t.contains("Rosa")));
    }
}
