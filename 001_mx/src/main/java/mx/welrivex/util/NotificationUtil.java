/*
 * Posts a notification that opens an activity when tapped, setting up the channel and pending
 * intent it needs first. notify builds the pending intent through getPendingIntent, using key as
 * the request code. It then builds an auto-cancelling notification with the default notification
 * sound, registers the channel and posts under the same key as notification id. Because key serves
 * as both request code and id, calls with different keys give separate notifications, each with
 * its own tap action.
 */
package mx.welrivex.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public final class NotificationUtil {

    private static final String TAG = NotificationUtil.class.getSimpleName();

    /**
     * key is unboxed to int for both the request code and the id, so a null key throws
     * NullPointerException before anything is posted.
     */
    public static void notify(Context context, Integer key, Intent intent, String message, String title, int icon) {

        // The key as request code keeps each notification's pending intent separate; with an equal
        // intent and the same key, FLAG_UPDATE_CURRENT reuses the pending intent and replaces its
        // extras.
        PendingIntent pendingIntent = getPendingIntent(context, intent, key, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, "scrp_chnnl")
                        .setSmallIcon(icon)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The id passed here must equal the one given to the builder above, or the notification is
        // bound to a channel that does not exist.
        NotificationChannel channel = new NotificationChannel("scrp_chnnl",
                "scrp_chnnl_nm",
                NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription("scrp_chnnl_dscrp");
        // Creating an existing channel again is allowed; the system keeps the user's settings and
        // only updates name and description.
        notificationManager.createNotificationChannel(channel);

        // Posting again with the same key replaces the notification shown under that key.
        notificationManager.notify(key, notificationBuilder.build());
    }

    // The flags argument is not used; the intent is always created with FLAG_UPDATE_CURRENT
    public static PendingIntent getPendingIntent(Context context,
                                                 Intent intent,
                                                 int requestCode,
                                                 int flags) {
        // From Android 12 a pending intent must declare its mutability, so FLAG_IMMUTABLE is added
        // there; getActivity rejects it otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.getActivity(context,
                    requestCode,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            return PendingIntent.getActivity(context,
                    requestCode,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

}
