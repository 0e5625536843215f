/*
 * Gson data class holding a reader's id, name and enabled flag.
 */
package com.solvivik.sdkentities.reader.model.responses

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ReaderConfiguration(
    @SerializedName("reader_id") var readerId: Int = 0,
    @SerializedName("reader_name") var readerName: String = "",
    @SerializedName("enabled") var enabled: Boolean = true
) : Serializable
