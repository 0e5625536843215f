/*
 * Round-trips a settings map through JsonSettings.saveJson and loadJson, with every call passing
 * the same two location arguments. It then checks that putting null for a key and saving again
 * leaves that key without a value on the next load.
 */
package mx.welrivex.util.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A saved session comes back with its token and its expiry still a Long; cleared values are gone. */
@RunWith(RobolectricTestRunner.class)
public class JsonSettingsTest {

    @Test
    public void sessionSurvivesSaveAndLoad() {
        Context context = RuntimeEnvironment.getApplication();
        // With nothing saved yet, loadJson still returns a map the test can put into.
        DefaultHashMap<String, Object> settings = JsonSettings.loadJson(context, ".settings", "srp-settings");
        settings.put("SP_authToken", "tok");
        // This value is larger than an int can hold. The (Long) cast below throws if loading turns
        // it into another number type.
        settings.put("SP_tokenExpiry", 1767225600000L);
        JsonSettings.saveJson(context, settings, ".settings", "srp-settings");

        DefaultHashMap<String, Object> loaded = JsonSettings.loadJson(context, ".settings", "srp-settings");
        assertEquals("tok", loaded.get("SP_authToken"));
        assertEquals(1767225600000L, (long) (Long) loaded.get("SP_tokenExpiry"));

        loaded.put("SP_authToken", null);
        JsonSettings.saveJson(context, loaded, ".settings", "srp-settings");
        assertNull(JsonSettings.loadJson(context, ".settings", "srp-settings").get("SP_authToken"));
    }
}
