/*
 * Holds the SDK's preference access and a lazily created singleton for per-payment values. Static
 * helpers open the private SRPAGOSDK preferences file on each call, and isLoggedInAndValidToken
 * turns the asynchronous account store into a blocking yes or no answer.
 */
package sr.pago.sdkservices.object;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import com.solvivik.sdkentities.reader.Definitions;
import com.solvivik.storagemanager.repository.AccountRepository;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

/**
 * The SDK's preferences (file "SRPAGOSDK", shared with the open keyboard's Global) and the session
 * values of the payment in progress.
 */
public class Global {

    private static final String PREFERENCES = "SRPAGOSDK";
    private static Global instance = null;

    public String amount;
    public String holder;

    /**
     * Creates the instance on the first call and returns that same object afterwards, so amount
     * and holder persist for the current payment.
     */
    public static Global getInstance() {
        if (instance == null) {
            instance = new Global();
        }
        return instance;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Returns an empty string when the key was never set or has been cleared.
     */
    public static String getStringKey(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public static void setStringKey(Context context, String key, String value) {
        // A null context makes this a silent no-op instead of a failure.
        if (context != null) {
            // apply() writes to disk in the background; reads in this process see the new value
            // immediately.
            preferences(context).edit().putString(key, value).apply();
        }
    }

    public static boolean getBooleanPreference(Context context, String key) {
        return preferences(context).getBoolean(key, false);
    }

    public static void setBooleanPreference(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static void clearPreference(Context context, String key) {
        preferences(context).edit().remove(key).apply();
    }

    /**
     * Wipes every key in the SRPAGOSDK file, including any written by other code that shares it.
     */
    public static void clearAll(Context context) {
        preferences(context).edit().clear().apply();
    }

    public static boolean isInDebugMode(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * True when the account store holds a token whose expiration (TIMESTAMP pattern, GMT) is still
     * ahead. Waits up to two seconds for the store.
     */
    public static boolean isLoggedInAndValidToken(Context context) {
        // One-slot array lets the callback lambda store its result, since captured locals must be
        // effectively final.
        final Pair<String, String>[] token = new Pair[1];
        final CountDownLatch latch = new CountDownLatch(1);
        AccountRepository.Companion.getBearerTokenAndExpiration(context, pair -> {
            token[0] = pair;
            latch.countDown();
        });
        try {
            // False when the store did not answer within two seconds, or gave no pair or an empty
            // token.
            if (!latch.await(2, TimeUnit.SECONDS) || token[0] == null || token[0].getFirst().isEmpty()) {
                return false;
            }
            SimpleDateFormat format = new SimpleDateFormat(Definitions.Companion.TIMESTAMP(), Locale.US);
            format.setTimeZone(TimeZone.getTimeZone(Definitions.Companion.GMT()));
            Date expiration = format.parse(token[0].getSecond());
            // Example: an expiration one minute past now gives true, while a parse error lands in
            // the catch and gives false.
            return expiration != null && expiration.after(new Date());
        } catch (Exception e) {
            return false;
        }
    }
}
