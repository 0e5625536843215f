/*
 * Zero update thresholds, a five-second wait counted in one-second ticks, and the fine and coarse
 * location permissions.
 */
package com.solvivik.locationmanager

const val LOCATION_MIN_DISTANCE = 0L
const val LOCATION_MIN_TIME = 0f
const val LOCATION_WAITING_TIME = 5000L
const val LOCATION_WAITING_INTERVAL_TIME = 1000L

val PERMISSIONS_LOCATION_SYSTEM = arrayListOf(
    android.Manifest.permission.ACCESS_FINE_LOCATION,
    android.Manifest.permission.ACCESS_COARSE_LOCATION
)
