/*
 * Typed reads and writes by key; reads return non-null types, so an implementation must supply a
 * default for missing keys.
 */
package com.solvivik.sdkentities.features.core.domain.managers

/**
 * Key-value settings of the SDK.
 */
interface PreferencesManager {
    fun bool(key: String): Boolean
    fun string(key: String): String
    fun integer(key: String): Int
    fun put(key: String, bool: Boolean)
    fun putInteger(key: String, i: Int)
    fun putString(key: String, value: String)
}
