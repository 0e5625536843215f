package mx.welrivex.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Part of the backend stand-in (see {@link BackendServer}): the in-memory state, first filled
 * from {@code backend/seed.json}, shared by every API family the server answers.
 */
final class Store {

    final JsonObject seed;
    /** Clients by numero; each holds its seed fields plus nip, compras and redeemed points. */
    final Map<String, JsonObject> clientes = new LinkedHashMap<>();
    /** Session token -> client numero. */
    final Map<String, String> tokens = new HashMap<>();
    /** Phone -> last OTP sent, and phones whose OTP was validated. */
    final Map<String, String> otps = new HashMap<>();
    final Map<String, Boolean> otpValidado = new HashMap<>();
    final List<JsonObject> navLog = new ArrayList<>();
    final List<JsonObject> peticiones = new ArrayList<>();
    final List<JsonObject> tickets = new ArrayList<>();
    final List<JsonObject> afiliaciones = new ArrayList<>();
    /** Push tokens -> client numero. */
    final Map<String, String> gcm = new HashMap<>();
    /** Card sales from every channel (Smart and the payments API), by reference. */
    final Map<String, JsonObject> ventasTarjeta = new LinkedHashMap<>();
    final AtomicLong secuencia = new AtomicLong(100000);
    private final SecureRandom random = new SecureRandom();

    Store(JsonObject seed) {
        this.seed = seed;
        for (JsonElement e : seed.getAsJsonArray("clientes")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("puntosCanjeados", 0);
            clientes.put(c.get("numero").getAsString(), c);
        }
    }

    static Store fromResource() {
        try (Reader r = new InputStreamReader(
                Store.class.getResourceAsStream("/backend/seed.json"), StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(r).getAsJsonObject());
        } catch (Exception e) {
            throw new IllegalStateException("backend/seed.json could not be read", e);
        }
    }

    JsonArray list(String name) {
        JsonElement e = seed.get(name);
        return e == null ? new JsonArray() : e.getAsJsonArray();
    }

    String nextId() {
        return String.valueOf(secuencia.incrementAndGet());
    }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    String token() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    /** Seed dates are written yyyy-MM-dd; the app's models read dates as epoch milliseconds. */
    static long millis(String day) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            return f.parse(day).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException("bad date in seed: " + day, e);
        }
    }

    static String day(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new java.util.Date(millis));
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static double num(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static double round2(double v) {
        return Math.round(v * 100.0) / 100.0;
    }
}
