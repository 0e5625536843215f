package mx.welrivex.scorpion;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Formats shared by the screens and the addresses of the app's servers. Each address is a setting:
 * the Java system property scorpion.url.&lt;name&gt;, with the address written here as default.
 */
public class Constants {

    public static final Locale LOCALE_MX = new Locale("es", "MX");

    public static final NumberFormat CURRENCY_FORMAT = NumberFormat.getCurrencyInstance(LOCALE_MX);
    public static final NumberFormat INTEGER_FORMAT = NumberFormat.getIntegerInstance(LOCALE_MX);
    public static final DateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy", LOCALE_MX);
    public static final DateFormat FULL_DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy HH:mm", LOCALE_MX);
    /**
     * Dates as the server writes them in text fields (fechaNacimiento).
     */
    public static final DateFormat SCORPION_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", LOCALE_MX);

    // Servers: ClienteService and RecursosService, Scorpion2Service, SmartMonitorService, CancelarService
    public static final String BASE_URL = url("api", "https://api.scorpion.example/");
    public static final String SCORPION2_URL = url("scorpion2", "https://admin.scorpion.example/");
    public static final String MONITOR_URL = url("monitor", "https://monitor.scorpion.example/");
    public static final String SESION_URL = url("sesion", "https://sesion.scorpion.example/");
    // Images of the personalised promotions
    public static final String PROMOS_URL = url("promos", "http://promos.example:8080/");

    /**
     * The setting scorpion.url.&lt;name&gt;, or the given address when it is not set.
     */
    public static String url(String name, String defaultUrl) {
        return System.getProperty("scorpion.url." + name, defaultUrl);
    }
}
