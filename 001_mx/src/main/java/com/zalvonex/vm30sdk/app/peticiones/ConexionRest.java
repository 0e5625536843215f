/*
 * Each instance is fixed to one environment; baseUrl picks the service root from ApiService on
 * every call, and post appends the service name, sends the JSON body and returns the response
 * text. dateBlowfish is independent of the posts and only builds the encrypted GMT time text.
 */
package com.zalvonex.vm30sdk.app.peticiones;

import android.content.Context;
import android.util.Base64;

import com.zalvonex.vm30sdk.utils.ApiKeyUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Blocking posts to the VM30 services (call off the UI thread) and the time stamp that
 * authenticates each request. "LOCAL" and "DES" use the development service, any other
 * environment production.
 */
public class ConexionRest {

    private final String ambiente;
    private final Context context;

    public ConexionRest(String ambiente, Context context) {
        this.ambiente = ambiente;
        this.context = context;
    }

    private String baseUrl() {
        // A null environment counts as development; the match with LOCAL and DES is exact and
        // case-sensitive, so "des" goes to production.
        boolean produccion = ambiente != null && ambiente.compareTo("LOCAL") != 0 && ambiente.compareTo("DES") != 0;
        return produccion ? ApiService.urlProduccion() : ApiService.urlDesarrollo();
    }

    /**
     * The current GMT time (yyyy-MM-dd'T'HH:mm:ss) encrypted with the shared Blowfish key, in
     * Base64; empty when it cannot be built.
     */
    public String dateBlowfish() {
        try {
            // A new formatter on each call, since SimpleDateFormat is not thread-safe.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
            SecretKeySpec keySpec = new SecretKeySpec(ApiKeyUtil.shared().getBlowKey().getBytes(), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(new byte[8]));
            // The 19-character time text pads to 24 bytes (three 8-byte Blowfish blocks), which
            // Base64 writes as 32 characters; flag 0 is Base64.DEFAULT, which ends the text with a
            // line break.
            return Base64.encodeToString(cipher.doFinal(formatter.format(new Date()).getBytes("ASCII")), 0);
        } catch (Exception e) {
            return "";
        }
    }

    public String procesarTransaccion(JSONObject data) throws Exception {
        return post("procesarPago", data);
    }

    public String procesarCancelacion(JSONObject data) throws Exception {
        return post("procesarCancelacion", data);
    }

    private String post(String servicio, JSONObject data) throws Exception {
        // The root and the service name are joined with no separator, so the root must end in "/",
        // as ApiService's defaults do.
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl() + servicio).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(data.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Codes of 400 and above read the error stream, so a failed call returns the server's
            // error body as text instead of throwing, and the caller must check its content.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                // read blocks until at least one byte arrives or the stream ends, so the loop
                // stops at end of stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            // Decoded as UTF-8 whatever charset the response declares; with no stream to read, the
            // result is an empty string.
            return body.toString("UTF-8");
        } finally {
            // disconnect runs even when writing or reading throws, and the exception still reaches
            // the caller.
            connection.disconnect();
        }
    }
}
