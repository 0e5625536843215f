/*
 * Latitude and longitude are kept as nullable strings, mapped by Gson and null when absent.
 */
package com.solvivik.sdk.openkeyboard.models

import com.google.gson.annotations.SerializedName

data class Location(
    @SerializedName("latitude")
    var latitude : String? = null,

    @SerializedName("longitude")
    var longitude : String? = null
)
