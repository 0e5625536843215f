/*
 * Opens the store's social pages, in the native app when installed and in the browser otherwise.
 * Each method asks the package manager about the app's package, picks an app or web URI from the
 * answer, then starts an ACTION_VIEW intent from the given context.
 */
package mx.welrivex.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;

public class SocialUtil {

    public static void openFacebook(Context context) {
        Uri uri = Uri.parse("https://www.facebook.com/ExampleStore/");
        // getApplicationInfo throws when the app is not installed; the empty catch then keeps the
        // web URI.
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            // An installed but disabled app also keeps the web URI.
            if (applicationInfo.enabled) {
                uri = Uri.parse("fb://facewebmodal/f?href=https://www.facebook.com/1000000000000000");
            }
        } catch (Exception e) {
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void openInstagram(Context context) {
        Intent intent;
        try {
            // Only the throw matters here: a missing package lands in the catch and picks the
            // browser URL.
            context.getPackageManager().getPackageInfo("com.instagram.android", 0);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/examplestore"));
        } catch (Exception e) {
            // no Instagram app revert to browser
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/examplestore"));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
