package com.solvivik.sdkentities.features.core.domain.managers

/**
 * Remote flags and values; the plain calls read the active values, the suspending ones fetch
 * first when nothing was fetched yet.
 */
interface RemoteConfigManager {
    fun fetchBoolean(configKey: String): Boolean
    fun fetchDouble(configKey: String): Double
    fun fetchString(configKey: String): String
    suspend fun fetchAsyncBoolean(configKey: String): Boolean
    suspend fun fetchAsyncDouble(configKey: String): Double
    suspend fun fetchAsyncString(configKey: String): String
}
