package com.zalvonex.vm30sdk.app.Lecta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.melmerio.mispos.comm.BluetoothConnect;
import com.melmerio.vm20sdk.utils.CommonConvert;
import com.sun.net.httpserver.HttpServer;
import com.zalvonex.vm30sdk.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** A chip payment through the VM30 reader and the Lecta screen, up to the server's approval. */
@RunWith(RobolectricTestRunner.class)
public class LectaPaymentActivityTest {

    static final String MAC = "00:11:22:33:44:66";
    static final byte[] DATA_KEY = CommonConvert.hexStringToByte("0123456789ABCDEFFEDCBA98765432100123456789ABCDEF");

    final Map<String, JSONObject> posted = new ConcurrentHashMap<>();
    HttpServer server;
    Vm30Reader reader;

    /** The VM30 services: the card's BIN is no loyalty BIN, and the payment is approved. */
    void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/vm30/", exchange -> {
            String service = exchange.getRequestURI().getPath().substring("/vm30/".length());
            String answer;
            try {
                posted.put(service, new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                answer = service.equals("procesarBinLealtad") ? "{\"isBinLealtad\":\"false\"}"
                        : "{\"pago\":{\"estatus\":\"APROBADO\",\"numeroAutorizacion\":\"482913\",\"folioZalvoNex\":\"F-1\"}}";
            } catch (Exception e) {
                answer = "{\"error\":{}}";
            }
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
        });
        server.start();
        System.setProperty("vm30.url.desarrollo", "http://127.0.0.1:" + server.getAddress().getPort() + "/vm30/");
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    static Dialog dialogWith(int viewId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(viewId) != null ? dialog : null;
    }

    @After
    public void stop() {
        if (reader != null) reader.interrupt();
        if (server != null) server.stop(0);
        new BluetoothConnect().Close();
        System.clearProperty("vm30.url.desarrollo");
        System.clearProperty("vm30.blowfish.key");
    }

    @Test
    public void chipPaymentIsApprovedByTheServer() throws Exception {
        System.setProperty("vm30.blowfish.key", "vm30-test-key");
        startServer();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setBondedDevices(Set.of(adapter.getRemoteDevice(MAC)));
        reader = new Vm30Reader(DATA_KEY);
        reader.card.put(0x5A, CommonConvert.hexStringToByte("4111111111111111"));
        reader.card.put(0x57, CommonConvert.hexStringToByte("4111111111111111D28122011234567890"));
        reader.card.put(0x9F26, CommonConvert.hexStringToByte("8E19ED4BCE8D5A91"));
        reader.card.put(0x5F24, CommonConvert.hexStringToByte("281231"));
        reader.start();

        Intent intent = new Intent()
                .putExtra("ambiente", "DES").putExtra("productId", "Pago").putExtra("amount", "150.00")
                .putExtra("serialNumber", "FFFF9876543210E00001").putExtra("macName", MAC)
                .putExtra("idComercio", "C-7").putExtra("key_permiso", 1).putExtra("idUsuario", "U-1");
        LectaPaymentActivity activity = Robolectric.buildActivity(LectaPaymentActivity.class, intent.setClassName(
                "mx.welrivex.scorpion", LectaPaymentActivity.class.getName())).setup().get();

        await(() -> dialogWith(R.id.cancelButton) != null);                  // amount confirmation
        assertEquals("411111", posted.get("procesarBinLealtad").getString("bin"));
        dialogWith(R.id.cancelButton).findViewById(R.id.confirmButton).performClick();

        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("482913", new JSONObject(shadowOf(activity).getResultIntent().getStringExtra("json"))
                .getString("numeroAutorizacion"));

        JSONObject payment = posted.get("procesarPago");
        assertEquals("150.00", payment.getJSONObject("pago").getString("monto"));
        Cipher des = Cipher.getInstance("DESede/ECB/NoPadding");
        des.init(Cipher.DECRYPT_MODE, new SecretKeySpec(DATA_KEY, "DESede"));
        String batch = new String(des.doFinal(CommonConvert.hexStringToByte(
                payment.getJSONObject("datosMPOS").getString("onlineRequested"))), StandardCharsets.UTF_8);
        assertTrue(batch, batch.contains("4111111111111111"));
    }
}
