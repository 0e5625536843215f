/*
 * Persists a string-keyed map as one JSON object in a file at folder/name.json under the app's
 * private files directory, with getFile building that path for both loadJson and saveJson. Loading
 * reads the whole file, parses it and copies every top-level key into a fresh map. Saving rebuilds
 * a JSON object from the map's non-null entries and overwrites the file. Read, write and parse
 * failures are logged through Timber and never thrown to the caller.
 */
package mx.welrivex.util.data;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

import timber.log.Timber;

/**
 * Key/value settings kept as a JSON object in the app's private files, in file name inside folder.
 * Whole numbers come back as Integer or Long, text as String; null values are not stored.
 */
public final class JsonSettings {

    private JsonSettings() {
    }

    /**
     * An absent or unreadable file gives an empty map.
     */
    public static DefaultHashMap<String, Object> loadJson(Context context, String folder, String name) {
        DefaultHashMap<String, Object> settings = new DefaultHashMap<>();
        File file = getFile(context, folder, name);
        if (!file.exists()) {
            return settings;
        }
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length, and the loop keeps reading because one
            // read call may return fewer bytes; if the stream ends early, only the bytes read so
            // far are parsed.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) break;
                read += n;
            }
            JSONObject json = new JSONObject(new String(bytes, 0, read, StandardCharsets.UTF_8));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Values keep the types JSONObject parsed them as, so nested objects or arrays
                // come back as JSONObject or JSONArray rather than maps or lists.
                settings.put(key, json.get(key));
            }
        } catch (IOException | JSONException e) {
            Timber.e(e, "loadJson %s", name);
        }
        return settings;
    }

    public static void saveJson(Context context, Map<String, Object> settings, String folder, String name) {
        File file = getFile(context, folder, name);
        File dir = file.getParentFile();
        // Creates folder and any missing parents before the first save, since FileOutputStream
        // cannot create directories.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            JSONObject json = new JSONObject();
            for (Map.Entry<String, Object> entry : settings.entrySet()) {
                if (entry.getValue() != null) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
            out.write(json.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            Timber.e(e, "saveJson %s", name);
        }
    }

    private static File getFile(Context context, String folder, String name) {
        return new File(new File(context.getFilesDir(), folder), name + ".json");
    }
}
