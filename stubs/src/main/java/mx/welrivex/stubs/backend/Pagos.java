package mx.welrivex.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Part of the backend stand-in (see {@link BackendServer}): the payments API under {@code /v1/}
 * (SolviVikRestAPI; the SDK Repository paths sent through ServicesAPI: configuration, payment/card,
 * payment/signature, partial-payment/promotion, account/payment/settings, apply-reversal; the
 * AppServices event report; the SDK's ServiceCore calls: payment/token, operations, one operation,
 * operations/send, and through {@link Cuenta} and {@link Terminales} the account's and terminal
 * services), the session close of CancelarService and the CIE reference list.
 * <p>
 * Answers are {@code {"success": true, "result": ...}} (login: {@code "connection"}); errors are HTTP
 * 4xx with {@code {"success": false, "error": {"code", "message", "description", "http_status_code"}}}
 * (the session close's: the app's ApiError, {@code {"error","message","validation"}}).
 * Bearer tokens come from {@code POST /v1/auth/login}. A card payment whose body is the SDK's encrypted
 * {@code {"data","key"}} cannot be read here (no private key): it is recorded with amount 0; a plain
 * body's {@code total.amount} is used.
 */
final class Pagos {

    private final Store store;
    /** Bearer token -> username. */
    private final Map<String, String> bearers = new HashMap<>();
    private final Map<String, JsonObject> operaciones = new LinkedHashMap<>();
    private final List<JsonObject> eventos = new ArrayList<>();
    private final List<JsonObject> envios = new ArrayList<>();
    /** Transaction id -> the documents uploaded for that payment. */
    private final Map<String, JsonArray> documentos = new HashMap<>();
    private final Terminales terminales;
    private final Cuenta cuenta;

    Pagos(Store store) {
        this.store = store;
        this.terminales = new Terminales(store);
        this.cuenta = new Cuenta(store, operaciones);
    }

    static JsonObject error(ApiException e) {
        JsonObject err = new JsonObject();
        err.addProperty("code", e.status);
        err.addProperty("message", e.getMessage());
        err.addProperty("description", e.code);
        err.addProperty("http_status_code", e.status);
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.add("error", err);
        return o;
    }

    static JsonObject ok(String name, JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        if (result != null) {
            o.add(name, result);
        }
        return o;
    }

