/*
 * Stores and reads booleans, strings and integers in one private SharedPreferences file, and
 * returns a fixed default for any missing key.
 */
package com.solvivik.sdkentities.features.core.data.managers

import android.content.Context
import android.content.SharedPreferences
import com.solvivik.sdkentities.features.core.domain.managers.PreferencesManager

internal class AndroidPreferencesManager(context:Context): PreferencesManager {
    // MARK: Constants
    companion object {
        private const val KEY_PREF_NAME = "SRPAGOSDK"
    }

    // MARK: SharedPreferences
    private val preferences: SharedPreferences = context.getSharedPreferences(KEY_PREF_NAME, Context.MODE_PRIVATE)

    // MARK: PreferencesManager

    override fun bool(key: String): Boolean {
        // A missing key reads as false, so an absent key and a stored false look the same.
        return preferences.getBoolean(key, false)
    }

    override fun string(key: String): String {
        // A missing key reads as an empty string.
        return preferences.getString(key, "")!!
    }

    override fun integer(key: String): Int {
        // A missing key reads as -1, which callers cannot tell apart from a stored -1.
        return preferences.getInt(key, -1)
    }

    override fun put(key: String, bool: Boolean) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // read right after this already sees the new value.
        preferences.edit().putBoolean(key, bool).apply()
    }

    override fun putInteger(key: String, i: Int) {
        preferences.edit().putInt(key,i).apply()
    }

    override fun putString(key: String, value: String) {
        preferences.edit().putString(key,value).apply()
    }
}
