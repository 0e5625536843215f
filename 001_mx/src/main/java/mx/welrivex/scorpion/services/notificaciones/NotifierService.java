package mx.welrivex.scorpion.services.notificaciones;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import javax.inject.Inject;

import mx.welrivex.scorpion.ScorpionApplication;
import mx.welrivex.util.otto.BusProvider;

/**
 * Service with the app bus injected; nothing in the app starts or binds it.
 */
public class NotifierService extends Service {

    @Inject
    BusProvider busProvider;

    @Override
    public void onCreate() {
        super.onCreate();
        ScorpionApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
