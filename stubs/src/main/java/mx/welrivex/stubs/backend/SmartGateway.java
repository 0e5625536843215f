package mx.welrivex.stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Part of the backend stand-in (see {@link BackendServer}): the Smart platform gateway
 * ({@code POST /SmartPlattformConnector}) and the Smart monitor paths ({@code /api/log},
 * {@code /api/sesionsmart}, {@code /api/sesionsmart/logout}).
 * <p>
 * Messages are the WSMessage JSON the app's SmartService posts and reads:
 * {@code {"version", "header": {"type", "stan", "clientId", "user", "pos", "respCode", "respMessage"},
 * "message": {"refClientNum", "refSPNum", "subCamposText": {"<id>": "<text>"}}}}. The reply type is the
 * request's "mandato" with its last digit 0 -> 1 (password requests keep theirs); respCode follows the
 * RC_ codes of SmartConstants. Sub-field ids are those of SmartConstants: 12 user, 13 password,
 * 22 new password, 73 e-mail, 74 temporary code, 05 amount in cents, 04 last card digits (a card sale
 * with digits listed in the seed's smart.tarjetasDenegadas is denied, 01), 37 card holder,
 * 35 airtime sale "TELEFONO|ID_COMPANIA" with its amount (05) in cents (and, in the CATALOGOS reply,
 * one line per company "TAE|ID|NOMBRE" followed by a line of its amounts in pesos "10,20,50"),
 * 42 airtime balance in cents, 33 status of a
 * transaction (ULTIMA TRANSACCION: "ESTADO|REFERENCIA|CODIGO", code 00 when approved), 15 authorisation number, 70 server key, 75 pending balance buckets
 * "NOMBRE&lt;FS&gt;SALDO&lt;FS&gt;FECHA&lt;FS&gt;", one per line. The user comes from header.user (also read as
 * username or userName; else sub-field 12), the client id from header.clientId.
 * Values the app RSA-encrypts with the platform's public key cannot be read here (there is no private
 * key), so the password is compared as sent.
 */
final class SmartGateway {

    private final Store store;
    private final Map<String, JsonObject> usuarios = new HashMap<>();
    private final Set<String> sesiones = new HashSet<>();
    private final Set<String> sesionesMonitor = new HashSet<>();
    private final Map<String, String> codigosTemporales = new HashMap<>();
    private final Set<String> stans = new HashSet<>();
    /** Airtime and card operations, in order. */
    private final List<JsonObject> operaciones = new ArrayList<>();
    final List<JsonObject> log = new ArrayList<>();

    SmartGateway(Store store) {
        this.store = store;
        for (JsonElement e : store.seed.getAsJsonObject("smart").getAsJsonArray("usuarios")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            usuarios.put(u.get("username").getAsString(), u);
        }
    }

    JsonObject handle(Req r) {
        JsonObject req = r.json();
        JsonObject header = obj(req, "header");
        JsonObject message = obj(req, "message");
        JsonObject sub = obj(message, "subCamposText");
        String type = Store.str(header, "type");
        JsonObject replySub = new JsonObject();
        JsonObject reply = new JsonObject();
        reply.addProperty("version", Store.str(req, "version"));
        JsonObject rh = header.deepCopy();
        JsonObject rm = new JsonObject();
        rm.add("refClientNum", message.get("refClientNum"));
        rm.add("subCamposText", replySub);
        reply.add("header", rh);
        reply.add("message", rm);
        rh.addProperty("type", type == null ? null
                : type.startsWith("0005") ? type : type.substring(0, type.length() - 1) + "1");
        String[] rc;
        try {
            rc = mandato(type, header, message, sub, replySub, rm);
        } catch (RuntimeException e) {
            rc = new String[]{"05", "Peticion mal formada: " + e.getMessage()};
        }
        rh.addProperty("respCode", rc[0]);
        rh.addProperty("respMessage", rc[1]);
        return reply;
    }

