/*
 * Registers a geofence for each active Ubicacion with Google Play location services so that
 * transitions reach GeofencingReceiver. onStartCommand rebuilds the geofence list and connects a
 * fresh GoogleApiClient; onConnected, called once the client connects, reads that list, checks
 * fine location permission and submits the request. The result callback disconnects and stops the
 * service on success, while failures, suspensions and connection errors are only logged and leave
 * the service running.
 */
package mx.welrivex.scorpion.services.notificaciones;

import android.Manifest;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.List;

import mx.welrivex.scorpion.model.Ubicacion;

import timber.log.Timber;

public class GeofencingService extends Service implements GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener{

    // Member variables
    private GoogleApiClient mGoogleApiClient;
    /**
     * Filled by onStartCommand and read by onConnected, so it holds the geofences of the most
     * recent start.
     */
    private List<Geofence> mGeofenceListsToAdd = new ArrayList<>();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("GEO", "Location service started");
        final List<Ubicacion> ubicaciones = Ubicacion.findActivos();
        // Cleared first so a repeated start replaces the list instead of appending duplicates of
        // the same locations.
        mGeofenceListsToAdd.clear();

        for(Ubicacion ubicacion : ubicaciones){
            Timber.d("Adding geofence %s %s %s",ubicacion.latitud,ubicacion.longitud,ubicacion.radio);
            // The request id is the location sid as text, which GeofencingReceiver parses back;
            // the radius is in metres, and a loitering delay of 3000 ms means dwell fires after 3
            // seconds inside.
            Geofence currentGeofence = new Geofence.Builder()
                    .setRequestId(Long.toString(ubicacion.sid))
                    .setCircularRegion(ubicacion.latitud, ubicacion.longitud, ubicacion.radio)
                    .setExpirationDuration(Geofence.NEVER_EXPIRE)
                    .setLoiteringDelay(3000)
                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_DWELL)
                    .build();
            mGeofenceListsToAdd.add(currentGeofence);
        }


        // Create a GoogleApiClient instance
        if (mGoogleApiClient != null) {
            // The earlier client is disconnected before being replaced, so it does not stay
            // connected alongside the new one.
            mGoogleApiClient.disconnect();
        }
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        mGoogleApiClient.connect();

        // Returns the default Service result; the geofence work continues asynchronously once
        // connect completes.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.d("GEO", "Location client connected");
        GeofencingRequest.Builder geofenceRequestBuilder = new GeofencingRequest.Builder();

        Log.d("GEO", "Location client adds geofence");
        // With an initial dwell trigger, a device already inside a region when it is added reports
        // dwell once the loitering delay passes.
        geofenceRequestBuilder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_DWELL);

        // Only fine location is checked; without it nothing is added and the client stays
        // connected.
        if(ActivityCompat.checkSelfPermission(GeofencingService.this,Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED){
            Log.d("Sin permisos","");
            return;
        }
        // With no active locations nothing is submitted and the service is not stopped here.
        if (mGeofenceListsToAdd.size() > 0 ) {

            geofenceRequestBuilder.addGeofences(mGeofenceListsToAdd);

            GeofencingRequest geofenceRequest = geofenceRequestBuilder.build();

            if(mGoogleApiClient.isConnected()) {
                LocationServices.GeofencingApi.addGeofences(mGoogleApiClient, geofenceRequest, getPendingIntent()).setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(@NonNull Status status) {
                        Timber.d("Se a\u00f1adieron geofences");
                        GeofencingService.this.onResult(status);
                    }
                });
            }
        }

    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.e("GEO", "onConnectionSuspended i = " + i);
    }

    private PendingIntent getPendingIntent() {
        Intent intent = new Intent(this,GeofencingReceiver.class);
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every call; it
        // starts the GeofencingReceiver service, and Play services fill in its extras (mutable).
        return PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | (android.os.Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.e("GEO", "Location client connection failed: " + connectionResult.getErrorCode());
    }

    public void onDestroy() {
        Log.d("GEO", "Location service destroyed");
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * Called from the addGeofences callback; only a successful status disconnects and stops the
     * service, and any other status is logged while the service keeps running.
     */
    public void onResult(Status status) {
        Log.d("GEO", "Geofences onResult" + status.toString());
        if (status.isSuccess()) {
            mGoogleApiClient.disconnect();
            stopSelf();
        }
    }
}
