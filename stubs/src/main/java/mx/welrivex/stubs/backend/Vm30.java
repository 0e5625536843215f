package mx.welrivex.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the backend stand-in (see {@link BackendServer}): the VM30 card services under
 * {@code /vm30/} (the vm30 SDK's RequestApi and ConexionRest: procesarPago, procesarCancelacion,
 * procesarBinLealtad, validarTarjetaMSI, movimientos, movimientosEmail, sucursales). Bodies are the
 * JSON the Lecta and Corte screens post; answers carry {@code "pago": {"estatus",
 * "numeroAutorizacion", "folioZalvoNex", "monto", "fecha", "tarjeta", "formato-ingreso"}}, or
 * {@code "error": {"codigo", "descripcion"}} with HTTP 200 as the screens read them. The card data the
 * reader encrypts cannot be read here: a payment's card is the BIN last checked for the same reader (ksn).
 * A payment is also a card sale of the ticket service ({@code /api/ticket}, referencia = folioZalvoNex).
 */
final class Vm30 {

    private final Store store;
    private final JsonObject cfg;
    /** folioZalvoNex -> payment, in order. */
    private final Map<String, JsonObject> pagos = new LinkedHashMap<>();
    private final Map<String, String> binPorKsn = new HashMap<>();
    final List<JsonObject> correos = new ArrayList<>();

    Vm30(Store store) {
        this.store = store;
        this.cfg = store.seed.getAsJsonObject("vm30");
    }

    Object handle(String servicio, JsonObject b) {
        switch (servicio) {
            case "procesarBinLealtad": {
                String bin = Store.str(b, "bin");
                if (bin == null || !bin.matches("\\d{6}")) {
                    return error("01", "BIN invalido");
                }
                binPorKsn.put(String.valueOf(Store.str(b, "ksn")), bin);
                boolean lealtad = false;
                for (JsonElement e : cfg.getAsJsonArray("binesLealtad")) {
                    lealtad |= e.getAsString().equals(bin);
                }
                JsonObject o = new JsonObject();
                o.addProperty("isBinLealtad", String.valueOf(lealtad));
                return o;
            }
            case "validarTarjetaMSI": {
                String tarjeta = Store.str(b, "tarjeta");
                if (tarjeta == null || !tarjeta.matches("\\d{13,19}")) {
                    return error("02", "Tarjeta invalida");
                }
                JsonObject p = store.seed.getAsJsonObject("pagos");
                JsonObject o = new JsonObject();
                o.add("montoMinimo", p.get("msiMinimo"));
                // The Lecta screen reads each month as text.
                JsonArray meses = new JsonArray();
                for (JsonElement m : p.getAsJsonArray("msiMeses")) {
                    meses.add(m.getAsString());
                }
                o.add("meses", meses);
                return o;
            }
            case "procesarPago":
                return pago(b, false);
            case "procesarCancelacion":
                return pago(b, true);
            case "movimientos": {
                JsonObject o = new JsonObject();
                JsonArray movs = movimientos(b);
                o.add("movimientos", movs);
                o.addProperty("totalMovimientos", String.valueOf(movs.size()));
                return o;
            }
            case "movimientosEmail": {
                String email = Store.str(b, "email");
                if (email == null || !email.contains("@")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("descripcion", "Correo invalido");
                    return o;
                }
                JsonObject o = new JsonObject();
                o.addProperty("usuarioMPOS", Store.str(b, "idUsuario"));
                o.addProperty("email", email);
                o.add("movimientos", movimientos(b));
                correos.add(o);
                return o;
            }
            case "sucursales":
                for (JsonElement e : cfg.getAsJsonArray("comercios")) {
                    JsonObject c = e.getAsJsonObject();
                    if (Store.str(c, "idComercio").equals(Store.str(b, "idUsuario"))
                            && Store.str(c, "contrasena").equals(Store.str(b, "contrasena"))) {
                        JsonObject o = new JsonObject();
                        o.add("sucursales", c.get("sucursales"));
                        return o;
                    }
                }
                return error("03", "Comercio o contrasena no validos");
            default:
                throw new ApiException(404, "NO_ENCONTRADO", "No existe el servicio " + servicio);
        }
    }

