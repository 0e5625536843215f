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
            (Store.str(p, "tipo").matches("[A-Z]") ? alfa : numericas).add(o);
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

    /** A 16x16 PNG of one solid colour taken from the key (the images the app loads by URL). */
    static byte[] png(String key) {
        int rgb = key.hashCode() & 0x7f7f7f;
        byte[] raw = new byte[16 * (1 + 16 * 3)];
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                int i = y * 49 + 1 + x * 3;
                raw[i] = (byte) (rgb >> 16);
                raw[i + 1] = (byte) (rgb >> 8);
                raw[i + 2] = (byte) rgb;
            }
        }
        java.util.zip.Deflater d = new java.util.zip.Deflater();
        d.setInput(raw);
        d.finish();
        byte[] buf = new byte[2048];
        byte[] idat = java.util.Arrays.copyOf(buf, d.deflate(buf));
        java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13).putInt(16).putInt(16);
        ihdr.put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ihdr.array());
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(java.io.ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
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
