/*
 * Gson-mapped fee entry; every field has @Expose, so all of them survive
 * excludeFieldsWithoutExposeAnnotation.
 */
package com.solvivik.sdkentities.reader.model.responses.solvivik

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class FeeDetail : Serializable {
    @Expose
    @SerializedName("amount")
    var amount = 0.0

    /**
     * Reads JSON key "canceled" into isCanceled.
     */
    @Expose
    @SerializedName("canceled")
    var isCanceled: Boolean = false

    /**
     * Like amount, defaults to 0.0 when absent.
     */
    @Expose
    @SerializedName("percentage")
    var percentage = 0.0

    @Expose
    @SerializedName("type")
    var type: String = ""

    @Expose
    @SerializedName("description")
    var description: String = ""
}
