package mx.welrivex.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Part of the backend stand-in (see {@link BackendServer}): what is computed from a stored client
 * (loyalty pesos, the personalised promotion strip, compra-gana) and the flyer PDF.
 */
final class Puntos {

    private Puntos() {
    }

    /** Loyalty pesos earned on one supplier: purchases times the supplier's percentage. */
    static double pesos(JsonObject compra) {
        return Store.round2(Store.num(compra, "compra") * Store.num(compra, "porcentaje") / 100.0);
    }

    static double totalPesos(JsonObject cliente) {
        double t = 0;
        for (JsonElement e : cliente.getAsJsonArray("compras")) {
            t += pesos(e.getAsJsonObject());
        }
        return Store.round2(t);
    }

    /** One PuntoLealtad per supplier the client bought from. */
    static JsonArray puntos(JsonObject cliente) {
        JsonArray out = new JsonArray();
        for (JsonElement e : cliente.getAsJsonArray("compras")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject p = new JsonObject();
            p.addProperty("folioPlan", Store.str(cliente, "plan") + "-" + Store.str(cliente, "numero") + "-" + Store.str(c, "numeroProveedor"));
            p.add("numeroProveedor", c.get("numeroProveedor"));
            p.add("nombreProveedor", c.get("nombreProveedor"));
            p.addProperty("montoPesosLealtad", pesos(c));
            p.add("compraAcumulada", c.get("compra"));
            p.add("porcentajePesosLealtad", c.get("porcentaje"));
            p.add("objetivoMonto", c.get("objetivo"));
            p.add("acumuladosMesAnterior", c.get("mesAnterior"));
            p.addProperty("puntosGanados", (long) (Store.num(c, "compra") / 100));
            out.add(p);
        }
        return out;
    }

    /** CompraGana for the client named under "cliente": the seed articles, bought or not. */
    static JsonObject compraGana(Store store, JsonObject body) {
        JsonElement numero = body.get("cliente");
        JsonObject cliente = numero == null || numero.isJsonNull() ? null : store.clientes.get(numero.getAsString());
        JsonObject o = new JsonObject();
        if (cliente == null) {
            o.addProperty("status", false);
            o.addProperty("codigo", 404);
            o.addProperty("mensaje", "Cliente no encontrado");
            return o;
        }
        Set<String> comprados = new LinkedHashSet<>();
        for (JsonElement e : cliente.getAsJsonArray("articulosComprados")) {
            comprados.add(e.getAsString());
        }
        JsonArray articulos = new JsonArray();
        int compradosN = 0;
        int puntos = 0;
        for (JsonElement e : store.list("compraGana")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            boolean comprado = comprados.contains(Store.str(a, "nombre"));
            a.addProperty("estatusComprado", comprado);
            if (comprado) {
                compradosN++;
                puntos += a.get("puntos").getAsInt();
            }
            articulos.add(a);
        }
        JsonObject data = new JsonObject();
        data.addProperty("productosAsignados", articulos.size());
        data.addProperty("productosComprados", compradosN);
        data.addProperty("puntosGanados", puntos);
        data.add("articulos", articulos);
        o.addProperty("status", true);
        o.addProperty("codigo", 200);
        o.addProperty("mensaje", "OK");
        o.add("data", data);
        return o;
    }

    /**
     * TiraPromociones: the personalised promotions for the client's plan (only one branch's when
     * sucursal is given), split into numericas and alfa, with the branches they are offered in.
     */
    static JsonObject tira(Store store, JsonObject cliente, String sucursal) {
        JsonArray numericas = new JsonArray();
        JsonArray alfa = new JsonArray();
        Set<String> sucs = new LinkedHashSet<>();
        JsonObject grupos = new JsonObject();
        String plan = Store.str(cliente, "plan");
        for (JsonElement e : store.list("promocionesPersonalizadas")) {
            JsonObject p = e.getAsJsonObject();
            boolean delPlan = false;
            for (JsonElement pl : p.getAsJsonArray("planes")) {
                delPlan |= pl.getAsString().equals(plan);
            }
            if (!delPlan || (sucursal != null && !sucursal.equals(Store.str(p, "suc")))) {
                continue;
            }
            JsonObject o = p.deepCopy();
            o.remove("planes");
            o.addProperty("status", true);
            (Store.str(p, "tipo").equals("A") ? alfa : numericas).add(o);
            sucs.add(Store.str(p, "suc"));
            String g = p.get("idGrupo").getAsString();
            grupos.add(g, store.seed.getAsJsonObject("grupos").get(g));
        }
        JsonArray sucursales = new JsonArray();
        for (JsonElement e : store.list("sucursales")) {
            if (sucs.contains(Store.str(e.getAsJsonObject(), "numero"))) {
                sucursales.add(e);
            }
        }
        JsonObject t = new JsonObject();
        t.add("numericas", numericas);
        t.add("alfa", alfa);
        t.add("sucursales", sucursales);
        t.add("grupos", grupos);
        return t;
    }

    static double metros(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    /** A minimal one-page PDF with the title on it. */
    static byte[] pdf(String titulo) {
        String texto = titulo.replace("\\", "").replace("(", "").replace(")", "");
        String stream = "BT /F1 18 Tf 72 720 Td (" + texto + ") Tj ET";
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offsets[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) {
            sb.append(String.format("%010d 00000 n \n", off));
        }
        sb.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
