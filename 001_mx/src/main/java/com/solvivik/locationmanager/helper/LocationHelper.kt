/*
 * Drives a one-shot location fix from a shared instance, starting with a permission check on the
 * main thread. When permissions are granted it registers on the best enabled provider and starts a
 * five-second countdown; the first fix cancels the countdown, unregisters and reports success. If
 * the countdown ends first, it unregisters and retries once on the network provider with no
 * timeout. When permissions are denied, or no provider is enabled, it reports a failed
 * LocationResult, and the latest fix is kept for getLastKnownLocation.
 */
package com.solvivik.locationmanager.helper

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import androidx.core.app.ActivityCompat
import com.solvivik.locationmanager.LOCATION_MIN_DISTANCE
import com.solvivik.locationmanager.LOCATION_MIN_TIME
import com.solvivik.locationmanager.LOCATION_WAITING_INTERVAL_TIME
import com.solvivik.locationmanager.LOCATION_WAITING_TIME
import com.solvivik.locationmanager.LocationResult
import com.solvivik.locationmanager.PERMISSIONS_LOCATION_SYSTEM
import com.solvivik.locationmanager.getBestProviderLocation
import com.solvivik.locationmanager.isProviderLocationAvailable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LocationHelper : LocationListener,
    LocationPermissionsHelper.KNCorePermissionsListener {

    companion object {
        private val TAG = LocationHelper::class.java.simpleName
        private const val MESSAGE = "Para poder usar Sr. Pago, es necesario dar algunos permisos"
        private const val TITLE = "Sr Pago"
        private const val BUTTON_NAME = "Ir a configuración"

        @Volatile
        private var helperInstance: LocationHelper? = null

        /**
         * Lazily creates the shared instance; synchronizing the method keeps two threads from each
         * creating one.
         */
        @Synchronized
        fun getInstance(): LocationHelper {
            if (helperInstance == null) {
                helperInstance =
                    LocationHelper()
            }

            return helperInstance!!
        }
    }

    private lateinit var timer: CountDownTimer
    private lateinit var context: Context
    private lateinit var provider: String

    private var listener: ((LocationResult) -> Unit)? = null
    private var listenerPermission: ((Boolean) -> Unit)? = null
    /**
     * An empty location tagged with the GPS provider name until the first fix replaces it.
     */
    private var currentLocation = Location(LocationManager.GPS_PROVIDER)
    private val permissionsHelper = LocationPermissionsHelper()

    @Synchronized
    fun getLastKnownLocation(): Location {
        return currentLocation
    }

    @Synchronized
    fun initLocation(context: Context, listener: (LocationResult) -> Unit) {
        this.context = context
        // Running on the main dispatcher ties the dialog, the countdown and the location updates
        // to the main looper; the listener is set before the check because the check calls back
        // straight away.
        CoroutineScope(Dispatchers.Main).launch {
            this@LocationHelper.listener = listener
            initValidatePermissions(this@LocationHelper.context)
        }
    }

    private fun onRequestLocationSuccess(latitude: Double, longitude: Double) {
        listener?.invoke(
            LocationResult(
                isSuccess = true,
                latitude = latitude,
                longitude = longitude
            )
        )
    }

    private fun onRequestLocationError() {
        listener?.invoke(
            LocationResult(
                isSuccess = false,
            )
        )
    }

    override fun onLocationChanged(location: Location) {
        // Cancelling first stops the countdown from starting the network fallback after a fix has
        // arrived, and removing updates makes the fix one-shot.
        timer.cancel()
        removeUpdates(context, this)
        currentLocation = location
        onRequestLocationSuccess(location.latitude, location.longitude)
    }

    override fun onProviderDisabled(provider: String) {}

    override fun onProviderEnabled(provider: String) {}

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

    override fun onPermissionsGranted(context: Context) {
        // listenerPermission is always null when reached through initLocation, since
        // initValidatePermissions is called there without one.
        listenerPermission?.invoke(true)
        initDetection()
    }

    override fun onPermissionsDenied() {
        // Shows the settings dialog before reporting a failed result to the caller.
        onShowPermissionSettings()
        listenerPermission?.invoke(false)
        onRequestLocationError()
    }

    private fun initValidatePermissions(
        context: Context,
        listener: ((Boolean) -> Unit)? = null
    ) {
        this.context = context
        listenerPermission = listener
        permissionsHelper.setOnPermissionsListener(this)
        permissionsHelper.checkPermissions(this@LocationHelper.context, PERMISSIONS_LOCATION_SYSTEM)
    }

    /**
     * With isFast the network provider must be enabled; otherwise any enabled GPS or network
     * provider is enough, and if neither holds, a failed result is reported and nothing is
     * registered.
     */
    private fun initDetection(isFast: Boolean = false) {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        if (!isProviderLocationAvailable(context) ||
            (isFast && locationManager?.isProviderEnabled(LocationManager.NETWORK_PROVIDER) != true)
        ) {
            onRequestLocationError()
            return
        }

        provider = if (isFast) LocationManager.NETWORK_PROVIDER else getBestProviderLocation(context)
        getCurrentLocation()
        // Only the first pass starts the countdown, so the network fallback runs at most once and
        // then waits without a limit.
        if (!isFast) initCounter()
    }

    /**
     * Registers this helper for updates only when both fine and coarse permissions are granted;
     * otherwise nothing is registered.
     */
    @SuppressLint("MissingPermission")
    private fun getCurrentLocation() {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            locationManager?.requestLocationUpdates(
                provider,
                LOCATION_MIN_DISTANCE,
                LOCATION_MIN_TIME,
                this
            )
        }
    }

    private fun initCounter() {
        // Cancels any earlier countdown so a repeated detection never leaves two timers running.
        if (::timer.isInitialized) timer.cancel()
        // Counts down LOCATION_WAITING_TIME in ticks of LOCATION_WAITING_INTERVAL_TIME; ticks do
        // nothing and only the finish matters.
        timer = object : CountDownTimer(LOCATION_WAITING_TIME, LOCATION_WAITING_INTERVAL_TIME) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                // Removes the first provider's registration before re-registering on the network
                // provider, so only one request stays active.
                removeUpdates(context, this@LocationHelper)
                initDetection(true)
            }
        }

        timer.start()
    }

    private fun removeUpdates(context: Context, listener: LocationListener) {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        locationManager?.removeUpdates(listener)
    }

    private fun onShowPermissionSettings() {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(TITLE)
        builder.setMessage(MESSAGE)
        // Not cancelable, so the only way out is the button, which opens this app's details screen
        // in system settings.
        builder.setCancelable(false)
        builder.setPositiveButton(BUTTON_NAME) { dialog: DialogInterface, which: Int ->
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            val uri = Uri.fromParts("package", context.packageName, null)
            intent.data = uri
            context.startActivity(intent)
            dialog.dismiss()
        }
        builder.show()
    }
}
