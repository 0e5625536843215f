/*
 * Each request runs handle on a daemon thread: it builds a Req and calls route under the Store's
 * lock, which otp, navLog and smartLog also take. route tries fixed paths first, then a switch on
 * "METHOD path", then porId, which ends in a 404. Session calls map the Token header to a client
 * through store.tokens, which login fills; registro and afiliacion need a phone validated by
 * enviarOtp then validarOtp, and they use up that validation. A byte[] answer goes out as
 * image/png if its first byte is 0x89, else as PDF; null goes out as an empty body; the rest as
 * JSON. ApiException keeps its status, NumberFormatException gives 400, other runtime errors 500.
 */
package mx.welrivex.stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

/**
 * Stands in for the company's servers, which cannot be had here: one small HTTP server on this
 * machine that answers every endpoint the app and its SDKs call, by path, from in-memory state
 * seeded by {@code backend/seed.json}. Written from the callers (the Retrofit interfaces and the
 * models they read), not from any server code.
 * <ul>
 * <li>Client API ({@code /api/...}: ClienteService, RecursosService, SmartMonitorService),
 * compra-gana ({@code /administrador/...}: Scorpion2Service) - here. Errors: HTTP 4xx with
 * {@code {"error","message","validation"}} (the app's ApiError).</li>
 * <li>Smart gateway ({@code POST /SmartPlattformConnector}, SmartService) - {@link SmartGateway}.</li>
 * <li>Payments ({@code /v1/...}: SolviVikRestAPI, the SDK Repository paths through ServicesAPI,
 * AppServices), session close ({@code /sesion/...}: CancelarService) and CIE references
 * ({@code reference/}: CIEApi) - {@link Pagos}.</li>
 * <li>VM30 card services ({@code POST /vm30/<servicio>}: the vm30 SDK's RequestApi and ConexionRest; point
 * {@code vm30.url.desarrollo}/{@code vm30.url.produccion} at {@code http://127.0.0.1:<port>/vm30/}) -
 * {@link Vm30}.</li>
 * <li>Images: {@code GET /api/promocion/imagen2/{art}} (the promotion holders' URL) and
 * {@code GET /api/imagen/{tipo}/{id}} (for the image URLs the Api builds) answer a small solid PNG.</li>
 * <li>{@code GET /_stub/otp?telefono=} gives the last OTP sent to a phone (the SMS stand-in).</li>
 * </ul>
 * Dates go out as epoch milliseconds, as the app's WelrivexGsonBuilder reads them.
 */
