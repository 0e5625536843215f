package mx.welrivex.scorpion.services.notificaciones;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import javax.inject.Inject;

import mx.welrivex.scorpion.ScorpionApplication;
import mx.welrivex.scorpion.api.events.PostGcmRequestEvent;
import mx.welrivex.util.otto.BusProvider;
import timber.log.Timber;

/**
 * Registers the device for push messages: gets the messaging token and posts it
 * (PostGcmRequestEvent) so it is sent to the backend. Started by MainActivity and on a new token
 * (which it then carries).
 */
public class RegistrationIntentService extends IntentService {

    /** The new token, when the messaging service already has it (onNewToken). */
    public static final String EXTRA_TOKEN = "token";

    @Inject
    BusProvider busProvider;

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ScorpionApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String token = intent != null && intent.hasExtra(EXTRA_TOKEN) ? intent.getStringExtra(EXTRA_TOKEN)
                    : Tasks.await(FirebaseMessaging.getInstance().getToken());
            Timber.d("Token de notificaciones obtenido");
            busProvider.post(new PostGcmRequestEvent(token));
        } catch (Exception e) {
            Timber.e(e, "No se pudo obtener el token de notificaciones");
        }
    }
}
