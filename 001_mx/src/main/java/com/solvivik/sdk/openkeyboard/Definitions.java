package com.solvivik.sdk.openkeyboard;

import java.io.InputStream;
import java.util.Properties;

/**
 * Names and keys the open keyboard module uses (cipher names, public key, header name). They are
 * not written in the code: each is read, under "ok." plus its name, from the settings file
 * solvivik-definitions.properties on the class path, which the host (or a test) supplies. A value
 * the file lacks reads as "".
 */
public final class Definitions {
    private static Properties values;

    private Definitions() {
    }

    private static synchronized String value(String name) {
        if (values == null) {
            values = new Properties();
            try (InputStream in = Definitions.class.getClassLoader().getResourceAsStream("solvivik-definitions.properties")) {
                if (in != null) {
                    values.load(in);
                }
            } catch (Exception ignored) {
            }
        }
        return values.getProperty("ok." + name, "");
    }

    public static String AES_KEY() {
        return value("AES_KEY");
    }

    public static String CIPHER() {
        return value("CIPHER");
    }

    public static String RSA() {
        return value("RSA");
    }

    public static String AES() {
        return value("AES");
    }

    public static String UTF() {
        return value("UTF");
    }

    public static String AUTH_TOKEN() {
        return value("AUTH_TOKEN");
    }
}
