/*
 * Runs the SDK's terminal web server for a set time rather than checking results. It fakes an
 * active, enabled Wi-Fi connection, then creates and starts the server with a listener that prints
 * what arrives and accepts every charge. It keeps pumping the main looper until the time runs out
 * and then stops the server. The run length comes from the terminal.seconds system property, read
 * in seconds with a default of 120.
 */
package sr.pago.sdk;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.solvivik.sdkentities.reader.SolviVikDefinitions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import sr.pago.sdk.interfaces.TMPaymentListener;
import sr.pago.sdk.interfaces.TerminalListener;

/**
 * The README's terminal example: the SDK's web server (SolviVikTP.createServer/startServer, port
 * 5960) on this machine for {@code terminal.seconds} seconds (default 120), so that a terminal
 * (curl) can call /v1/connect, /v1/charge, /v1/status and /v1/cancel. Each charge token is
 * accepted and printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTerminalServer {

    @Test
    public void serveTerminals() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The shadow factory takes no type name, so mTypeName is set by reflection for the network
        // to read as Wi-Fi.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        Shadows.shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);

        SolviVikTP sdk = SolviVikTP.getInstance();
        sdk.createServer(context);
        sdk.startServer(context, new TerminalListener() {
            @Override
            public void onTerminalModeStarted(String ip, int port) {
                // Prints the port the server reports; the ip argument is not used.
                System.out.println("Terminal server on 127.0.0.1:" + port);
            }

            @Override
            public void onError(SolviVikDefinitions.TerminalError error) {
                System.out.println("Terminal server error: " + error);
            }

            @Override
            public void onPaymentReceived(String paymentToken, TMPaymentListener paymentListener) {
                System.out.println("Charge received, token " + paymentToken);
                // Every charge is accepted at once, whatever its token.
                paymentListener.onPaymentAccepted();
            }

            @Override
            public void onCancelPayment() {
                System.out.println("Charge cancelled");
            }

            @Override
            public void onIpUpdated(String ip) {
            }

            @Override
            public void onSsidUpdated(String ssid) {
            }
        });
        assertTrue(sdk.isServerStarted());
        // For example, -Dterminal.seconds=30 puts the end 30000 ms from now; with the property
        // absent the run lasts 120 s.
        long end = System.currentTimeMillis() + 1000L * Long.getLong("terminal.seconds", 120);
        while (System.currentTimeMillis() < end) {
            // Idling every 50 ms runs work queued on the paused main looper while requests arrive.
            // Without it, that work would stay queued.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        sdk.stopServer();
    }
}
