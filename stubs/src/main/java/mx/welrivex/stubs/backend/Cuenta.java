package mx.welrivex.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Part of the backend stand-in (see {@link BackendServer}): the payments SDK's account services
 * (sdkservices through the SDK's ServiceCore): {@code GET /v1/account/funds} (the user's sales not
 * reversed, less their commission), {@code GET /v1/withdrawals?amount=} (one withdrawal per hour of
 * seed {@code pagos.horasRetiro}, for an amount the funds cover), {@code GET /v1/account/status}
 * (this month's sales), the user's operators ({@code GET/POST /v1/operators},
 * {@code PUT/DELETE /v1/operators/{id}}) and notifications (seed {@code pagos.notificaciones};
 * {@code GET /v1/notifications}, {@code PUT /v1/notifications/{id}} marks one viewed or not).
 */
final class Cuenta {

    private final Store store;
    /** The payments API's operations, by id (see {@link Pagos}). */
    private final Map<String, JsonObject> operaciones;
    /** user -> operator id -> operator. */
    private final Map<String, Map<String, JsonObject>> operadores = new LinkedHashMap<>();
    /** user -> ids of the notifications viewed. */
    private final Map<String, Set<String>> vistas = new HashMap<>();

    Cuenta(Store store, Map<String, JsonObject> operaciones) {
        this.store = store;
        this.operaciones = operaciones;
    }

    /** The answer, or null when the path is not an account service. */
    Object handle(String user, Req r) {
        String[] s = r.path.split("/");
        String id = s.length == 4 ? s[3] : null;
        if (r.path.equals("/v1/account/funds") && r.method.equals("GET")) {
            JsonObject balance = new JsonObject();
            balance.addProperty("totalFunds", fondos(user));
            balance.addProperty("currency", "MXN");
            return Pagos.ok("result", balance);
        }
        if (r.path.equals("/v1/withdrawals") && r.method.equals("GET")) {
            return Pagos.ok("result", retiros(user, Double.parseDouble(r.required("amount"))));
        }
        if (r.path.equals("/v1/account/status") && r.method.equals("GET")) {
            return Pagos.ok("result", estado(user));
        }
        Map<String, JsonObject> mios = operadores.computeIfAbsent(user, u -> new LinkedHashMap<>());
        if (r.path.equals("/v1/operators") && r.method.equals("GET")) {
            JsonArray lista = new JsonArray();
            mios.values().forEach(o -> lista.add(sinClave(o)));
            return Pagos.ok("result", lista);
        }
        if (r.path.equals("/v1/operators") && r.method.equals("POST")) {
            JsonObject o = operador(mios, r.json(), store.nextId());
            mios.put(Store.str(o, "id"), o);
            return Pagos.ok("result", sinClave(o));
        }
        if (id != null && r.path.startsWith("/v1/operators/") && (r.method.equals("PUT") || r.method.equals("DELETE"))) {
            if (!mios.containsKey(id)) {
                throw new ApiException(404, "OPERADOR_DESCONOCIDO", "No existe el operador " + id);
            }
            if (r.method.equals("DELETE")) {
                mios.remove(id);
                return Pagos.ok("result", null);
            }
            mios.put(id, operador(mios, r.json(), id));
            return Pagos.ok("result", sinClave(mios.get(id)));
        }
        Set<String> vistasMias = vistas.computeIfAbsent(user, u -> new HashSet<>());
        if (r.path.equals("/v1/notifications") && r.method.equals("GET")) {
            JsonArray lista = new JsonArray();
            for (JsonElement e : store.seed.getAsJsonObject("pagos").getAsJsonArray("notificaciones")) {
                JsonObject n = e.getAsJsonObject().deepCopy();
                n.addProperty("viewed", vistasMias.contains(Store.str(n, "id")));
                lista.add(n);
            }
            return Pagos.ok("result", lista);
        }
        if (id != null && r.path.startsWith("/v1/notifications/") && r.method.equals("PUT")) {
            for (JsonElement e : store.seed.getAsJsonObject("pagos").getAsJsonArray("notificaciones")) {
                if (id.equals(Store.str(e.getAsJsonObject(), "id"))) {
                    JsonObject b = r.json();
                    if (b.has("viewed") && b.get("viewed").getAsBoolean()) {
                        vistasMias.add(id);
                    } else {
                        vistasMias.remove(id);
                    }
                    return Pagos.ok("result", null);
                }
            }
            throw new ApiException(404, "NOTIFICACION_DESCONOCIDA", "No existe la notificacion " + id);
        }
        return null;
    }

    /** The user's sales not reversed, less their commission. */
    private double fondos(String user) {
        double total = 0;
        for (JsonObject op : operaciones.values()) {
            if (user.equals(Store.str(op, "affiliated_name")) && !op.get("hasDevolution").getAsBoolean()) {
                total += Store.num(op.getAsJsonObject("total"), "amount") - Store.num(op.getAsJsonObject("comission"), "amount");
            }
        }
        return Store.round2(total);
    }

    private JsonArray retiros(String user, double monto) {
        if (monto <= 0 || monto > fondos(user)) {
            throw new ApiException(400, "MONTO_INVALIDO", "El monto debe ser mayor a cero y no pasar de los fondos");
        }
        JsonArray out = new JsonArray();
        for (JsonElement hora : store.seed.getAsJsonObject("pagos").getAsJsonArray("horasRetiro")) {
            JsonObject w = new JsonObject();
            w.addProperty("id", out.size() + 1);
            w.add("name", hora);
            w.addProperty("amount", Store.round2(monto));
            w.addProperty("currency", "MXN");
            out.add(w);
        }
        return out;
    }

    /** This month's sales (not reversed) and the statements of closed months: none, as operations live only in this run. */
    private JsonObject estado(String user) {
        Calendar hoy = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int ventas = 0;
        double monto = 0;
        for (JsonObject op : operaciones.values()) {
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            c.setTimeInMillis(op.get("millis").getAsLong());
            if (user.equals(Store.str(op, "affiliated_name")) && !op.get("hasDevolution").getAsBoolean()
                    && c.get(Calendar.YEAR) == hoy.get(Calendar.YEAR) && c.get(Calendar.MONTH) == hoy.get(Calendar.MONTH)) {
                ventas++;
                monto += Store.num(op.getAsJsonObject("total"), "amount");
            }
        }
        JsonObject mes = new JsonObject();
        mes.addProperty("year", String.valueOf(hoy.get(Calendar.YEAR)));
        mes.addProperty("month", String.format(Locale.ROOT, "%02d", hoy.get(Calendar.MONTH) + 1));
        mes.addProperty("sales", String.valueOf(ventas));
        mes.addProperty("amount", String.format(Locale.ROOT, "%.2f", monto));
        JsonObject res = new JsonObject();
        res.add("monthlySales", mes);
        res.add("urls", new JsonArray());
        return res;
    }

    /** An operator from the body {name, username, password}: all required, the username unique for the user. */
    private static JsonObject operador(Map<String, JsonObject> mios, JsonObject b, String id) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Long.parseLong(id));
        for (String f : new String[]{"name", "username", "password"}) {
            String v = Store.str(b, f);
            if (v == null || v.trim().isEmpty()) {
                throw new ApiException(400, "CAMPO_REQUERIDO", "Falta el campo " + f);
            }
            o.addProperty(f, v.trim());
        }
        for (JsonObject otro : mios.values()) {
            if (Store.str(otro, "username").equals(Store.str(o, "username")) && !Store.str(otro, "id").equals(id)) {
                throw new ApiException(409, "OPERADOR_DUPLICADO", "Ya existe un operador " + Store.str(o, "username"));
            }
        }
        return o;
    }

    private static JsonObject sinClave(JsonObject o) {
        JsonObject copia = o.deepCopy();
        copia.remove("password");
        return copia;
    }
}
