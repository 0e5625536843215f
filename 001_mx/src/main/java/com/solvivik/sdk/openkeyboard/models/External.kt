/*
 * Gson maps "application_key" and "transaction" into these two nullable fields, which stay null
 * when absent.
 */
package com.solvivik.sdk.openkeyboard.models

import com.google.gson.annotations.SerializedName

data class External (

    @SerializedName("application_key")
    var applicationKey : String? = null,

    @SerializedName("transaction")
    var transaction : String? = null

)
