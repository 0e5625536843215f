/*
 * Static helpers used across the SDK for device and connectivity facts, battery state, relative
 * time strings, file and image handling, Base64 encoding and key-based encryption of payloads. The
 * methods are independent and keep no mutable state, and the private constructor keeps the class
 * from being instantiated. Several take a Context and read system services or settings through it,
 * so their results depend on the caller's context and granted permissions. Two of the file helpers
 * read whole contents into memory before writing or encoding, while copyFile streams in chunks.
 */
package sr.pago.sdk.utils;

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

import com.solvivik.sdkentities.reader.Definitions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class Utilities {

    /**
     * Returned by getDeviceSerial when no context is given, or on Android 10 (API 29) and later.
     */
    public static final String UNAVAILABLE = "unavailable";

    //~--- constructors ---------------------------------------------------------------------------

    private Utilities() {}

    //~--- methods --------------------------------------------------------------------------------

    /**
     * Get network info
     *
     * @param context
     * @return true if is connecting to internet, false otherwise
     */
    public static boolean isConnectingToInternet(Context context) {
        // A null context is reported as connected instead of throwing.
        if (context == null)
            return true;

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        // No active network gives null here and so false; a network that is still connecting
        // already counts as connected.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();

    }

    /**
     * Obtiene datos del dispositivo
     */
    public static String getDevice() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        // Avoids repeating the maker name: maker "maker" with model "maker Z1" gives "Maker Z1",
        // and with model "Z1" also gives "Maker Z1". The prefix test is case-sensitive, so "Maker"
        // with model "maker Z1" gives "Maker maker Z1".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Uppercases the first letter at the start and the first letter after each whitespace, leaving
     * everything else as given, so "maker z1" becomes "Maker Z1". The flag stays set past
     * non-letters, so "x 1st" becomes "X 1St". Null or empty input is returned unchanged.
     */
    private static String capitalize(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }

        char[] arr = str.toCharArray();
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

    public static String getAndroidId(Context context) {
        // Has no null check on context, unlike getDeviceSerial and isConnectingToInternet.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Obtiene el serial del dispositivo
     *
     * @param context
     */
    public static String getDeviceSerial(Context context){
        // Stays "unknown" below Android 10 when READ_PHONE_STATE has not been granted.
        String serialNumber = "unknown";

        if (context == null)
            return UNAVAILABLE;

        // From Android 10 on, the serial is not read at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return UNAVAILABLE;
        } else {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                serialNumber = Build.getSerial();
            }
        }

        return serialNumber;
    }

    /**
     * Get time elapsed from current time in milliseconds
     *
     * @param timeStamp
     * @return something like "%s seconds" or "%s minutes" etc
     */
    public static String getTimeDiffRelativeToCurrent(long timeStamp) {
        long currentTime = System.currentTimeMillis();
        long delta = currentTime - timeStamp;

        // Non-positive timestamps are rejected before any unit is chosen. A timestamp in the
        // future gives a negative delta, which falls into the milliseconds case.
        if (timeStamp <= 0) {
            return "Zero Time";
        }

        if (delta <= 1000) {
            return delta + " milliseconds";
        }

        // Rounds to the nearest second, and each larger unit then truncates. For example, 90,500
        // ms rounds to 91 seconds, and 91 / 60 = 1 gives "1 minutes". Each unit is used up to and
        // including its limit, so 60 seconds stays "60 seconds".
        long seconds = Math.round(delta / 1000.0);

        if (seconds <= 60) {
            return seconds + " seconds";
        }

        // From here on, delta holds seconds rather than milliseconds.
        delta = seconds;

        long minutes = delta / 60;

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

        // Past 7 days the count is truncated to whole weeks, so 20 days gives "2 weeks".
        return days / 7 + " weeks";
    }

    /**
     * Writes into the app's private internal storage under the given name and replaces any file
     * already there. The stream is closed even if the write fails.
     */
    public static void saveImage(Context context, String name, byte[] data) throws IOException {
        FileOutputStream fileOutput;

        fileOutput = context.openFileOutput(name, Context.MODE_PRIVATE);
        try {
            fileOutput.write(data);
        } finally {
            fileOutput.close();
        }
    }

    /**
     * Counts the entries, files and subdirectories alike, of a directory under the app's files
     * dir. When listing returns null, as it does for a missing directory, the directory is created
     * and 0 is returned.
     */
    public static int getFileCount(Context context, String path) {
        File appFiles = new File(context.getFilesDir(), path);
        int fileCount = 0;

        if (appFiles.listFiles() == null) {
            appFiles.mkdirs();
        } else {
            fileCount = appFiles.listFiles().length;
        }

        return fileCount;
    }

    /**
     * Copies the whole input into memory first, then writes it to the path in one call. The input
     * stream is not closed here, so the caller keeps ownership of it.
     */
    public static void saveFile(FileInputStream fis, String file) throws IOException {
        FileOutputStream fos = new FileOutputStream(file);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int nRead;
        byte[] data = new byte[1024];

        while ((nRead = fis.read(data)) != -1) {
            buffer.write(data, 0, nRead);
        }

        try {
            fos.write(buffer.toByteArray());
        } finally {
            fos.close();
        }
    }

    /**
     * Reads the entire file into memory and encodes it with Base64.DEFAULT, which wraps lines and
     * ends with a newline. Read errors are logged and rethrown, and the input stream is closed in
     * every case.
     */
    public static String fileToBase64(File file) throws Exception {
        InputStream inputStream = new FileInputStream(file.getAbsolutePath());

        byte[] buffer = new byte[8192];
        int bytesRead;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {

            while ((bytesRead = inputStream.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            Logger.logError(e);
            throw e;
        } finally {
            inputStream.close();
        }

        return Base64.encodeToString(output.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Trims surrounding whitespace before UTF-8 encoding, so " abc " and "abc" give the same
     * output.
     */
    public static String stringToBase64(String file){
        return Base64.encodeToString(file.trim().getBytes(Charset.forName("UTF-8")), Base64.DEFAULT);
    }

    /**
     * Returns a new bitmap rotated by the chosen angle and leaves source unchanged. EXIF codes are
     * matched first, so a caller passing 6, 3 or 8 meaning degrees gets 90, 180 or 270 instead.
     */
    public static Bitmap rotateBitmap(Bitmap source, int rotate) {
        int rotation;

        // Maps EXIF orientation values to degrees; any other value is used as degrees directly
        switch (rotate) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotation = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotation = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotation = 270;
                break;
            case ExifInterface.ORIENTATION_NORMAL:
                rotation = 0;
                break;
            default:
                rotation = rotate;
        }

        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);

        // Uses the full source bounds with the rotation matrix, so width and height swap for 90
        // and 270. Filtering is on for smoother resampling.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Streams in 1 KB chunks so large files are never held in memory whole. The output is closed
     * before the input, and both are closed even if copying fails.
     */
    public static void copyFile(File sourceFile, File destinationFile) throws IOException {
        int buffersize = 1024;

        InputStream in = new FileInputStream(sourceFile);
        try {
            OutputStream out = new FileOutputStream(destinationFile);
            try {
                byte[] buffer = new byte[buffersize];
                int len;
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Picks the debug or release key by isTesting, builds a triple-DES secret from its bytes,
     * encrypts texto and returns the ciphertext as URL-safe Base64. DESedeKeySpec needs at least
     * 24 key bytes and throws InvalidKeyException otherwise.
     */
    public static String encrypt(byte[] texto, boolean isTesting) throws Exception {
        byte encryptionKey[] = null;
        if (isTesting) {
            encryptionKey = Definitions.Companion.KEY_AMEX_DEBUG().getBytes(Definitions.Companion.UTF());
        } else {
            encryptionKey = Definitions.Companion.KEY_AMEX_RELEASE().getBytes(Definitions.Companion.UTF());
        }

        DESedeKeySpec keySpec = new DESedeKeySpec(encryptionKey);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(Definitions.Companion.DES_3());
        SecretKey clave = keyFactory.generateSecret(keySpec);
        Cipher cifrado = Cipher.getInstance(Definitions.Companion.DES());
        cifrado.init(Cipher.ENCRYPT_MODE, clave);

        // Flag 0 is Base64.DEFAULT. trim drops only the trailing newline, and Uri.encode then
        // percent-escapes '+', '/', '=' and any inner line breaks.
        return Uri.encode(Base64.encodeToString(cifrado.doFinal(texto), 0).trim());
    }



    /**
     * The capacity property is a percentage from 0 to 100. A negative value, which the platform
     * returns when the property is unsupported, becomes "Unavailable", capitalised unlike the
     * UNAVAILABLE constant.
     */
    public static String getBatteryLevel(Context context) throws NullPointerException {
        BatteryManager bm = (BatteryManager)context.getSystemService(Context.BATTERY_SERVICE);
        int batLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        if(batLevel < 0){
            return "Unavailable";
        }else{
            return String.valueOf(batLevel);
        }

    }

    public static boolean isDeviceCharging(Context context) throws NullPointerException {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Passing a null receiver registers nothing and only returns the last sticky battery
        // broadcast. If there is none, the null result makes the next line throw.
        Intent batteryStatus = context.registerReceiver(null, ifilter);
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A FULL status is also reported as charging.
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        return isCharging;
    }

    /**
     * Builds a hex string from the first digit of the text's length followed by each character's
     * code, then returns its default-charset bytes. For "AB" the length is 2, digit '2' is 0x32,
     * then 'A' is 0x41 and 'B' is 0x42, giving "324142". Only the first length digit is used, so a
     * length of 12 gives "31", and codes below 0x10 produce a single unpadded hex digit.
     */
    public static byte[] ASCIItoHEX(String text){
        String value = Integer.toHexString(String.valueOf(text.length()).charAt(0));

        for (int i = 0; i < text.length(); i++) {
            value += Integer.toHexString(text.charAt(i));
        }

        return value.getBytes();
    }



    /**
     * Any listed ABI containing "x86" matches, so both x86 and x86_64 devices return true.
     */
    public static boolean isAnIntel() {
        String[] supportedABIS = Build.SUPPORTED_ABIS;
        if (supportedABIS != null) {
            for(String supportedABI: supportedABIS) {
                if(supportedABI.contains("x86"))
                    return  true;
            }
        }
        return false;
    }
    /**
     * Opens the system app-details screen for this app's own package, addressed by a package: URI.
     */
    public static void goToSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }
}
