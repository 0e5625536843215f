/*
 * Static device and file helpers with no shared state. Connectivity, device name, ID and battery
 * queries read system services through the given Context, and time differences are rendered as
 * coarse English text. Several methods copy, count or Base64-encode files in app storage. Each
 * method stands alone, apart from getDevice using capitalize and fileToBase64 reporting read
 * failures through Logger.
 */
package com.solvivik.sdk.openkeyboard.utils;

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
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class Utilities {

    private Utilities() {
    }

    public static boolean isConnectingToInternet(Context context) {
        // A null context is treated as connected rather than offline.
        if (context == null)
            return true;
        ConnectivityManager connec;
        NetworkInfo activeNetwork;
        connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        activeNetwork = connec.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as offline.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public static String getDevice() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the maker: for manufacturer "xyz", model "xyz A1" gives "Xyz A1", and
        // model "A1" also gives "Xyz A1"; the match is case-sensitive.
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Uppercases the first letter after each run of whitespace. Non-letters before that letter are
     * kept without clearing the flag, so "2nd gen" becomes "2Nd Gen". Empty or null input is
     * returned as is.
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

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceSerial(Context context) {
        String serial;
        // Build.getSerial needs READ_PHONE_STATE; without it, or with a null context, the older
        // Build.SERIAL field is read instead.
        if (context != null && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            serial = Build.getSerial();
        } else {
            serial = Build.SERIAL;
        }
        return serial;
    }

    /**
     * Expects an epoch timestamp in milliseconds, unlike LocaleUtils.getCurrentTimeStamp, which
     * returns seconds.
     */
    public static String getTimeDiffRelativeToCurrent(long timestamp) {
        long diff = System.currentTimeMillis() - timestamp;
        // This is checked before diff is used, so zero or negative input never reaches the unit
        // ladder; a future timestamp gives a negative diff and lands in the millisecond branch.
        if (timestamp <= 0) {
            return "Zero Time";
        } else if (diff <= 1000) {
            return diff + " milliseconds";
        } else {
            // Seconds are rounded and later units truncated: 1500 ms gives "2 seconds", and 90000
            // ms gives 90 seconds, then "1 minutes". Each bound is inclusive, so 60 seconds still
            // prints as seconds.
            long seconds = Math.round(diff / 1000.0);
            if (seconds <= 60) {
                return seconds + " seconds";
            } else {
                long minutes = seconds / 60;
                if (minutes <= 60) {
                    return minutes + " minutes";
                } else {
                    long hours = minutes / 60;
                    if (hours <= 24) {
                        return hours + " hours";
                    } else {
                        long days = hours / 24;
                        if (days <= 7) {
                            return days + " days";
                        } else {
                            long weeks = days / 7;
                            return weeks + " weeks";
                        }
                    }
                }
            }
        }
    }

    public static void saveImage(Context context, String string, byte[] bytes) throws IOException {
        // MODE_PRIVATE replaces any existing file of that name in the app's files directory.
        FileOutputStream fos = context.openFileOutput(string, Context.MODE_PRIVATE);
        fos.write(bytes);
        fos.close();
    }

    public static int getFileCount(Context context, String path) {
        File internalDir = new File(context.getFilesDir(), path);
        // listFiles returns null when the directory does not exist, so it is created and counted
        // as empty; subdirectories count as entries.
        if (internalDir.listFiles() == null) {
            internalDir.mkdirs();
            return 0;
        }
        return internalDir.listFiles().length;
    }

    public static void saveFile(FileInputStream fileInputStream, String path) throws IOException {
        // The whole input is buffered in memory and written in one call; the caller keeps
        // ownership of fileInputStream and must close it.
        try (FileOutputStream to = new FileOutputStream(path)) {
            byte[] buf = new byte[1024];
            int len;
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            while ((len = fileInputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
            to.write(outputStream.toByteArray());
        }
    }

    public static String fileToBase64(File file) throws Exception {
        InputStream input = new FileInputStream(file.getAbsolutePath());
        byte[] buffer = new byte[8192];
        int read;
        ByteArrayOutputStream byteData = new ByteArrayOutputStream();
        try {
            // A read failure is logged and the bytes read so far are still encoded; the stream is
            // closed in finally either way.
            while ((read = input.read(buffer)) != -1) {
                byteData.write(buffer, 0, read);
            }
        } catch (IOException ex) {
            Logger.logError(ex);
        } finally {
            input.close();
        }
        return Base64.encodeToString(byteData.toByteArray(), Base64.DEFAULT);
    }

    public static String stringToBase64(String data){
        // Trims before encoding: "  ab " is encoded as "ab", giving "YWI=" plus the trailing
        // newline that Base64.DEFAULT adds.
        return Base64.encodeToString(data.trim().getBytes(Charset.forName("UTF-8")), Base64.DEFAULT);
    }

    // Known EXIF orientations are mapped to degrees; any other value is used as the rotation itself
    public static Bitmap rotateBitmap(Bitmap bitmap, int orientation){
        int rotation;
        switch (orientation) {
            case ExifInterface.ORIENTATION_NORMAL:
                rotation = 0;
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotation = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotation = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotation = 270;
                break;
            default:
                // A degree value equal to a constant, such as 6 (ORIENTATION_ROTATE_90), becomes
                // 90 rather than 6.
                rotation = orientation;
                break;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        // Builds the rotated result with filtering on; the input bitmap is not recycled here.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static void copyFile(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        OutputStream out = new FileOutputStream(dst);
        byte[] buf = new byte[1024];
        int len;
        // Copies in 1 KB chunks and overwrites dst; read returns -1 at the end, which stops the
        // loop.
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
        out.close();
    }

    public static String getBatteryLevel(Context c) throws NullPointerException {
        BatteryManager bm = (BatteryManager) c.getSystemService(Context.BATTERY_SERVICE);
        int level = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        // The property is a percentage; a negative result gives "Unavailable".
        return (level >= 0) ? String.valueOf(level) : "Unavailable";
    }

    public static boolean isDeviceCharging(Context context) throws NullPointerException {
        // A null receiver returns the current sticky battery intent without registering anything,
        // so nothing needs unregistering.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Are we charging / charged?
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A status of -1 means the extra was absent and reads as not charging; a full battery also
        // counts as charging.
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;

    }

    public static byte[] ASCIItoHEX(String cad) {
        // Only the first digit of the length is encoded: "AB" gives '2' (0x32), then 0x41 and
        // 0x42, so the text "324142" is returned as its ASCII bytes. A length of 12 still starts
        // with "31", and characters below 0x10 yield a single hex digit.
        String cadhex = Integer.toHexString(Character.valueOf(String.valueOf(cad.length()).charAt(0)));
        for (int i = 0; i < cad.length(); i++) {
            cadhex += Integer.toHexString(cad.charAt(i));
        }
        return cadhex.getBytes();
    }

    public static boolean isAnIntel() {
        if (Build.SUPPORTED_ABIS != null) {
            for (String abi : Build.SUPPORTED_ABIS) {
                // Matches both x86 and x86_64 ABIs.
                if (abi.contains("x86")) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    public static void goToSettings(Context context){
        // Opens this app's system details page; no FLAG_ACTIVITY_NEW_TASK is set, so the context
        // should be an Activity.
        Intent i = new Intent();
        i.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(i);
    }
}
