/*
 * Holds cardholder name, CVV, IP, raw and expiration strings for Gson; each stays null when
 * absent.
 */
package com.solvivik.sdk.openkeyboard.models

import com.google.gson.annotations.SerializedName

/**
 * Uses the camelCase key "holderName", not Card's "holder_name".
 */
data class Ecommerce (

    @SerializedName("holderName")
    var holderName : String?=null,

    @SerializedName("cvv")
    var cvv : String?=null,

    @SerializedName("ip")
    var ip : String?=null,

    @SerializedName("raw")
    var raw : String?=null,

    @SerializedName("expiration")
    var expiration : String?=null
)
