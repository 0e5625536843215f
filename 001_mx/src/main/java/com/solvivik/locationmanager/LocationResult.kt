package com.solvivik.locationmanager

//Coordinates response
data class LocationResult(val isSuccess: Boolean = false,
                          val latitude: Double = 0.0,
                          val longitude: Double = 0.0)
