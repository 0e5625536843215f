/*
 * Device, file, image and crypto helpers. Device queries read Build and system services;
 * fileToBase64, saveFile, copyFile and saveImage move bytes between streams and app storage;
 * rotateBitmap turns an EXIF orientation into a rotation; encrypt turns a cipher result into a
 * percent-encoded Base64 string using key and algorithm names from Definitions. The methods keep
 * no state, and getDevice relies on capitalize.
 */
package sr.pago.sdkservices.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.app.ActivityCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import sr.pago.sdkservices.definitions.Definitions;

public class Utilities {
    public static final String UNAVAILABLE = "unavailable";

    private Utilities() {
    }

    public static boolean isConnectingToInternet(Context _context) {
        // A null context reports connected rather than failing.
        if (_context == null) {
            return true;
        }

        ConnectivityManager connectivity = (ConnectivityManager)
                _context.getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo =  connectivity.getActiveNetworkInfo();

        // A connection still being set up counts as connected.
        if(networkInfo != null && networkInfo.isConnectedOrConnecting()){
            return true;
        }

        return false;
    }

    public static String getDevice() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the manufacturer when the model already starts with it; e.g.
        // manufacturer "abc" with model "X1" gives "Abc X1", and with model "abc X1" also gives
        // "Abc X1".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Uppercases the first letter at the start and after each whitespace; non-letters keep the
     * flag set, so "1st x" becomes "1St X".
     */
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;
        String phrase = "";
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase += Character.toUpperCase(c);
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase += c;
        }
        return phrase;
    }




    public static String getAndroidId(Context appContext) {
        return Settings.Secure.getString(appContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceSerial(Context appCtx) {
        if (appCtx == null)
            return UNAVAILABLE;

        // From API 29 (Q) ordinary apps can't read the serial, so "unavailable" is returned; on
        // older versions, lacking READ_PHONE_STATE gives "unknown".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            return UNAVAILABLE;
        else
            return ActivityCompat.checkSelfPermission(appCtx, Manifest.permission.READ_PHONE_STATE) ==
                    PackageManager.PERMISSION_GRANTED ? Build.getSerial() : "unknown";
    }

    /**
     * Takes an epoch time in milliseconds and describes how long ago it was, flooring each unit
     * except seconds, which are rounded. Examples: 1500 ms ago gives "2 seconds", 90000 ms ago
     * gives "1 minutes", 259200000 ms ago gives "3 days". A time in the future gives a negative
     * millisecond count.
     */
    public static String getTimeDiffRelativeToCurrent(long timeDiffInMillis) {
        long diff = System.currentTimeMillis() - timeDiffInMillis;
        // Zero or negative input is treated as no time set.
        if (timeDiffInMillis <= 0) {
            return "Zero Time";
        }

        if (diff <= 1000) {
            return diff + " milliseconds";
        }

        long seconds = Math.round(diff / 1000d);

        if (seconds <= 60) {
            return seconds + " seconds";
        }

        long minutes = seconds / 60;

        if (minutes <= 60) {
            return minutes + " minutes";
        }

        long hours = minutes / 60;
        if (hours <= 24) {
            return hours + " hours";
        }

        long days = hours / 24;
        if (days <= 7) {
            return days + " days";
        }

        long weeks = days / 7;
        return weeks + " weeks";

    }

    public static void saveImage(Context ctx, String photoPath, byte[] rawImage) throws IOException {
        // MODE_PRIVATE writes into the app's internal files directory and replaces any existing
        // file; photoPath must be a bare file name, since openFileOutput rejects path separators.
        FileOutputStream fos = ctx.openFileOutput(photoPath, Context.MODE_PRIVATE);
        fos.write(rawImage);
        fos.close();
    }

    public static int getFileCount(Context ctx, String folderPath) {
        File logFolder = new File(ctx.getFilesDir(), folderPath);

        // listFiles returns null when the folder is missing or is not a directory; the folder is
        // then created and 0 returned. The count includes subfolders.
        if (logFolder.listFiles() == null) {
            logFolder.mkdirs();
            return 0;
        }

        return logFolder.listFiles().length;
    }

    /**
     * Reads fin fully into memory before a single write; fin is left open for the caller, while
     * the output stream is closed even on failure.
     */
    public static void saveFile(FileInputStream fin, String destPath) throws IOException {
        FileOutputStream fos = new FileOutputStream(destPath);
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = fin.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }

            fos.write(baos.toByteArray());
        } finally {
            fos.close();
        }
    }

    public static String fileToBase64(File file) throws Exception {
        FileInputStream is = new FileInputStream(file.getAbsolutePath());
        byte[] chunk = new byte[8192];
        int bytesRead;
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        try {
            // Read errors are logged and rethrown; the input stream is closed either way.
            while ((bytesRead = is.read(chunk)) != -1)
                byteStream.write(chunk, 0, bytesRead);
        } catch (IOException ex) {
           Logger.logError(ex);
           throw ex;
        } finally {
            is.close();
        }

        // Base64.DEFAULT wraps lines and ends with a newline.
        return Base64.encodeToString(byteStream.toByteArray(), Base64.DEFAULT);
    }

    public static String stringToBase64(String s) {
        // Trims surrounding whitespace before encoding.
        byte[] hexAsBytes = s.trim().getBytes(Charset.forName("UTF-8"));
        return Base64.encodeToString(hexAsBytes, Base64.DEFAULT);
    }

    /**
     * Maps EXIF rotation constants to degrees, e.g. ORIENTATION_ROTATE_90 gives 90; a 90 or 270
     * rotation swaps width and height in the result. The source bitmap is not recycled.
     */
    public static Bitmap rotateBitmap(Bitmap srcBitmap, int exifOrientation) {
        int angle;

        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90: {
                angle = 90;
                break;
            }
            case ExifInterface.ORIENTATION_ROTATE_180: {
                angle = 180;
                break;
            }
            case ExifInterface.ORIENTATION_ROTATE_270: {
                angle = 270;
                break;
            }
            case ExifInterface.ORIENTATION_NORMAL: {
                angle = 0;
                break;
            }
            default:
                // Other values are used as the angle itself
                angle = exifOrientation;
        }

        // Create new Matrix object with required rotation angle
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);

        // Create new bitmap and return it
        return Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(),
                matrix, true);
    }

    public static void copyFile(File src, File dst) throws IOException {
        // Nested try blocks close each stream even when opening or writing the other fails.
        FileInputStream in = new FileInputStream(src);
        try {
            FileOutputStream out = new FileOutputStream(dst);
            try {
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * The key bytes come from Definitions, chosen by debug, and must be at least 24 bytes, since
     * DESedeKeySpec uses the first 24 and throws otherwise. The factory and cipher names also come
     * from Definitions.
     */
    public static String encrypt(byte[] message, boolean debug) throws Exception {
        byte[] keyBytes = debug ? Definitions.KEY_AMEX_DEBUG().getBytes(Definitions.UTF())
                : Definitions.KEY_AMEX_RELEASE().getBytes(Definitions.UTF());

        DESedeKeySpec keySpec = new DESedeKeySpec(keyBytes);
        final SecretKey key = SecretKeyFactory.getInstance(Definitions.DES_3()).generateSecret(keySpec);
        final Cipher cipher = Cipher.getInstance(Definitions.DES());

        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] plainTextBytes = cipher.doFinal(message);


        // trim drops the trailing newline of Base64.DEFAULT; Uri.encode then percent-escapes '+',
        // '/', '=' and any inner line breaks so the result fits in a URL.
        String base64_result = Base64.encodeToString(plainTextBytes, Base64.DEFAULT).trim();

        return Uri.encode(base64_result);
    }

    public static String getBatteryLevel(Context context) throws NullPointerException {
        // A missing BatteryManager raises NullPointerException, as the signature declares; a
        // negative capacity is reported as "Unavailable".
        BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        int level = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        return level < 0 ? "Unavailable" : String.valueOf(level);
    }

    public static boolean isDeviceCharging(Context context) throws NullPointerException {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registering a null receiver only returns the current sticky battery broadcast; if there
        // is none, getIntExtra throws NullPointerException.
        Intent batteryStatus = context.registerReceiver(null, ifilter);

        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery counts as charging.
        return status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    public static byte[] ASCIItoHEX(String str) {
        // Prefixes the hex code of the first digit of the length, then each char's hex code, and
        // returns the bytes of that hex text. Example: "AB" has length 2, '2' is 0x32, giving
        // "324142". Only the first digit is encoded, so a length of 12 also starts with "31".
        String temp = Integer.toHexString(String.valueOf(str.length()).charAt(0));
        for (int i = 0; i < str.length(); i++) {
            char letter = str.charAt(i);
            int value = (int) letter;
            temp += Integer.toHexString(value);
        }
        return temp.getBytes();
    }

    public static boolean isAnIntel() {
        String[] supportedAbis = Build.SUPPORTED_ABIS;
        if (supportedAbis != null) {
            // Matches both x86 and x86_64 entries.
            for (String abi : supportedAbis) {
                if (abi.contains("x86")) {
                    return true;
                }
            }
        }

        return false;
    }


    public static void goToSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Opens this app's own details screen in system settings.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }
}