    private static final String[] OK = {"00", "Peticion procesada correctamente"};

    private String[] mandato(String type, JsonObject h, JsonObject m, JsonObject sub, JsonObject out, JsonObject rm) {
        if (type == null) {
            return new String[]{"05", "Falta el mandato"};
        }
        String user = first(h, "user", "username", "userName");
        if (user == null) {
            user = Store.str(sub, "12");
        }
        JsonObject u = user == null ? null : usuarios.get(user);
        switch (type) {
            case "000100": { // AUTENTICACION
                String clientId = first(h, "clientId", "clientID", "client_id");
                if (u == null || (clientId != null && !clientId.equals(Store.str(u, "clientId")))
                        || !String.valueOf(Store.str(sub, "13")).equals(Store.str(u, "password"))) {
                    return new String[]{"10", "Usuario o contrasena no valida"};
                }
                sesiones.add(user);
                out.addProperty("14", store.digits(16));
                out.addProperty("11", "300");
                if (u.has("restablecer")) {
                    return new String[]{"09", "Debe cambiar su contrasena"};
                }
                return OK;
            }
            case "000200": // CAMBIAR PASSWORD
                if (u == null || !String.valueOf(Store.str(sub, "13")).equals(Store.str(u, "password"))) {
                    return new String[]{"10", "Usuario o contrasena no valida"};
                }
                return cambiar(u, Store.str(sub, "22"));
            case "000500": { // SOLICITUD PASSWORD
                if (u == null || !String.valueOf(Store.str(sub, "73")).equalsIgnoreCase(Store.str(u, "email"))) {
                    return new String[]{"10", "Usuario o correo no valido"};
                }
                String code = store.digits(6);
                codigosTemporales.put(user, code);
                store.otps.put(user, code);
                return new String[]{"00", "Codigo temporal enviado a " + Store.str(u, "email")};
            }
            case "000501": { // RECUPERACION PASSWORD
                String code = user == null ? null : codigosTemporales.get(user);
                if (u == null || code == null || !code.equals(Store.str(sub, "74"))) {
                    return new String[]{"10", "Codigo temporal no valido"};
                }
                codigosTemporales.remove(user);
                return cambiar(u, Store.str(sub, "22"));
            }
            default:
                break;
        }
        if (u == null || !sesiones.contains(user)) {
            return new String[]{"02", "Sesion no iniciada"};
        }
        boolean transaccion = type.startsWith("01") || type.startsWith("03");
        String stan = Store.str(h, "stan");
        if (transaccion && !type.equals("031000")) {
            if (stan == null) {
                return new String[]{"05", "Falta el STAN"};
            }
            if (!stans.add(user + "/" + stan)) {
                return new String[]{"08", "STAN repetido"};
            }
        }
        switch (type) {
            case "000300": { // CATALOGOS
                StringBuilder sb = new StringBuilder();
                for (JsonElement e : store.seed.getAsJsonObject("smart").getAsJsonArray("companias")) {
                    JsonObject c = e.getAsJsonObject();
                    sb.append("TAE|").append(Store.str(c, "id")).append('|').append(Store.str(c, "nombre")).append('\n');
                    List<String> montos = new ArrayList<>();
                    for (JsonElement mo : c.getAsJsonArray("montos")) {
                        montos.add(mo.getAsString());
                    }
                    sb.append(String.join(",", montos)).append('\n');
                }
                out.addProperty("35", sb.toString().trim());
                return OK;
            }
            case "010100": // CONSULTA SALDO
                out.addProperty("42", centavos(Store.num(u, "saldoTAE")));
                return OK;
            case "010200": // VENTA TIEMPO AIRE
                return ventaTae(u, m, sub, out, rm);
            case "030100": // VENTA CON TARJETA
                return ventaTarjeta(u, m, sub, out, rm);
            case "030700": // CANCELACION
                return deshacer(u, find(u, "refSPNum", Store.str(m, "refSPNum")), "CANCELADA", out, rm);
            case "030800": // REVERSO
                return deshacer(u, find(u, "refSPNum", Store.str(m, "refSPNum")), "REVERSADA", out, rm);
            case "031000": // INICIALIZACION LLAVES
                String key = store.digits(32);
                u.addProperty("lastServerKey", key);
                out.addProperty("70", key);
                return OK;
            case "051000": { // SALDO POR COBRAR
                Map<String, Double> porDia = new java.util.TreeMap<>();
                for (JsonObject op : operaciones) {
                    if (op.get("user").getAsString().equals(user) && "TARJETA".equals(Store.str(op, "tipo"))
                            && "APROBADA".equals(Store.str(op, "estado"))) {
                        porDia.merge(Store.str(op, "fecha"), Store.num(op, "monto"), Double::sum);
                    }
                }
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, Double> e : porDia.entrySet()) {
                    sb.append("VENTAS TARJETA<FS>").append(String.format(Locale.ROOT, "%.2f", e.getValue()))
                            .append("<FS>").append(e.getKey()).append("<FS>\n");
                }
                out.addProperty("75", sb.toString().trim());
                return OK;
            }
            case "000400": { // ULTIMA TRANSACCION
                JsonObject op = find(u, "refClientNum", Store.str(m, "refClientNum"));
                if (op == null) {
                    return new String[]{"01", "Transaccion no encontrada"};
                }
                rm.add("refSPNum", op.get("refSPNum"));
                out.addProperty("33", Store.str(op, "estado") + "|" + Store.str(op, "refSPNum") + "|"
                        + ("APROBADA".equals(Store.str(op, "estado")) ? "00" : "01"));
                return OK;
            }
            default:
                return new String[]{"05", "Mandato desconocido " + type};
        }
    }

    private String[] cambiar(JsonObject u, String nueva) {
        if (nueva == null || nueva.length() < 6 || nueva.equals(Store.str(u, "password"))) {
            return new String[]{"02", "La nueva contrasena debe tener 6 caracteres o mas y ser distinta"};
        }
        u.addProperty("password", nueva);
        u.remove("restablecer");
        return OK;
    }

    private JsonObject nuevaOperacion(JsonObject u, String tipo, double monto, JsonObject m, JsonObject rm) {
        JsonObject op = new JsonObject();
        op.addProperty("user", Store.str(u, "username"));
        op.addProperty("tipo", tipo);
        op.addProperty("monto", monto);
        op.add("refClientNum", m.get("refClientNum"));
        op.addProperty("refSPNum", store.nextId());
        op.addProperty("estado", "APROBADA");
        op.addProperty("fecha", new SimpleDateFormat("ddMMyyyy").format(new Date()));
        operaciones.add(op);
        rm.add("refSPNum", op.get("refSPNum"));
        return op;
    }

    private String[] ventaTae(JsonObject u, JsonObject m, JsonObject sub, JsonObject out, JsonObject rm) {
        String[] datos = String.valueOf(Store.str(sub, "35")).split("\\|");
        double monto = Long.parseLong(Store.str(sub, "05")) / 100d;
        if (datos.length != 2 || !datos[0].matches("\\d{10}")) {
            return new String[]{"05", "Se esperaba TELEFONO de 10 digitos|ID_COMPANIA"};
        }
        boolean valido = false;
        for (JsonElement e : store.seed.getAsJsonObject("smart").getAsJsonArray("companias")) {
            JsonObject c = e.getAsJsonObject();
            if (Store.str(c, "id").equals(datos[1])) {
                for (JsonElement mo : c.getAsJsonArray("montos")) {
                    valido |= mo.getAsDouble() == monto;
                }
            }
        }
        if (!valido) {
            return new String[]{"01", "Compania o monto no disponible"};
        }
        double saldo = Store.num(u, "saldoTAE");
        if (saldo < monto) {
            return new String[]{"1347", "Saldo insuficiente"};
        }
        u.addProperty("saldoTAE", Store.round2(saldo - monto));
        JsonObject op = nuevaOperacion(u, "TAE", monto, m, rm);
        op.addProperty("telefono", datos[0]);
        out.addProperty("42", centavos(Store.num(u, "saldoTAE")));
        return OK;
    }

    private static String centavos(double pesos) {
        return Long.toString(Math.round(pesos * 100));
    }

    private String[] ventaTarjeta(JsonObject u, JsonObject m, JsonObject sub, JsonObject out, JsonObject rm) {
        double monto = Long.parseLong(Store.str(sub, "05")) / 100d;
        if (monto <= 0) {
            return new String[]{"05", "Monto invalido"};
        }
        for (JsonElement e : store.seed.getAsJsonObject("smart").getAsJsonArray("tarjetasDenegadas")) {
            if (e.getAsString().equals(Store.str(sub, "04"))) {
                return new String[]{"01", "Fondos insuficientes"};
            }
        }
        JsonObject op = nuevaOperacion(u, "TARJETA", monto, m, rm);
        String autorizacion = store.digits(6);
        op.addProperty("autorizacion", autorizacion);
        op.addProperty("referencia", Store.str(op, "refSPNum"));
        op.add("ultimos4", sub.get("04"));
        store.ventasTarjeta.put(Store.str(op, "refSPNum"), op);
        out.addProperty("15", autorizacion);
        return OK;
    }

    private JsonObject find(JsonObject u, String field, String value) {
        for (int i = operaciones.size() - 1; i >= 0; i--) {
            JsonObject op = operaciones.get(i);
            if (value != null && value.equals(Store.str(op, field)) && Store.str(u, "username").equals(Store.str(op, "user"))) {
                return op;
            }
        }
        return null;
    }

    /** Cancellation and reversal: an approved operation is undone once (airtime returns to the balance). */
    private String[] deshacer(JsonObject u, JsonObject op, String estado, JsonObject out, JsonObject rm) {
        if (op == null) {
            return new String[]{"01", "Operacion no encontrada"};
        }
        if (!"APROBADA".equals(Store.str(op, "estado"))) {
            return new String[]{"02", "La operacion ya fue " + Store.str(op, "estado").toLowerCase(Locale.ROOT)};
        }
        op.addProperty("estado", estado);
        if ("TAE".equals(Store.str(op, "tipo"))) {
            u.addProperty("saldoTAE", Store.round2(Store.num(u, "saldoTAE") + Store.num(op, "monto")));
        }
        rm.add("refSPNum", op.get("refSPNum"));
        out.addProperty("33", estado);
        out.addProperty("42", centavos(Store.num(u, "saldoTAE")));
        return OK;
    }

    // ------------------------------------------------------------------ SmartMonitorService

    Object log(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("requestCode", r.required("requestCode"));
        for (String f : new String[]{"clientId", "referencia", "responseCode", "mensaje"}) {
            o.addProperty(f, r.param(f));
        }
        log.add(o);
        return null;
    }

    /** One Smart session per user: a second open without a logout is refused. */
    Object abrirSesion(String userId) {
        if (!sesionesMonitor.add(userId)) {
            throw new ApiException(409, "SESION_ACTIVA", "El usuario ya tiene una sesion abierta en otro dispositivo");
        }
        return null;
    }

    Object cerrarSesion(String userId) {
        if (!sesionesMonitor.remove(userId)) {
            throw new ApiException(404, "SIN_SESION", "El usuario no tiene una sesion abierta");
        }
        sesiones.remove(userId);
        return null;
    }

    private static String first(JsonObject o, String... names) {
        for (String n : names) {
            if (Store.str(o, n) != null) {
                return Store.str(o, n);
            }
        }
        return null;
    }

    private static JsonObject obj(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }
}
