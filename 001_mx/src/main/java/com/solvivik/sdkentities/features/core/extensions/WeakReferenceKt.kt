/*
 * Calls block with the referent only when both the reference and its referent are non-null.
 */
package com.solvivik.sdkentities.features.core.extensions

import java.lang.ref.WeakReference

fun <T : Any> WeakReference<T>?.unwrap(block: (T) -> Unit) {
    this
        ?.get()
        ?.let(block)
}
