/*
 * Handles intents that carry a fused LocationResult on the IntentService worker thread, forwarding
 * the latest position to Api.fetchUbicaciones and then starting GeofencingService. Api and
 * BusProvider are injected in the no-argument constructor, which then registers the instance with
 * the bus.
 */
package mx.welrivex.scorpion.services.location;

import android.app.IntentService;
import android.content.Intent;
import android.location.Location;
import android.util.Log;

import com.google.android.gms.location.LocationResult;

import javax.inject.Inject;

import mx.welrivex.scorpion.ScorpionApplication;
import mx.welrivex.scorpion.api.Api;
import mx.welrivex.scorpion.api.events.recursos.UbicacionesRequestEvent;
import mx.welrivex.scorpion.services.notificaciones.GeofencingService;
import mx.welrivex.util.otto.BusProvider;

public class LocationUpdates extends IntentService{

    private String TAG = this.getClass().getSimpleName();

    @Inject
    BusProvider busProvider;
    @Inject
    Api api;

    public LocationUpdates() {
        super("Fused Location");

        // Injection must come before register, since busProvider stays null until this call fills
        // it.
        ScorpionApplication.getInstance().getAppComponent().inject(this);
        busProvider.register(this);
    }

    public LocationUpdates(String name) {
        super(name);
        busProvider.register(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i(TAG,"onHandleIntent");
        // Intents without a location result are ignored; getLastLocation picks the newest fix when
        // the result holds several.
        if(LocationResult.hasResult(intent)){
            LocationResult locationResult=LocationResult.extractResult(intent);
            Location location = locationResult.getLastLocation();

            if(location!=null){
                api.fetchUbicaciones(new UbicacionesRequestEvent(location.getLatitude(),location.getLongitude()));

                Log.i(TAG,"onHandleIntent " + location.getLatitude() + "," + location.getLongitude());
                startService(new Intent(getBaseContext(), GeofencingService.class));
            }
        }
    }
}
