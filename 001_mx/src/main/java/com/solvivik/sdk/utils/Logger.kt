/*
 * Writes info and error lines to the Android log, prefixing each caller's tag with one shared SDK
 * tag.
 */
package com.solvivik.sdk.utils

import android.util.Log

/**
 * Log lines of the charge screens.
 */
object Logger {
    private const val TAG = "SolviVikSDK"

    @JvmStatic
    fun info(tag: String, message: String) {
        Log.i("$TAG: $tag", message)
    }

    @JvmStatic
    fun error(tag: String, message: String) {
        Log.e("$TAG: $tag", message)
    }
}