    private static String iso(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    Object handle(Req r) {
        String p = r.path;
        if (p.endsWith("reference/") && r.method.equals("GET")) {
            return store.list("cie");
        }
        if (p.equals("/sesion/index.php/Api/cerrarSesion") && r.method.equals("POST")) {
            String token = r.required("api_token");
            String user = bearers.get(token);
            if (user == null || !user.equalsIgnoreCase(r.required("correo"))) {
                throw new ApiException(401, "SESION_DESCONOCIDA", "No hay una sesion con ese token y correo");
            }
            bearers.remove(token);
            return null;
        }
        if (p.equals("/v1/auth/login") && r.method.equals("POST")) {
            return login(r);
        }
        if (p.equals("/v1/configuration") && r.method.equals("GET")) {
            JsonObject t = new JsonObject();
            t.addProperty("currentDate", iso(System.currentTimeMillis()));
            return ok("result", t);
        }
        if (p.equals("/v1/accounts/ACCOUNT_ID/events") && r.method.equals("POST")) {
            String key = r.header("X-Insert-Key");
            boolean valido = false;
            for (JsonElement k : store.seed.getAsJsonObject("pagos").getAsJsonArray("insertKeys")) {
                valido |= k.getAsString().equals(key);
            }
            if (!valido) {
                throw new ApiException(403, "INSERT_KEY_INVALIDA", "X-Insert-Key no valida");
            }
            eventos.add(r.json());
            return ok("events", new com.google.gson.JsonPrimitive(eventos.size()));
        }
        String user = bearer(r);
        String[] s = p.split("/");
        Object terminal = terminales.handle(user, r);
        if (terminal != null) {
            return terminal;
        }
        Object deCuenta = cuenta.handle(user, r);
        if (deCuenta != null) {
            return deCuenta;
        }
        if (p.equals("/v1/payment/token") && r.method.equals("POST")) {
            return ok("result", tokenPago(Store.str(r.json(), "token")));
        }
        if (p.equals("/v1/payment/card") && r.method.equals("POST")) {
            return pago(user, r.json());
        }
        if (p.equals("/v1/payment/signature") && r.method.equals("POST")) {
            JsonObject b = r.json();
            JsonObject op = operacion(Store.str(b, "operation"));
            String img = Store.str(b, "image");
            if (img == null || img.isEmpty()) {
                throw new ApiException(400, "FIRMA_VACIA", "Falta la imagen de la firma");
            }
            Base64.getMimeDecoder().decode(img);
            op.addProperty("firmada", true);
            return ok("result", null);
        }
        if (p.equals("/v1/payment/document") && r.method.equals("POST")) {
            // Service 62: the payment keeps each document uploaded for it; the answer lists them all.
            JsonObject b = r.json();
            String id = Store.str(operacion(Store.str(b, "transaction")), "transactionId");
            JsonArray docs = documentos.computeIfAbsent(id, k -> new JsonArray());
            JsonObject d = new JsonObject();
            d.addProperty("process", docs.size() + 1);
            d.add("type", b.get("type"));
            d.add("documentDescription", b.get("prefix"));
            docs.add(d);
            return ok("result", docs);
        }
        if (p.equals("/v1/account/payment/settings") && r.method.equals("GET")) {
            return ok("result", ajustes());
        }
        if (p.equals("/v1/operations/send") && r.method.equals("POST")) {
            JsonObject b = r.json();
            if (b.has("channel") && b.has("value")) {
                // ServiceCore's body {transaction, channel, value}: the channel names the key, email or phone.
                b.add(b.get("channel").getAsString().toLowerCase(Locale.ROOT), b.get("value"));
            }
            String id = first(b, "transaction_id", "transactionId", "operation_id", "operation", "transaction", "id");
            JsonObject op = operacion(id);
            String email = first(b, "email", "mail", "correo");
            String phone = first(b, "phone");
            if ((email == null || !email.contains("@")) && (phone == null || !phone.matches("\\d{10}"))) {
                throw new ApiException(400, "DESTINO_INVALIDO", "Se requiere un correo o un telefono de 10 digitos");
            }
            JsonObject envio = new JsonObject();
            envio.add("transaction_id", op.get("transactionId"));
            envio.addProperty("email", email);
            envio.addProperty("phone", phone);
            envios.add(envio);
            return ok("result", envio);
        }
        if (p.equals("/v1/operations/receipt-info") && r.method.equals("POST")) {
            JsonObject b = r.json();
            return ok("result", recibo(operacion(Store.str(b, "token")), String.valueOf(Store.str(b, "config"))));
        }
        if (p.equals("/v1/operations") && r.method.equals("GET")) {
            // The SDK's list (ServiceCore, request_code) is its transactions under "result"; the app's, result.operations.
            return ok("result", r.param("request_code") != null ? transacciones(user) : lista(r.param("start_date"), r.param("end_date")));
        }
        if (s.length == 4 && p.startsWith("/v1/operations/") && r.method.equals("GET")) {
            JsonObject op = operacion(s[3]).deepCopy();
            op.remove("millis");
            op.addProperty("id", Long.parseLong(s[3]));
            return ok("result", op);
        }
        if (s.length >= 5 && p.startsWith("/v1/operations/apply-reversal/") && r.method.equals("GET")) {
            return reverso(s[4]);
        }
        if (s.length == 6 && p.startsWith("/v1/partial-payment/promotion/") && r.method.equals("GET")) {
            return ok("result", promociones(Double.parseDouble(s[4])));
        }
        throw new ApiException(404, "NO_ENCONTRADO", "No existe " + r.method + " " + p);
    }

    private static String first(JsonObject o, String... names) {
        for (String n : names) {
            if (o.has(n) && !o.get(n).isJsonNull()) {
                return o.get(n).getAsString();
            }
        }
        return null;
    }

    private Object login(Req r) {
        String basic = r.header("Authorization");
        if (basic == null || !basic.startsWith("Basic ") || basic.length() <= 6) {
            throw new ApiException(401, "BASIC_REQUERIDO", "Falta la autorizacion de la aplicacion");
        }
        JsonObject b = r.json();
        if (Store.str(b, "username") == null && Store.str(b, "application_bundle") != null) {
            // App-only login (WebService.authenticateApp): Basic key:secret and the package name.
            String[] app = new String(Base64.getDecoder().decode(basic.substring(6).trim())).split(":", 2);
            if (app.length != 2 || app[0].isEmpty() || app[1].isEmpty()) {
                throw new ApiException(401, "APP_INVALIDA", "Se requieren llave y secreto de la aplicacion");
            }
            return conexion(Store.str(b, "application_bundle"));
        }
        for (JsonElement e : store.seed.getAsJsonObject("pagos").getAsJsonArray("usuarios")) {
            JsonObject u = e.getAsJsonObject();
            if (Store.str(u, "username").equals(Store.str(b, "username"))
                    && Store.str(u, "password").equals(Store.str(b, "password"))) {
                return conexion(Store.str(u, "username"));
            }
        }
        throw new ApiException(401, "CREDENCIALES_INVALIDAS", "Usuario o contrasena incorrectos");
    }

    private JsonObject conexion(String user) {
        String token = store.token();
        bearers.put(token, user);
        JsonObject c = new JsonObject();
        c.addProperty("token", token);
        c.addProperty("expires", iso(System.currentTimeMillis() + 3600_000L));
        return ok("connection", c);
    }

    /** Receipt data of a sale: its seller's business (seed pagos.negocios by user), the months it was paid in. */
    private JsonObject recibo(JsonObject op, String config) {
        JsonObject res = new JsonObject();
        JsonObject negocio = store.seed.getAsJsonObject("pagos").getAsJsonObject("negocios")
                .getAsJsonObject(Store.str(op, "affiliated_name"));
        JsonObject receipt = new JsonObject();
        receipt.addProperty("business_name", config.contains("NAME") ? Store.str(op, "affiliated_name") : null);
        if (negocio != null) {
            if (config.contains("NAME")) {
                receipt.add("business_name", negocio.get("business_name"));
            }
            if (config.contains("ADDRESS")) {
                receipt.add("address", negocio.get("address"));
            }
            if (config.contains("PHONE")) {
                receipt.add("phone", negocio.get("phone"));
            }
        }
        res.add("receipt", receipt);
        if (config.contains("MSI") && op.has("months")) {
            res.add("monthly_installments", op.get("months"));
        }
        return res;
    }

    private String bearer(Req r) {
        String h = r.header("Authorization");
        String token = h != null && h.startsWith("Bearer ") ? h.substring(7).trim() : null;
        String user = token == null ? null : bearers.get(token);
        if (user == null) {
            throw new ApiException(401, "TOKEN_INVALIDO", "Falta un token Bearer valido");
        }
        return user;
    }

    private JsonObject operacion(String id) {
        JsonObject op = id == null ? null : operaciones.get(id);
        if (op == null) {
            throw new ApiException(404, "OPERACION_DESCONOCIDA", "No existe la operacion " + id);
        }
        return op;
    }

    private static JsonObject amount(double v) {
        JsonObject a = new JsonObject();
        a.addProperty("amount", Store.round2(v));
        a.addProperty("currency", "MXN");
        return a;
    }

    private Object pago(String user, JsonObject b) {
        double monto = 0;
        JsonObject card = b.has("card") && b.get("card").isJsonObject() ? b.getAsJsonObject("card") : new JsonObject();
        if (b.has("total") && b.get("total").isJsonObject()) {
            monto = Double.parseDouble(Store.str(b.getAsJsonObject("total"), "amount"));
            if (monto <= 0) {
                throw new ApiException(400, "MONTO_INVALIDO", "El monto debe ser mayor a cero");
            }
        } else if (!b.has("data")) {
            throw new ApiException(400, "PAGO_INVALIDO", "Falta total o data");
        }
        double comision = Store.round2(monto * Store.num(store.seed.getAsJsonObject("pagos"), "comisionPorcentaje") / 100);
        String id = store.nextId();
        String numero = Store.str(card, "number");
        JsonObject op = new JsonObject();
        op.addProperty("transactionId", id);
        op.addProperty("status", "COMPLETED");
        op.addProperty("hasDevolution", false);
        op.add("total", amount(monto));
        op.add("fee", amount(comision));
        op.add("tip", amount(0));
        op.add("comission", amount(comision));
        op.addProperty("timestamp", iso(System.currentTimeMillis()));
        op.addProperty("millis", System.currentTimeMillis());
        op.addProperty("affiliated_name", user);
        op.addProperty("transaction_type", "SALE");
        op.addProperty("authorization_code", store.digits(6));
        if (String.valueOf(Store.str(b, "months")).matches("\\d+")) {
            op.addProperty("months", Integer.parseInt(Store.str(b, "months")));
        }
        op.addProperty("payment_method", Store.str(card, "method") == null ? "card" : Store.str(card, "method"));
        JsonObject c = new JsonObject();
        c.addProperty("type", Store.str(card, "type"));
        c.addProperty("number", numero == null ? null : "****" + numero.substring(Math.max(0, numero.length() - 4)));
        c.addProperty("holder_name", Store.str(card, "holder_name"));
        op.add("card", c);
        JsonObject ref = new JsonObject();
        ref.addProperty("number", id);
        op.add("reference", ref);
        operaciones.put(id, op);
        JsonObject venta = new JsonObject();
        venta.addProperty("referencia", id);
        venta.addProperty("autorizacion", Store.str(op, "authorization_code"));
        venta.addProperty("monto", monto);
        venta.addProperty("estado", "APROBADA");
        store.ventasTarjeta.put(id, venta);
        return ok("result", resultado(op, true));
    }

    private static JsonObject resultado(JsonObject op, boolean status) {
        JsonObject res = new JsonObject();
        res.add("autorization_code", op.get("authorization_code"));
        res.add("card", op.getAsJsonObject("card").get("number"));
        res.add("card_type", op.getAsJsonObject("card").get("type"));
        res.add("method", op.get("payment_method"));
        res.add("operation_id", op.get("transactionId"));
        res.addProperty("status", status);
        res.add("token", op.get("transactionId"));
        return res;
    }

    private Object reverso(String id) {
        JsonObject op = operacion(id);
        if (op.get("hasDevolution").getAsBoolean()) {
            throw new ApiException(409, "YA_REVERTIDA", "La operacion " + id + " ya fue revertida");
        }
        op.addProperty("hasDevolution", true);
        op.addProperty("status", "REVERSED");
        store.ventasTarjeta.get(id).addProperty("estado", "REVERTIDA");
        return ok("result", resultado(op, true));
    }

    private JsonObject lista(String inicio, String fin) {
        long desde = inicio == null ? Long.MIN_VALUE : Store.millis(inicio.substring(0, 10));
        long hasta = fin == null ? Long.MAX_VALUE : Store.millis(fin.substring(0, 10)) + 86_400_000L - 1;
        JsonArray ops = new JsonArray();
        double ventas = 0;
        double comisiones = 0;
        for (JsonObject op : operaciones.values()) {
            long t = op.get("millis").getAsLong();
            if (t >= desde && t <= hasta) {
                JsonObject o = op.deepCopy();
                o.remove("millis");
                ops.add(o);
                if (!op.get("hasDevolution").getAsBoolean()) {
                    ventas += Store.num(op.getAsJsonObject("total"), "amount");
                    comisiones += Store.num(op.getAsJsonObject("comission"), "amount");
                }
            }
        }
        JsonObject res = new JsonObject();
        res.addProperty("total", ops.size());
        res.addProperty("sales", Store.round2(ventas));
        res.addProperty("transferences", Store.round2(ventas - comisiones));
        res.add("operations", ops);
        res.add("commissions", amount(comisiones));
        return res;
    }

    /** A payment a POS asked for (seed pagos.tokensPago), by its token. */
    private JsonObject tokenPago(String token) {
        JsonObject t = token == null ? null : store.seed.getAsJsonObject("pagos").getAsJsonObject("tokensPago").getAsJsonObject(token);
        if (t == null) {
            throw new ApiException(404, "TOKEN_DESCONOCIDO", "No existe el token de pago " + token);
        }
        JsonObject res = new JsonObject();
        res.addProperty("token", token);
        res.add("total", amount(Store.num(t, "amount")));
        res.add("reference", t.get("reference"));
        return res;
    }

    /** The user's operations as the SDK's transactions (SolviVikTransaction: flat amounts, card and reference). */
    private JsonArray transacciones(String user) {
        JsonArray out = new JsonArray();
        for (JsonObject op : operaciones.values()) {
            if (user.equals(Store.str(op, "affiliated_name"))) {
                JsonObject t = new JsonObject();
                JsonObject card = op.getAsJsonObject("card");
                t.add("transactionId", op.get("transactionId"));
                t.add("amount", op.getAsJsonObject("total").get("amount"));
                t.add("tip", op.getAsJsonObject("tip").get("amount"));
                t.addProperty("currency", "MXN");
                t.add("reference", op.getAsJsonObject("reference").get("number"));
                t.add("timestamp", op.get("timestamp"));
                t.add("monthlyInstallments", op.get("months"));
                t.add("paymentMethod", op.get("payment_method"));
                t.add("transactionType", op.get("transaction_type"));
                t.add("hasDevolution", op.get("hasDevolution"));
                t.add("authorizationCode", op.get("authorization_code"));
                t.add("cardNumber", card.get("number"));
                t.add("cardType", card.get("type"));
                t.add("cardHolderName", card.get("holder_name"));
                out.add(t);
            }
        }
        return out;
    }

    private JsonObject ajustes() {
        JsonObject cfg = store.seed.getAsJsonObject("pagos");
        JsonObject months = new JsonObject();
        months.addProperty("enabled", true);
        JsonArray meses = new JsonArray();
        for (JsonElement m : cfg.getAsJsonArray("msiMeses")) {
            meses.add(m.getAsString());
        }
        months.add("available", meses);
        months.add("selected", meses);
        months.addProperty("min_amount", cfg.get("msiMinimo").getAsString());
        months.addProperty("selected_amount", cfg.get("msiMinimo").getAsString());
        JsonObject tip = new JsonObject();
        tip.addProperty("enabled", true);
        JsonObject methods = new JsonObject();
        methods.addProperty("swipe", true);
        JsonObject res = new JsonObject();
        res.add("contactless", new JsonArray());
        res.add("monthly_installments", months);
        res.add("tip", tip);
        res.add("payment_methods", methods);
        return res;
    }

    /** Interest-free months offered for an amount at or above the minimum, each with its monthly payment. */
    private JsonObject promociones(double monto) {
        JsonObject cfg = store.seed.getAsJsonObject("pagos");
        JsonArray promos = new JsonArray();
        if (monto >= Store.num(cfg, "msiMinimo")) {
            for (JsonElement m : cfg.getAsJsonArray("msiMeses")) {
                JsonObject p = new JsonObject();
                p.addProperty("months", m.getAsInt());
                p.addProperty("amount", String.format(Locale.ROOT, "%.2f", monto / m.getAsInt()));
                p.addProperty("promotionId", m.getAsInt());
                p.addProperty("rate", 0);
                promos.add(p);
            }
        }
        JsonObject res = new JsonObject();
        res.add("promotions", promos);
        return res;
    }
}
