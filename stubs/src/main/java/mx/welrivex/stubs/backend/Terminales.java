package mx.welrivex.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the backend stand-in (see {@link BackendServer}): the payments SDK's terminal services
 * (TPVService through the SDK's ServiceCore): {@code POST /v1/terminals} registers a terminal,
 * {@code PUT /v1/terminals/{id}} updates it, {@code GET /v1/terminals} lists them and
 * {@code GET /v1/locations} lists the account's locations. Terminals are kept per user; a label is
 * required and must be unique for the user.
 */
final class Terminales {

    /** user -> terminal id -> terminal. */
    private final Map<String, Map<String, JsonObject>> terminales = new LinkedHashMap<>();
    private final Store store;

    Terminales(Store store) {
        this.store = store;
    }

    /** The answer, or null when the path is not a terminal service. */
    Object handle(String user, Req r) {
        String[] s = r.path.split("/");
        Map<String, JsonObject> mias = terminales.computeIfAbsent(user, u -> new LinkedHashMap<>());
        if (r.path.equals("/v1/terminals") && r.method.equals("POST")) {
            JsonObject t = valida(mias, r.json(), null);
            t.addProperty("id", store.nextId());
            mias.put(t.get("id").getAsString(), t);
            return Pagos.ok("result", t);
        }
        if (s.length == 4 && r.path.startsWith("/v1/terminals/") && r.method.equals("PUT")) {
            if (!mias.containsKey(s[3])) {
                throw new ApiException(404, "TERMINAL_DESCONOCIDA", "No existe la terminal " + s[3]);
            }
            JsonObject t = valida(mias, r.json(), s[3]);
            t.addProperty("id", s[3]);
            mias.put(s[3], t);
            return Pagos.ok("result", t);
        }
        if (r.path.equals("/v1/terminals") && r.method.equals("GET")) {
            JsonArray lista = new JsonArray();
            mias.values().forEach(lista::add);
            return Pagos.ok("result", lista);
        }
        if (r.path.equals("/v1/locations") && r.method.equals("GET")) {
            return Pagos.ok("result", store.list("ubicacionesPagos"));
        }
        return null;
    }

    private static JsonObject valida(Map<String, JsonObject> mias, JsonObject t, String id) {
        String label = t.has("label") && !t.get("label").isJsonNull() ? t.get("label").getAsString().trim() : "";
        if (label.isEmpty()) {
            throw new ApiException(400, "CAMPO_REQUERIDO", "Falta el campo label");
        }
        for (JsonObject otra : mias.values()) {
            if (label.equals(otra.get("label").getAsString()) && !otra.get("id").getAsString().equals(id)) {
                throw new ApiException(409, "TERMINAL_DUPLICADA", "Ya existe una terminal " + label);
            }
        }
        return t;
    }
}
