/*
 * Listens for network-provider location changes in a started service and, on each one, sends the
 * new coordinates to Api.fetchUbicaciones and then starts GeofencingService. onStartCommand
 * registers the single listener held in a field, after first removing any earlier registration of
 * it, and onDestroy removes it again. Api is injected in the constructor, before any callback can
 * use it.
 */
package mx.welrivex.scorpion.services.location;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.app.ActivityCompat;

import javax.inject.Inject;

import mx.welrivex.scorpion.ScorpionApplication;
import mx.welrivex.scorpion.api.Api;
import mx.welrivex.scorpion.api.events.recursos.UbicacionesRequestEvent;
import mx.welrivex.scorpion.services.notificaciones.GeofencingService;

import timber.log.Timber;

public class LocationService extends Service{

    @Inject
    Api api;

    /**
     * Field initializers run before this body, but the listener only touches api when a location
     * arrives, and by then this injection has set it.
     */
    public LocationService(){
        ScorpionApplication.getInstance().getAppComponent().inject(this);
    }

    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Timber.d("Actualizando localizacion");
            api.fetchUbicaciones(new UbicacionesRequestEvent(location.getLatitude(), location.getLongitude()));

            try {
                // Any exception thrown while starting GeofencingService is caught and dropped, so
                // a failure there does not escape the location callback.
                Intent i = new Intent(getBaseContext(), GeofencingService.class);
                startService(i);
            }catch (Exception ex){

            }


        }

        @Override public void onStatusChanged(String s, int i, Bundle bundle) {}
        @Override public void onProviderEnabled(String s) {}
        @Override public void onProviderDisabled(String s) {}
    };

    public int onStartCommand(Intent intent, int flags, int startId){

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        if(ActivityCompat.checkSelfPermission(LocationService.this,Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(LocationService.this,Manifest.permission.ACCESS_COARSE_LOCATION)!= PackageManager.PERMISSION_GRANTED){
            // Without either fine or coarse permission no updates are requested; 1 is the value of
            // START_STICKY.
            return 1;
        }

        locationManager.removeUpdates(locationListener);// Detiene escucha anterior
        // The arguments are a minimum of 0 ms between updates and 500 m of movement, so timing
        // never holds an update back, but the device must move at least 500 m before the next one.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 500, locationListener);

        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        locationManager.removeUpdates(locationListener);
        super.onDestroy();
    }
}
