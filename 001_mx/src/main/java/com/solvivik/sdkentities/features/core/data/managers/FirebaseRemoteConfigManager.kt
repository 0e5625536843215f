/*
 * Wraps the Firebase Remote Config singleton. Construction launches a coroutine that switches to
 * IO, sets a 10-second minimum fetch interval and the XML defaults, then fetches and activates
 * remote values and records the outcome in isFetched. The synchronous getters read whatever values
 * are active at call time, which may still be the defaults. The suspending getters check isFetched
 * first. If it is false, they run another fetch and then read the key whether or not that fetch
 * succeeded.
 */
package com.solvivik.sdkentities.features.core.data.managers

import android.util.Log
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.solvivik.sdkentities.R
import com.solvivik.sdkentities.features.core.domain.managers.RemoteConfigManager
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * [RemoteConfigManager] implementation with Firebase.
 */
internal class FirebaseRemoteConfigManager: RemoteConfigManager {

    // MARK: Constants
    private val TAG = "FBRemoteConfig"

    // MARK: Variables
    private val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
    /**
     * Because the launch is on Main, initFirebase starts after the constructor returns, and its
     * work then moves to IO.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * Only initFirebase writes this field. The getters' own fetches discard their result, so until
     * the init fetch succeeds, every suspending getter call triggers a fetch.
     */
    private var isFetched: Boolean = false

    // MARK: Initializer
    init {
        scope.launch {
            initFirebase()
        }
    }

    // MARK: Public methods
    suspend fun initFirebase() = withContext(Dispatchers.IO) {
        val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(10)
                .build()
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings)

        // Defined at /res/xml/remote_config_defaults.xml
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)

        Log.d(TAG, "init about to fetch")
        isFetched = AsyncFetch()
        Log.d(TAG, "init fetched $isFetched")
    }

    /**
     * Suspends the caller until the fetchAndActivate listener fires, then resumes with true on
     * success or false on failure.
     */
    suspend fun AsyncFetch(): Boolean {
        // Fetch and activate the latest remote values; resumes with whether it succeeded
        return suspendCoroutine { continuation ->
            firebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener {
                    if (it.isSuccessful) {
                        Log.d(TAG, "fetchAndActivate succeeded")
                        continuation.resume(true)
                    } else {
                        Log.d(TAG, "fetchAndActivate failed")
                        continuation.resume(false)
                    }
                }
        }
    }

    // MARK: RemoteConfigManager
    override fun fetchBoolean(configKey: String): Boolean {
        Log.d(TAG, "fetchBoolean")
        // Returns the active value, falling back to the XML default or the library's static
        // default. It does not wait for the initial fetch.
        return firebaseRemoteConfig.getBoolean(configKey)
    }

    override fun fetchDouble(configKey: String): Double {
        Log.d(TAG, "fetchDouble")
        return firebaseRemoteConfig.getDouble(configKey)
    }

    override suspend fun fetchAsyncBoolean(configKey: String): Boolean {
        Log.d(TAG, "fetchAsyncBoolean $isFetched")
        // isFetched is false if the init fetch failed or has not finished yet. In that case
        // another fetch runs first, and the key is read after it either way.
        if(isFetched){
            Log.d(TAG, "no need to fetch, returning fetchAsyncBoolean")
            return firebaseRemoteConfig.getBoolean((configKey))
        }else{
            Log.d(TAG,"fetchAsyncBoolean about to fetch")
            AsyncFetch()

            Log.d(TAG, "fetchAsyncBoolean done fetching")
            return firebaseRemoteConfig.getBoolean((configKey))
        }
    }

    /**
     * Uses the same fetch-then-read flow as fetchAsyncBoolean, for doubles.
     */
    override suspend fun fetchAsyncDouble(configKey: String): Double {
        Log.d(TAG, "fetchAsyncDouble $isFetched")
        if(isFetched){
            Log.d(TAG, "no need to fetch, returning fetchAsyncDouble")
            return firebaseRemoteConfig.getDouble((configKey))
        }else{
            Log.d(TAG, "fetchAsyncDouble about to fetch")
            AsyncFetch()

            Log.d(TAG, "fetchAsyncDouble done fetching")
            return firebaseRemoteConfig.getDouble((configKey))
        }
    }

    override fun fetchString(configKey: String): String {
        Log.d(TAG, "fetchString ")
        return firebaseRemoteConfig.getString(configKey)
    }
    /**
     * Uses the same fetch-then-read flow, for strings.
     */
    override suspend fun fetchAsyncString(configKey:String): String {
        Log.d(TAG, "fetchAsyncString $isFetched")
        if(isFetched){
            Log.d(TAG, "no need to fetch, returning fetchString")
            return firebaseRemoteConfig.getString((configKey))
        }else{
            Log.d(TAG, "fetchAsyncString about to fetch")
            AsyncFetch()
            Log.d(TAG,"fetchAsyncString done fetching")
            return firebaseRemoteConfig.getString((configKey))
        }
    }
}
