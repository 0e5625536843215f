/*
 * Handles incoming GCM messages by reading a messageId from the data bundle and, when that id
 * resolves to a stored Mensaje through Api, posting a notification that opens MensajeActivity with
 * it. Api is injected in the constructor.
 */
package mx.welrivex.scorpion.services.notificaciones;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;

import javax.inject.Inject;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.ScorpionApplication;
import mx.welrivex.scorpion.activities.mensajes.MensajeActivity;
import mx.welrivex.scorpion.api.Api;
import mx.welrivex.scorpion.model.Mensaje;
import mx.welrivex.util.NotificationUtil;

import timber.log.Timber;

public class WelrivexGcmListenerService extends GcmListenerService {

    private static final String TAG="WelrivexGcmListenerService";

    @Inject Api api;

    public WelrivexGcmListenerService(){
        ScorpionApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public void onMessageReceived(String from, Bundle data) {
        Long messageId=null;
        Timber.d("Notification data %s", data);

        // A missing key, non-numeric text or a null bundle throws inside this block and leaves
        // messageId null, so the message is ignored; "15" parses to 15.
        try {
            messageId = Long.parseLong(data.getString("messageId"));
        }catch (Exception ex){
            //Solo salta me vale
        }

        if(messageId!=null){
            sendNotification(messageId, data.getString("message"));
        }
    }

    private void sendNotification(Long messageId, String message) {
        Mensaje mensaje = api.getMensaje(messageId);

        // A null Mensaje from Api means no notification is shown.
        if(mensaje!=null){
            Intent intent = new Intent(this, MensajeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("mensaje",mensaje);

            NotificationUtil.notify(this,mensaje.sid,intent, mensaje.titulo,"Scorpion", R.mipmap.ic_launcher);
        }

    }
}
