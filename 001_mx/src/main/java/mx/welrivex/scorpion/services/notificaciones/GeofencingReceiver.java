/*
 * Turns geofence transitions delivered by the PendingIntent from GeofencingService into
 * notifications. For each triggering geofence it parses the request id back into the location's
 * numeric id, asks Api.getMensajeUbicacion for that location's messages and posts one notification
 * per message on the scrp_chnnl channel, each opening MensajesActivity when tapped. Events
 * reporting an error produce nothing.
 */
package mx.welrivex.scorpion.services.notificaciones;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import javax.inject.Inject;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.ScorpionApplication;
import mx.welrivex.scorpion.activities.mensajes.MensajesActivity;
import mx.welrivex.scorpion.api.Api;
import mx.welrivex.scorpion.model.Mensaje;
import mx.welrivex.util.NotificationUtil;

public class GeofencingReceiver extends IntentService{
    public final static String TRANSITION_INTENT_SERVICE =  "TransitionsService";

    @Inject
    Api api;

    public GeofencingReceiver(){
        super(TRANSITION_INTENT_SERVICE);
        ScorpionApplication.getInstance().getAppComponent().inject(this);
    }
    @Override
    protected void onHandleIntent(@NonNull final Intent intent) {
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);

        // On error the intent is skipped before the transition or the geofence list is read.
        if(event.hasError()){
            return;
        }
        // Every geofence in one event shares this transition, so it is read once for all of them.
        final int transition = event.getGeofenceTransition();
        for(final Geofence geofence:event.getTriggeringGeofences()){
            processGeofence(geofence, transition);
        }
    }

    private void processGeofence(final Geofence geofence, final int transition) {
        final Intent mapsIntent = new Intent(this,MensajesActivity.class);
        // One builder serves all messages of this geofence; each pass overwrites title and text
        // before build, so every notification shows its own message.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "scrp_chnnl");

        PendingIntent pendingIntent = NotificationUtil.getPendingIntent(this,mapsIntent,0,PendingIntent.FLAG_UPDATE_CURRENT);
        // Request ids must be decimal longs; GeofencingService sets them with Long.toString of the
        // location sid, so an id of "7" parses back to 7.
        final Long geofenceId = Long.parseLong(geofence.getRequestId());

        int index = 0;
        for(Mensaje mensaje: api.getMensajeUbicacion(geofenceId)){
            builder.setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(mensaje.titulo)
                    .setContentText(mensaje.mensaje)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);

            // Add as notification
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            String channelId = "scrp_chnnl";
            String description = "scrp_chnnl_dscrp";
            CharSequence name = "scrp_chnnl_nm";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            // Recreating the channel with the same id on each pass still leaves one channel, and
            // it exists before notify runs.
            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            channel.setDescription(description);
            manager.createNotificationChannel(channel);
            // Tag is transition and location id, e.g. dwell (4) at location 7 gives "4:7";
            // the id is the message's position, so each message gets its own notification.
            manager.notify(transition + ":" + geofenceId, index++, builder.build());
        }

    }
}
