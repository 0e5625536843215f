package com.solvivik.sdk.utils

import android.os.SystemClock
import android.view.View

private const val SAFE_CLICK_INTERVAL_MS = 1000L

/**
 * A click listener that ignores a second tap within a second of the first, so one tap starts one
 * action.
 */
fun View.setSafeOnClickListener(onSafeClick: (View) -> Unit) {
    var lastClick = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick >= SAFE_CLICK_INTERVAL_MS) {
            lastClick = now
            onSafeClick(it)
        }
    }
}

/**
 * Appends value to base: after ", " when withComma, else directly. A null or blank value leaves
 * base as it is, and an empty base takes value without a comma.
 */
fun concatCommaString(base: String, value: String?, withComma: Boolean = true): String {
    if (value.isNullOrBlank()) return base
    if (base.isEmpty()) return value
    return if (withComma) "$base, $value" else base + value
}
