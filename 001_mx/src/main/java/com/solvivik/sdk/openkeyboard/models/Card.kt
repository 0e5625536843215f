/*
 * Card data mapped by Gson; every field defaults to null, so keys missing from the JSON stay null.
 */
package com.solvivik.sdk.openkeyboard.models

import com.google.gson.annotations.SerializedName

/**
 * The holder name maps to the snake_case key "holder_name", unlike Ecommerce's "holderName".
 */
data class Card(
    @SerializedName("number")
    var number: String?=null,
    @SerializedName("cvv")
    var cvv: String?=null,
    @SerializedName("raw")
    var raw: String?=null,
    @SerializedName("expiration")
    var expiration: String?=null,
    @SerializedName("type")
    var type: String?=null,
    @SerializedName("nosignature")
    var nosignature: String?=null,
    @SerializedName("holder_name")
    var holderName: String?=null
)
