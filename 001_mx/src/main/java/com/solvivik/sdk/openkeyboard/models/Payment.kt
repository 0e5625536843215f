/*
 * Gson-mapped payment record nesting reference, external, total, origin and tip; every field
 * defaults to null, so absent JSON keys stay null.
 */
package com.solvivik.sdk.openkeyboard.models

import com.google.gson.annotations.SerializedName

data class Payment(
    @SerializedName("reference") var reference: Reference? = null,
    @SerializedName("external") var external: External? = null,
    @SerializedName("total") var total: Total? = null,
    @SerializedName("origin") var origin: Origin? = null,
    @SerializedName("tip") var tip: Tip? = null
)
