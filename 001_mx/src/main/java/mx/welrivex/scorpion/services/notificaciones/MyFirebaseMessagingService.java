/*
 * Receives Firebase Cloud Messaging data messages and, when they name a stored message by numeric
 * id, shows a notification that opens MensajeActivity with that message. New registration tokens
 * are handed to RegistrationIntentService as an intent extra.
 */
package mx.welrivex.scorpion.services.notificaciones;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import javax.inject.Inject;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.ScorpionApplication;
import mx.welrivex.scorpion.activities.mensajes.MensajeActivity;
import mx.welrivex.scorpion.api.Api;
import mx.welrivex.scorpion.model.Mensaje;
import mx.welrivex.util.NotificationUtil;

import timber.log.Timber;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMessagingServ";

    @Inject Api api;

    public MyFirebaseMessagingService(){
        ScorpionApplication.getInstance().getAppComponent().inject(this);
    }
    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        super.onMessageReceived(remoteMessage);

        Long messageId=null;
        Timber.d("Notification data %s", remoteMessage);

        Map<String, String> data = remoteMessage.getData();

        // Without a data payload there is no messageId to look up, so nothing is shown.
        if(data.size() <= 0){
            return;
        }

        // A missing or non-numeric messageId throws here and leaves messageId null, so no
        // notification follows; for example "42" gives 42, while "abc" gives null.
        try {
            messageId = Long.parseLong(data.get("messageId"));
        }catch (Exception ex){
            //Solo salta me vale
        }
        Log.d ("xyz", "message id recibido: " + messageId);


        if(messageId!=null){
            sendNotification(messageId, data.get("message"));
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        startService(new Intent(this, RegistrationIntentService.class).putExtra(RegistrationIntentService.EXTRA_TOKEN, token));
    }

    private void sendNotification(Long messageId, String message) {
        // The id is resolved through Api; if it returns null no notification is posted.
        Mensaje mensaje = api.getMensaje(messageId);
        if(mensaje!=null){
            Intent intent = new Intent(this, MensajeActivity.class);
            // CLEAR_TOP closes the activities above an existing MensajeActivity in the task before
            // this intent reaches it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("mensaje",mensaje);

            NotificationUtil.notify(this,mensaje.sid,intent, mensaje.titulo,"Scorpion", R.mipmap.ic_launcher);
        }

    }
}