public final class BackendServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    final Store store;
    private final SmartGateway smart;
    private final Pagos pagos;
    private final Vm30 vm30;

    private BackendServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
        this.smart = new SmartGateway(store);
        this.pagos = new Pagos(store);
        this.vm30 = new Vm30(store);
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with a fresh state from the seed file. */
    public static BackendServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            BackendServer server = new BackendServer(http, Store.fromResource());
            http.createContext("/", server::handle);
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stub");
                t.setDaemon(true);
                return t;
            }));
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not listen on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last OTP sent to this phone, or null (what the SMS would have carried). */
    public String otp(String telefono) {
        synchronized (store) {
            return store.otps.get(telefono);
        }
    }

    /** The screen names the app has logged (POST /api/app/nav/log), oldest first. */
    public List<String> navLog() {
        synchronized (store) {
            List<String> out = new ArrayList<>();
            for (JsonObject o : store.navLog) {
                out.add(Store.str(o, "log"));
            }
            return out;
        }
    }

    /** The Smart monitor's log (POST /api/log) as "requestCode clientId" lines, oldest first. */
    public List<String> smartLog() {
        synchronized (store) {
            List<String> out = new ArrayList<>();
            for (JsonObject o : smart.log) {
                out.add(Store.str(o, "requestCode") + " " + Store.str(o, "clientId"));
            }
            return out;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        BackendServer server = start(port);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + server.port() + "/");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        Object answer;
        int status = 200;
        Req req = null;
        try {
            req = new Req(ex);
            synchronized (store) {
                answer = route(req);
            }
        } catch (NumberFormatException e) {
            status = 400;
            answer = apiError(new ApiException(400, "NUMERO_INVALIDO", "Valor numerico invalido: " + e.getMessage()));
        } catch (ApiException e) {
            status = e.status;
            answer = req != null && isPagos(req.path) ? Pagos.error(e) : apiError(e);
        } catch (RuntimeException e) {
            status = 500;
            answer = apiError(new ApiException(500, "ERROR_INTERNO", String.valueOf(e.getMessage())));
        }
        byte[] bytes;
        String type = "application/json; charset=utf-8";
        if (answer instanceof byte[]) {
            bytes = (byte[]) answer;
            type = bytes.length > 0 && bytes[0] == (byte) 0x89 ? "image/png" : "application/pdf";
        } else if (answer == null) {
            bytes = new byte[0];
        } else {
            bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }

    private static boolean isPagos(String path) {
        return path.startsWith("/v1/") || path.endsWith("reference/");
    }

    static JsonObject apiError(ApiException e) {
        JsonObject o = new JsonObject();
        o.addProperty("error", e.code);
        o.addProperty("message", e.getMessage());
        o.add("validation", new JsonArray());
        return o;
    }

    private Object route(Req r) {
        String p = r.path;
        if (p.equals("/SmartPlattformConnector")) {
            return smart.handle(r);
        }
        if (p.equals("/sesion/index.php/Api/cerrarSesion")) {
            // CancelarService (errors as the app's ApiError): with the app's client session it closes the Smart user's
            // open session (the Smart login's "Cerrar sesión"); with a payments token, that login.
            return store.tokens.containsKey(r.param("api_token")) ? smart.cerrarSesion(r.required("correo")) : pagos.handle(r);
        }
        if (isPagos(p)) {
            return pagos.handle(r);
        }
        if (p.startsWith("/vm30/") && r.method.equals("POST")) {
            return vm30.handle(p.substring("/vm30/".length()), r.json());
        }
        if (p.equals("/_stub/otp")) {
            return mensaje(otp(r.required("telefono")));
        }
        String key = r.method + " " + p;
        switch (key) {
            // ---- ClienteService
            case "POST /api/cliente/enviarOtp":
            case "POST /api/promotor/enviarOtp":
                return enviarOtp(r.required("tel"));
            case "POST /api/cliente/validarOtp":
                return validarOtp(r.required("tel"), r.required("otpCode"));
            case "POST /api/cliente/registro":
                return registro(r);
            case "POST /api/cliente/login":
                return login(r.required("numero"), r.required("nip"));
            case "GET /api/cliente/logout":
                cliente(r);
                store.tokens.remove(r.header("Token"));
                return null;
            case "GET /api/cliente":
                return clienteJson(cliente(r));
            case "POST /api/cliente/actualizar":
                return actualizar(cliente(r), r.json());
            case "POST /api/cliente/seguros":
                // The body is the client the promoter captured: stored on that client, not on the promoter.
                promotor(r);
                JsonObject capturado = r.json();
                return seguros(clientePorNumero(Store.str(capturado, "numero")), capturado);
            case "POST /api/peticion/item":
                return peticionItem(cliente(r), r.required("idCatalogo"));
            case "POST /api/peticion/credito":
                return peticionCredito(cliente(r), r);
            case "POST /api/ticket":
                return ticket(r);
            case "GET /api/clientes/find":
                return findClientes(promotor(r), r.required("nombre"));
            case "GET /api/cliente/find":
                promotor(r);
                // A scanned card gives its codigoBarras (SCR and the number in 8 digits, as clienteJson makes it).
                return clienteJson(clientePorNumero(r.required("numero").replaceFirst("^SCR0*", "")));
            case "POST /api/promotor/afiliacionPromociones":
                return afiliacion(r);
            case "POST /api/app/nav/log":
                return navLog(r);
            case "POST /api/push":
                store.gcm.put(r.required("gcm"), cliente(r).get("numero").getAsString());
                return null;
            case "POST /api/push/remove":
                if (store.gcm.remove(r.required("gcm")) == null) {
                    throw new ApiException(404, "GCM_DESCONOCIDO", "Token de notificaciones no registrado");
                }
                return null;
            // ---- RecursosService
            case "GET /api/promociones":
                return vigentes(store.list("promociones"));
            case "GET /api/imagenesTablet":
                return vigentes(store.list("imagenesTablet"));
            case "GET /api/cuponeras":
                return store.list("cuponeras");
            case "GET /api/convenios":
                return store.list("convenios");
            case "GET /api/encuestas":
                return store.list("encuestas");
            case "GET /api/itemsCatalogo":
                return store.list("itemsCatalogo");
            case "GET /api/imagenesPrincipales":
                return store.list("imagenesPrincipales");
            case "GET /api/volante":
                return volante();
            case "GET /api/ubicaciones":
                return store.list("ubicaciones");
            case "GET /api/ubicaciones/validas":
                return ubicacionesValidas(r);
            case "GET /api/sucursales":
                return store.list("sucursales");
            case "GET /api/puntos":
                return Puntos.puntos(cliente(r));
            case "GET /api/puntos/promotor":
                promotor(r);
                return Puntos.puntos(clientePorNumero(r.required("numero")));
            case "GET /api/puntos/actualizacion":
                return actualizacionPuntos();
            case "GET /api/promociones/personalizadas":
                return tira(cliente(r), null);
            case "GET /api/promociones/promotor":
                promotor(r);
                return tira(clientePorNumero(r.required("numero")), r.required("sucursal"));
            case "GET /api/soporteTelefono":
                return store.seed.get("soporteTelefono");
            case "GET /api/mensajes":
                return mensajes(cliente(r), null);
            // ---- SmartMonitorService
            case "POST /api/log":
                return smart.log(r);
            case "POST /api/sesionsmart":
                return smart.abrirSesion(r.required("userId"));
            case "POST /api/sesionsmart/logout":
                return smart.cerrarSesion(r.required("userId"));
            // ---- Scorpion2Service
            case "POST /administrador/compra-gana/obtener":
                return Puntos.compraGana(store, r.json());
            default:
                return porId(r);
        }
    }

    /** Paths that carry an id: /api/oferta/pdf/{id}, /api/mensaje/{id}, ... */
    private Object porId(Req r) {
        String[] s = r.path.split("/");
        if (r.method.equals("GET") && s.length == 5 && r.path.startsWith("/api/oferta/pdf/")) {
            return pdf(s[4]);
        }
        if (r.method.equals("GET") && s.length == 5 && r.path.startsWith("/api/promocion/imagen2/")) {
            for (JsonElement e : store.list("promocionesPersonalizadas")) {
                if (s[4].equals(Store.str(e.getAsJsonObject(), "art"))) {
                    return Puntos.png("art" + s[4]);
                }
            }
            throw new ApiException(404, "IMAGEN_DESCONOCIDA", "No hay imagen del articulo " + s[4]);
        }
        if (r.method.equals("GET") && s.length == 5 && r.path.startsWith("/api/imagen/")) {
            return Puntos.png(s[3] + s[4]);
        }
        if (r.method.equals("GET") && s.length == 4 && r.path.startsWith("/api/mensaje/")) {
            return mensaje(Long.parseLong(s[3]));
        }
        if (r.method.equals("GET") && s.length == 5 && r.path.startsWith("/api/mensaje/imagen/")) {
            return mensaje(Long.parseLong(s[4]));
        }
        if (r.method.equals("GET") && s.length == 5 && r.path.startsWith("/api/mensajes/ubicacion/")) {
            return mensajes(cliente(r), Long.parseLong(s[4]));
        }
        if (r.method.equals("GET") && s.length == 5 && r.path.startsWith("/api/appUrl/tipo/")) {
            for (JsonElement e : store.list("appUrls")) {
                if (s[4].equalsIgnoreCase(Store.str(e.getAsJsonObject(), "tipo"))) {
                    return e;
                }
            }
            throw new ApiException(404, "NO_ENCONTRADO", "No hay URL para el tipo " + s[4]);
        }
        throw new ApiException(404, "NO_ENCONTRADO", "No existe " + r.method + " " + r.path);
    }

    // ------------------------------------------------------------------ clients and session

    static JsonObject mensaje(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    JsonObject cliente(Req r) {
        String token = r.header("Token");
        if (token == null || token.isEmpty()) {
            throw new ApiException(401, "TOKEN_REQUERIDO", "Inicia sesion para continuar");
        }
        String numero = store.tokens.get(token);
        if (numero == null) {
            throw new ApiException(401, "TOKEN_INVALIDO", "La sesion expiro, inicia sesion de nuevo");
        }
        return store.clientes.get(numero);
    }

    private JsonObject promotor(Req r) {
        JsonObject c = cliente(r);
        if (!c.get("promotor").getAsBoolean()) {
            throw new ApiException(403, "NO_PROMOTOR", "Solo un promotor puede consultar otros clientes");
        }
        return c;
    }

    private JsonObject clientePorNumero(String numero) {
        JsonObject c = store.clientes.get(numero);
        if (c == null) {
            throw new ApiException(404, "CLIENTE_DESCONOCIDO", "No existe el cliente " + numero);
        }
        return c;
    }

    private Object enviarOtp(String tel) {
        if (!tel.matches("\\d{10}")) {
            throw new ApiException(400, "TELEFONO_INVALIDO", "El telefono debe tener 10 digitos");
        }
        String code = store.digits(6);
        store.otps.put(tel, code);
        store.otpValidado.remove(tel);
        return mensaje("Codigo enviado al telefono terminado en " + tel.substring(6));
    }

    private Object validarOtp(String tel, String code) {
        String sent = store.otps.get(tel);
        if (sent == null) {
            throw new ApiException(400, "OTP_NO_ENVIADO", "No se ha enviado un codigo a este telefono");
        }
        if (!sent.equals(code)) {
            throw new ApiException(400, "OTP_INVALIDO", "El codigo no es correcto");
        }
        store.otps.remove(tel);
        store.otpValidado.put(tel, true);
        return mensaje("Codigo validado");
    }

    private Object registro(Req r) {
        String tel = r.required("telefono");
        if (!store.otpValidado.containsKey(tel)) {
            throw new ApiException(400, "OTP_NO_VALIDADO", "Valida primero el codigo enviado a tu telefono");
        }
        for (JsonObject c : store.clientes.values()) {
            if (tel.equals(Store.str(c, "telefono1"))) {
                throw new ApiException(409, "TELEFONO_REGISTRADO", "El telefono ya esta registrado");
            }
        }
        JsonObject c = new JsonObject();
        String numero = String.valueOf(2000 + store.clientes.size());
        c.addProperty("numero", numero);
        c.addProperty("nip", store.digits(4));
        c.addProperty("nombre", r.required("nombre"));
        c.addProperty("apellidoPaterno", r.required("apellidoPaterno"));
        c.addProperty("apellidoMaterno", r.param("apellidoMaterno"));
        String fecha = r.param("fechaNacimiento");
        if (fecha != null && !fecha.isEmpty()) {
            c.addProperty("fechaNacimiento", Store.day(Long.parseLong(fecha)));
        }
        c.addProperty("segmento", r.param("giroNegocio"));
        c.addProperty("telefono1", tel);
        c.addProperty("email", r.param("mail"));
        c.addProperty("plan", "CLIENTE FRECUENTE");
        c.addProperty("promotor", false);
        c.add("compras", new JsonArray());
        c.add("articulosComprados", new JsonArray());
        c.addProperty("puntosCanjeados", 0);
        store.clientes.put(numero, c);
        store.otpValidado.remove(tel);
        return mensaje("Registro exitoso. Tu numero de cliente es " + numero + " y tu NIP es "
                + c.get("nip").getAsString());
    }

    private Object login(String numero, String nip) {
        JsonObject found = store.clientes.get(numero);
        if (found == null) {
            for (JsonObject c : store.clientes.values()) {
                if (numero.equals(Store.str(c, "telefono1"))) {
                    found = c;
                }
            }
        }
        if (found == null) {
            throw new ApiException(404, "CLIENTE_DESCONOCIDO", "No existe un cliente con ese numero");
        }
        if (!nip.equals(Store.str(found, "nip"))) {
            throw new ApiException(401, "NIP_INCORRECTO", "El NIP no es correcto");
        }
        String token = store.token();
        store.tokens.put(token, found.get("numero").getAsString());
        JsonObject t = new JsonObject();
        t.addProperty("token", token);
        return t;
    }

    /** The Cliente model: stored fields plus what is computed (name, points, branch, barcode). */
    JsonObject clienteJson(JsonObject c) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"numero", "nombre", "segmento", "codigoPostal", "rfc", "apellidoPaterno",
                "apellidoMaterno", "direccion", "direccion2", "ciudad", "estado", "pais", "telefono1", "telefono2",
                "fechaNacimiento", "razonSocial", "email", "plan"}) {
            if (c.has(f)) {
                o.add(f, c.get(f));
            }
        }
        o.addProperty("nombreCompleto", (Store.str(c, "nombre") + " " + Store.str(c, "apellidoPaterno") + " "
                + (c.has("apellidoMaterno") && !c.get("apellidoMaterno").isJsonNull() ? Store.str(c, "apellidoMaterno") : "")).trim());
        o.addProperty("codigoBarras", String.format(Locale.ROOT, "SCR%08d", Long.parseLong(Store.str(c, "numero"))));
        double total = Puntos.totalPesos(c);
        o.addProperty("totalPuntos", total);
        o.addProperty("saldoPuntos", Store.round2(total - Store.num(c, "puntosCanjeados")));
        double compras = 0;
        for (JsonElement e : c.getAsJsonArray("compras")) {
            compras += Store.num(e.getAsJsonObject(), "compra");
        }
        o.addProperty("totalMonedero", Store.round2(compras * 0.01));
        o.addProperty("saldoMonedero", Store.round2(compras * 0.01));
        o.addProperty("promotor", c.get("promotor").getAsBoolean());
        o.add("beneficiarios", c.has("beneficiarios") ? c.get("beneficiarios") : new JsonArray());
        String suc = Store.str(c, "sucursal");
        for (JsonElement e : store.list("sucursales")) {
            if (Store.str(e.getAsJsonObject(), "numero").equals(suc)) {
                o.add("sucursal", e);
            }
        }
        return o;
    }

    private Object actualizar(JsonObject c, JsonObject body) {
        for (String f : new String[]{"nombre", "apellidoPaterno", "apellidoMaterno", "codigoPostal", "rfc",
                "direccion", "direccion2", "ciudad", "estado", "pais", "telefono1", "telefono2", "fechaNacimiento",
                "razonSocial", "email", "segmento"}) {
            if (body.has(f) && !body.get(f).isJsonNull()) {
                c.add(f, body.get(f));
            }
        }
        return null;
    }

    private Object seguros(JsonObject c, JsonObject body) {
        JsonElement b = body.get("beneficiarios");
        if (b == null || !b.isJsonArray() || b.getAsJsonArray().size() == 0) {
            throw new ApiException(400, "SIN_BENEFICIARIOS", "Agrega al menos un beneficiario");
        }
        c.add("beneficiarios", b);
        actualizar(c, body);
        return null;
    }

    private Object peticionItem(JsonObject c, String idCatalogo) {
        JsonObject item = null;
        for (JsonElement e : store.list("itemsCatalogo")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(idCatalogo)) {
                item = e.getAsJsonObject();
            }
        }
        if (item == null) {
            throw new ApiException(404, "ITEM_DESCONOCIDO", "No existe el articulo " + idCatalogo);
        }
        double saldo = Puntos.totalPesos(c) - Store.num(c, "puntosCanjeados");
        double valor = Store.num(item, "valor");
        if (saldo < valor) {
            throw new ApiException(400, "PUNTOS_INSUFICIENTES", "Tu saldo de pesos de lealtad no alcanza");
        }
        c.addProperty("puntosCanjeados", Store.num(c, "puntosCanjeados") + valor);
        JsonObject p = new JsonObject();
        p.addProperty("cliente", Store.str(c, "numero"));
        p.addProperty("idCatalogo", idCatalogo);
        p.addProperty("valor", valor);
        store.peticiones.add(p);
        return null;
    }

    private Object peticionCredito(JsonObject c, Req r) {
        JsonObject p = new JsonObject();
        p.addProperty("cliente", Store.str(c, "numero"));
        for (String f : new String[]{"nombre", "domicilio", "numero", "colonia", "delegacion", "telefono", "sucursal", "credito"}) {
            p.addProperty(f, r.required(f));
        }
        store.peticiones.add(p);
        return null;
    }

    /** A ticket is sent only for a card sale this server recorded, matched by reference and authorization. */
    private Object ticket(Req r) {
        String correo = r.required("correo");
        if (!correo.contains("@")) {
            throw new ApiException(400, "CORREO_INVALIDO", "El correo no es valido");
        }
        JsonObject venta = store.ventasTarjeta.get(r.required("referencia"));
        if (venta == null || !r.required("autorizacion").equals(Store.str(venta, "autorizacion"))) {
            throw new ApiException(404, "VENTA_DESCONOCIDA", "No hay una venta con esa referencia y autorizacion");
        }
        if (!"APROBADA".equals(Store.str(venta, "estado"))) {
            throw new ApiException(409, "VENTA_CANCELADA", "La venta fue cancelada o revertida");
        }
        JsonObject t = new JsonObject();
        t.addProperty("correo", correo);
        t.addProperty("referencia", Store.str(venta, "referencia"));
        t.addProperty("monto", Store.num(venta, "monto"));
        store.tickets.add(t);
        return null;
    }

    private Object findClientes(JsonObject promotor, String nombre) {
        JsonArray out = new JsonArray();
        String n = nombre.toLowerCase(Locale.ROOT);
        for (JsonObject c : store.clientes.values()) {
            JsonObject j = clienteJson(c);
            if (j.get("nombreCompleto").getAsString().toLowerCase(Locale.ROOT).contains(n)) {
                out.add(j);
            }
        }
        if (out.size() == 0) {
            throw new ApiException(404, "CLIENTE_DESCONOCIDO", "No hay clientes con el nombre " + nombre);
        }
        return out;
    }

    private Object afiliacion(Req r) {
        String tel = r.required("telefono");
        if (!store.otpValidado.containsKey(tel)) {
            throw new ApiException(400, "OTP_NO_VALIDADO", "Valida primero el codigo enviado al telefono");
        }
        JsonObject a = new JsonObject();
        a.addProperty("nombre", r.required("nombre"));
        a.addProperty("cte", r.param("cte"));
        a.addProperty("telefono", tel);
        a.addProperty("empresa", r.param("empresa"));
        store.afiliaciones.add(a);
        store.otpValidado.remove(tel);
        return mensaje("Afiliacion " + store.afiliaciones.size() + " registrada para " + a.get("nombre").getAsString());
    }

    private Object navLog(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("log", r.required("log"));
        String token = r.header("Token");
        o.addProperty("cliente", token == null ? null : store.tokens.get(token));
        store.navLog.add(o);
        return mensaje("Registro " + store.navLog.size());
    }

    // ------------------------------------------------------------------ resources

    /** Seed items whose vigenciaInicio..vigenciaFin holds today, dates turned into milliseconds. */
    private JsonArray vigentes(JsonArray items) {
        long now = System.currentTimeMillis();
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            long ini = Store.millis(Store.str(o, "vigenciaInicio"));
            long fin = Store.millis(Store.str(o, "vigenciaFin"));
            if (ini <= now && now <= fin) {
                o.addProperty("vigenciaInicio", ini);
                o.addProperty("vigenciaFin", fin);
                out.add(o);
            }
        }
        return out;
    }

    private JsonObject volanteVigente() {
        long now = System.currentTimeMillis();
        for (JsonElement e : store.list("volantes")) {
            JsonObject v = e.getAsJsonObject();
            if (Store.millis(Store.str(v, "validezInicio")) <= now && now <= Store.millis(Store.str(v, "validezFin"))) {
                return v;
            }
        }
        return null;
    }

    private Object volante() {
        JsonObject v = volanteVigente();
        if (v == null) {
            throw new ApiException(404, "SIN_VOLANTE", "No hay volante vigente");
        }
        JsonObject o = new JsonObject();
        o.add("sid", v.get("id"));
        o.add("nombre", v.get("nombre"));
        o.addProperty("validezInicio", Store.millis(Store.str(v, "validezInicio")));
        o.addProperty("validezFin", Store.millis(Store.str(v, "validezFin")));
        JsonArray imgs = new JsonArray();
        for (JsonElement i : v.getAsJsonArray("imagenes")) {
            JsonObject img = new JsonObject();
            img.add("id", i);
            imgs.add(img);
        }
        o.add("imagenes", imgs);
        o.add("pdfsid", v.get("id"));
        return o;
    }

    /** A one-page PDF naming the flyer. */
    private Object pdf(String id) {
        for (JsonElement e : store.list("volantes")) {
            JsonObject v = e.getAsJsonObject();
            if (v.get("id").getAsString().equals(id)) {
                return Puntos.pdf(Store.str(v, "nombre"));
            }
        }
        throw new ApiException(404, "PDF_DESCONOCIDO", "No existe la oferta " + id);
    }

    private Object ubicacionesValidas(Req r) {
        int limite = Integer.parseInt(r.required("limite"));
        String lat = r.param("latitud");
        String lon = r.param("longitud");
        List<JsonObject> activas = new ArrayList<>();
        for (JsonElement e : store.list("ubicaciones")) {
            if (e.getAsJsonObject().get("activo").getAsBoolean()) {
                activas.add(e.getAsJsonObject());
            }
        }
        if (lat != null && lon != null) {
            double la = Double.parseDouble(lat);
            double lo = Double.parseDouble(lon);
            activas.sort(Comparator.comparingDouble(u -> Puntos.metros(la, lo, Store.num(u, "latitud"), Store.num(u, "longitud"))));
        }
        JsonArray out = new JsonArray();
        for (int i = 0; i < activas.size() && i < limite; i++) {
            out.add(activas.get(i));
        }
        return out;
    }

    private Object actualizacionPuntos() {
        JsonObject o = new JsonObject();
        o.addProperty("date", Store.millis(store.seed.get("puntosActualizacion").getAsString()));
        o.addProperty("status", "ACTUALIZADO");
        return o;
    }

    private Object tira(JsonObject c, String sucursal) {
        JsonObject o = Puntos.tira(store, c, sucursal);
        o.add("cliente", clienteJson(c));
        return o;
    }

    private boolean paraCliente(JsonObject m, JsonObject c) {
        String plan = Store.str(m, "plan");
        String numero = Store.str(m, "numero");
        return (plan == null || plan.equals(Store.str(c, "plan")))
                && (numero == null || numero.equals(Store.str(c, "numero")));
    }

    /** Messages still in force for this client (by plan), optionally only those of one location. */
    private Object mensajes(JsonObject c, Long ubicacion) {
        long now = System.currentTimeMillis();
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("mensajes")) {
            JsonObject m = e.getAsJsonObject();
            boolean enUbicacion = ubicacion == null ? !m.has("ubicacion") : m.has("ubicacion") && m.get("ubicacion").getAsLong() == ubicacion;
            if (enUbicacion && paraCliente(m, c) && Store.millis(Store.str(m, "vigenciaFin")) >= now) {
                out.add(mensajeJson(m));
            }
        }
        return out;
    }

    private Object mensaje(long id) {
        for (JsonElement e : store.list("mensajes")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return mensajeJson(e.getAsJsonObject());
            }
        }
        throw new ApiException(404, "MENSAJE_DESCONOCIDO", "No existe el mensaje " + id);
    }

    private static JsonObject mensajeJson(JsonObject m) {
        JsonObject o = new JsonObject();
        o.add("id", m.get("id"));
        o.add("titulo", m.get("titulo"));
        o.add("mensaje", m.get("mensaje"));
        o.addProperty("fecha", Store.millis(Store.str(m, "fecha")));
        long fin = Store.millis(Store.str(m, "vigenciaFin"));
        o.addProperty("vigenciaFin", fin);
        o.addProperty("activo", fin >= System.currentTimeMillis());
        o.add("conImagen", m.get("conImagen"));
        return o;
    }
}
