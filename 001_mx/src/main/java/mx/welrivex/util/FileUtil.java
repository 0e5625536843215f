package mx.welrivex.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import timber.log.Timber;

public final class FileUtil {

    private FileUtil() {
    }

    /**
     * Whole text of a raw resource, lines joined with "\n". Returns null when it can't be read.
     */
    public static String readRawTextFile(Context context, int resId) {
        try (InputStream inputStream = context.getResources().openRawResource(resId);
             BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
            StringBuilder text = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line).append('\n');
            }
            return text.toString();
        } catch (IOException e) {
            Timber.e(e, "readRawTextFile");
            return null;
        }
    }
}