    private static JsonObject error(String codigo, String descripcion) {
        JsonObject e = new JsonObject();
        e.addProperty("codigo", codigo);
        e.addProperty("descripcion", descripcion);
        JsonObject o = new JsonObject();
        o.add("error", e);
        return o;
    }

    private static JsonObject respuesta(JsonObject p) {
        JsonObject r = new JsonObject();
        r.add("estatus", p.get("estatus"));
        r.add("numeroAutorizacion", p.get("numeroAutorizacion"));
        r.add("folioZalvoNex", p.get("folio"));
        r.add("monto", p.get("monto"));
        r.addProperty("fecha", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT).format(new Date(p.get("millis").getAsLong())));
        r.addProperty("tarjeta", Store.str(p, "bin") + "******");
        r.add("formato-ingreso", p.get("formato"));
        JsonObject o = new JsonObject();
        o.add("pago", r);
        return o;
    }

    /**
     * A new payment (pago.monto), or, naming a recorded one by numeroAutorizacion and folioZalvoNex:
     * its cancellation (pago.cancelacion, the cancellation service, or a chip timed out / removed),
     * else its confirmation after the chip's second pass.
     */
    private Object pago(JsonObject b, boolean cancelacion) {
        JsonObject pago = b.has("pago") && b.get("pago").isJsonObject() ? b.getAsJsonObject("pago") : new JsonObject();
        JsonObject mpos = b.has("datosMPOS") && b.get("datosMPOS").isJsonObject() ? b.getAsJsonObject("datosMPOS") : new JsonObject();
        String folio = Store.str(pago, "folioZalvoNex");
        if (folio != null) {
            JsonObject p = pagos.get(folio);
            if (p == null || !String.valueOf(Store.str(pago, "numeroAutorizacion")).equals(Store.str(p, "numeroAutorizacion"))) {
                return error("04", "Operacion no encontrada");
            }
            if (cancelacion || "true".equals(Store.str(pago, "cancelacion"))
                    || "true".equals(Store.str(mpos, "timeOut")) || "true".equals(Store.str(mpos, "removeCard"))) {
                if (!"APROBADO".equals(Store.str(p, "estatus"))) {
                    return error("05", "La operacion ya fue cancelada");
                }
                p.addProperty("estatus", "CANCELADO");
                store.ventasTarjeta.get(folio).addProperty("estado", "CANCELADA");
                JsonObject o = respuesta(p);
                o.getAsJsonObject("pago").addProperty("estatus", "APROBADO");
                return o;
            }
            return respuesta(p);
        }
        if (cancelacion || "true".equals(Store.str(pago, "cancelacion"))) {
            return error("04", "Falta el folio de la operacion a cancelar");
        }
        double monto;
        try {
            monto = Double.parseDouble(String.valueOf(Store.str(pago, "monto")));
        } catch (NumberFormatException e) {
            monto = 0;
        }
        if (monto <= 0) {
            return error("06", "Monto invalido");
        }
        String bin = binPorKsn.getOrDefault(String.valueOf(Store.str(b, "ksn")), "000000");
        JsonObject p = new JsonObject();
        p.addProperty("folio", store.nextId());
        p.addProperty("numeroAutorizacion", store.digits(6));
        p.addProperty("estatus", "APROBADO");
        p.addProperty("monto", String.format(Locale.ROOT, "%.2f", monto));
        p.addProperty("propina", pago.has("propina") ? Store.str(pago, "propina") : "0");
        JsonElement promo = pago.get("promocion");
        p.addProperty("meses", promo != null && promo.isJsonObject() ? Store.str(promo.getAsJsonObject(), "meses") : "0");
        p.addProperty("bin", bin);
        p.addProperty("idUsuario", b.has("idUsuario") && b.get("idUsuario").isJsonPrimitive() ? Store.str(b, "idUsuario") : null);
        p.addProperty("ksn", Store.str(b, "ksn"));
        p.addProperty("pin", b.has("pin") && b.get("pin").getAsBoolean());
        p.addProperty("formato", mpos.has("onlineRequested") || mpos.has("batchData") ? "CHIP" : "BANDA");
        p.addProperty("arqc", mpos.has("onlineRequested") ? Store.str(mpos, "onlineRequested").substring(0, Math.min(16, Store.str(mpos, "onlineRequested").length())) : "");
        p.addProperty("millis", System.currentTimeMillis());
        pagos.put(Store.str(p, "folio"), p);
        JsonObject venta = new JsonObject();
        venta.addProperty("referencia", Store.str(p, "folio"));
        venta.addProperty("autorizacion", Store.str(p, "numeroAutorizacion"));
        venta.addProperty("monto", monto);
        venta.addProperty("estado", "APROBADA");
        store.ventasTarjeta.put(Store.str(p, "folio"), venta);
        return respuesta(p);
    }

    /** The user's recorded payments on the day asked ("yyyy-M-d", parts compared as numbers). */
    private JsonArray movimientos(JsonObject b) {
        JsonArray out = new JsonArray();
        String[] f = String.valueOf(Store.str(b, "fecha")).split("-");
        for (JsonObject p : pagos.values()) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(p.get("millis").getAsLong());
            boolean dia = f.length == 3 && f[0].matches("\\d+") && f[1].matches("\\d+") && f[2].matches("\\d+")
                    && Integer.parseInt(f[0]) == c.get(Calendar.YEAR) && Integer.parseInt(f[1]) == c.get(Calendar.MONTH) + 1
                    && Integer.parseInt(f[2]) == c.get(Calendar.DAY_OF_MONTH);
            if (!dia || !String.valueOf(Store.str(b, "idUsuario")).equals(Store.str(p, "idUsuario"))) {
                continue;
            }
            String bin = Store.str(p, "bin");
            String marca = bin.startsWith("4") ? "VISA" : bin.startsWith("5") ? "MASTERCARD" : bin.startsWith("3") ? "AMEX" : "OTRA";
            Date d = new Date(p.get("millis").getAsLong());
            JsonObject m = new JsonObject();
            m.add("numeroAutorizacion", p.get("numeroAutorizacion"));
            m.addProperty("tipoTarjeta", marca);
            m.addProperty("hora", new SimpleDateFormat("HH:mm:ss").format(d));
            m.add("formatoIngreso", p.get("formato"));
            m.addProperty("direccion", "");
            m.add("propina", p.get("propina"));
            m.add("ingresoPin", p.get("pin"));
            m.addProperty("numeroTarjeta", bin + "******");
            m.add("arqc", p.get("arqc"));
            m.add("mesesPromosion", p.get("meses"));
            m.addProperty("fecha", new SimpleDateFormat("yyyy-MM-dd").format(d));
            m.addProperty("cliente", "");
            m.add("monto", p.get("monto"));
            m.add("estatus", p.get("estatus"));
            m.addProperty("sucursal", String.valueOf(Store.str(b, "idSucursal")));
            m.addProperty("comercio", String.valueOf(Store.str(b, "idComercio")));
            m.add("folio", p.get("folio"));
            m.addProperty("leyenda1", "");
            m.addProperty("tipoTransaccion", "CANCELADO".equals(Store.str(p, "estatus")) ? "CANCELACION" : "VENTA");
            m.addProperty("tarjeta", marca);
            m.addProperty("aid", "");
            m.addProperty("leyenda2", "");
            m.addProperty("emisor", marca);
            m.addProperty("debitoCredito", "CREDITO");
            out.add(m);
        }
        return out;
    }
}
