/*
 * Starts the local backend server through ApiTest, asks the PackageManager which activity answers
 * the launcher intent for this package, and builds that activity with Robolectric. The main looper
 * then runs for about a second so answers from background threads can reach the screen. The
 * window's decor view is then walked twice: once by dump into an indented text tree that is
 * printed, and once drawn at a fixed 480 by 800 pixels into a bitmap saved as PNG. The test passes
 * only if at least one visible TextView with text was found.
 */
package mx.welrivex.scorpion;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;

import mx.welrivex.scorpion.api.ApiTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: the backend stand-in on this machine, ScorpionApplication as the
 * manifest names it, then the launcher activity the manifest declares; prints what the screen shows
 * (its texts and view tree) and writes it as 001_mx/target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void launcherOpens() throws Exception {
        ApiTest.startBackend();
        // The intent is restricted to this package, so a launcher activity of another installed
        // package cannot be picked.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // If the manifest declared no launcher activity, resolveActivity gives null and the next
        // line throws, failing the test.
        ResolveInfo info = pm.resolveActivity(launcher, 0);
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // The class is loaded by the resolved name so the test follows whatever activity the
        // manifest declares; the cast assumes it extends AppCompatActivity.
        @SuppressWarnings("unchecked")
        Class<? extends AppCompatActivity> type = (Class<? extends AppCompatActivity>) Class.forName(info.activityInfo.name);
        // setup drives the activity through create, start, resume and visible, so the decor view
        // exists when it is read below.
        ActivityController<? extends AppCompatActivity> controller = Robolectric.buildActivity(type, launcher).setup();
        // 50 rounds of running the main looper and sleeping 20 ms, about one second of wall time,
        // let network answers posted from background threads be handled before the screen is read.
        for (int i = 0; i < 50; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View root = controller.get().getWindow().getDecorView();
        StringBuilder screen = new StringBuilder("Screen of " + info.activityInfo.name + "\n");
        dump(root, "", screen);
        System.out.println(screen);

        // The root is measured and laid out at exactly 480 by 800, the same size as the bitmap, so
        // the drawing fills it without scaling.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // The relative path is resolved against the working directory of the test run.
        File png = new File("target/launcher.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
        // dump wraps each non-empty text in double quotes after the "Screen of" header, so an
        // index above 0 means at least one text reached the screen.
        assertTrue(screen.indexOf("\"") > 0);
    }

    /**
     * Writes one line per view in pre-order, children indented two more spaces than their parent.
     * A view that is INVISIBLE or GONE is skipped together with its whole subtree.
     */
    private static void dump(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws a Resources.NotFoundException (a RuntimeException)
                // for an id with no resource entry; the line then keeps only the class name.
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException noName) {
                // an id made at run time
            }
        }
        // Empty texts are left out, so labels that are still waiting for data do not count toward
        // the final assertion.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children are visited in drawing order, which for list views means only the rows
                // currently laid out.
                dump(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
