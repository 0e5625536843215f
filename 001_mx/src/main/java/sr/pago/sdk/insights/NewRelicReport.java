/*
 * Keeps process-wide static state: a step list, reader metrics and a server date. The setters fill
 * these in between reports, and sendRestReport merges them into one map sent as a New Relic custom
 * event. Every report clears the step list, while reader metrics and the server date persist until
 * overwritten. Each method that touches the shared state is synchronized on the class;
 * sendCaughtException reaches it only through addToStackTrace.
 */
package sr.pago.sdk.insights;

import android.content.Context;

import com.newrelic.agent.android.NewRelic;
import com.solvivik.sdkentities.models.NewRelicConstants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Reader and payment telemetry: each report carries the event data, the reader metrics last set,
 * the server date and the steps added since the last report, and goes to the New Relic agent as a
 * custom event of the report's type.
 */
public class NewRelicReport {

    /**
     * Steps are joined by " | ": adding "a" then "b" gives "a | b".
     */
    private static final StringBuilder stackTrace = new StringBuilder();
    /**
     * Never cleared. Both metric setters write some of the same keys, such as readerVersion,
     * readerModel and the reader type, so for those the latest call wins.
     */
    private static final HashMap<String, Object> readerData = new HashMap<>();
    private static Date serverDate;

    private NewRelicReport() {
    }

    public static synchronized void addToStackTrace(String value) {
        if (stackTrace.length() > 0) {
            stackTrace.append(" | ");
        }
        stackTrace.append(value);
    }

    public static synchronized void setServerDate(Date date) {
        serverDate = date;
    }

    public static synchronized void setReadersMetrics(String version, String reader, String software, String model, String update, String readerType) {
        readerData.put("readerVersion", version);
        readerData.put("reader", reader);
        readerData.put("readerSoftware", software);
        readerData.put("readerModel", model);
        readerData.put("readerUpdate", update);
        readerData.put(NewRelicConstants.READER_TYPE, readerType);
    }

    public static synchronized void setPaxMetrics(String uuid, String battery, String firmwareVersion, String osVersion, String model, String readerType, String appName, String appVersion, String packageName) {
        readerData.put("readerSerial", uuid);
        readerData.put("readerBattery", battery);
        readerData.put("readerVersion", firmwareVersion);
        readerData.put(NewRelicConstants.READER_OS_VERSION, osVersion);
        readerData.put("readerModel", model);
        readerData.put(NewRelicConstants.READER_TYPE, readerType);
        readerData.put("readerAppName", appName);
        readerData.put("readerAppVersion", appVersion);
        readerData.put("readerPackage", packageName);
    }

    /**
     * Sends the report and starts a new list of steps.
     */
    public static synchronized void sendRestReport(Context context, NewRelicConstants.EventType eventType, HashMap<String, Object> eventData) {
        // Order sets precedence: event data overrides reader metrics on the same key, and the
        // stack trace, server date and app bundle entries written afterwards override both.
        HashMap<String, Object> report = new HashMap<>(readerData);
        if (eventData != null) {
            report.putAll(eventData);
        }
        report.put(NewRelicConstants.STACK_TRACE, stackTrace.toString());
        if (serverDate != null) {
            // Formatted with no zone suffix, in the formatter's default time zone, which is the
            // device's.
            report.put("serverDate", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(serverDate));
        }
        report.put(NewRelicConstants.APP_BUNDLE, context.getPackageName());
        // The steps are cleared before the event is recorded, so steps added after this point go
        // into the next report.
        stackTrace.setLength(0);
        NewRelic.recordCustomEvent(eventType.name(), report);
    }

    public static void sendCaughtException(Context context, Exception exception) {
        // The exception's toString is added to the steps, so besides being recorded as a handled
        // exception it also appears in the next report.
        addToStackTrace("exception: " + exception);
        NewRelic.recordHandledException(exception);
    }
}
