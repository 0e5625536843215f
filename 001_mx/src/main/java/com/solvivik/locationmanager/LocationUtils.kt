/*
 * Checks which location providers are enabled through the system LocationManager and picks one,
 * preferring GPS, then network.
 */
package com.solvivik.locationmanager

import android.content.Context
import android.location.LocationManager

fun isProviderLocationAvailable(context: Context): Boolean = isGPSAvailable(context) || isNetworkAvailable(context)
/**
 * Falls back to the passive provider when neither GPS nor network is enabled, so it always returns
 * a provider name.
 */
fun getBestProviderLocation(context: Context): String = if(isGPSAvailable(context)) LocationManager.GPS_PROVIDER else if(isNetworkAvailable(context)) LocationManager.NETWORK_PROVIDER else LocationManager.PASSIVE_PROVIDER

private fun isGPSAvailable(context: Context): Boolean {
    // The safe cast makes a missing service read as disabled.
    val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
    return locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) ?: false
}

private fun isNetworkAvailable(context: Context):Boolean {
    val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
    return locationManager?.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ?: false
}
