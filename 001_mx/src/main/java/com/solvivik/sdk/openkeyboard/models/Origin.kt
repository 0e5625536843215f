/*
 * Gson maps an IP, a nested Location object and a device string here; each is null when absent.
 */
package com.solvivik.sdk.openkeyboard.models

import com.google.gson.annotations.SerializedName

data class Origin(
    @SerializedName("ip")
    var ip : String? = null,
    @SerializedName("location")
    var location : Location? = null,
    @SerializedName("device")
    var device : String? = null

)
