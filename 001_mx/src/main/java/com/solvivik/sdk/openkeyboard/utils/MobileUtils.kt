/*
 * Answers device, network and build questions straight from Android system services and keeps no
 * state, so the functions can be called in any order and each reads the current value. Most of
 * them fall back to a fixed value instead of throwing when a service, a permission or the fact
 * itself is missing.
 */
package com.solvivik.sdk.openkeyboard.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager

/**
 * Device and network facts attached to the telemetry reports. A fact the device does not give
 * reads as "" (or 0 for the bandwidth).
 */
class MobileUtils {
    companion object {

        @SuppressLint("HardwareIds", "MissingPermission")
        fun getSerialNumber(context: Context): String {
            return try {
                // From Android O the serial comes from getSerial, which needs a permission and
                // throws SecurityException without it; that case gives Build.UNKNOWN, while older
                // versions read the Build field directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Build.getSerial() else Build.SERIAL
            } catch (e: SecurityException) {
                Build.UNKNOWN
            }
        }

        @SuppressLint("HardwareIds")
        fun getAndroidId(context: Context): String {
            return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        }

        /** "WIFI", "MOBILE", ... as the active network names itself; "NONE" without one. */
        @SuppressLint("MissingPermission")
        fun getConnectionType(context: Context): String {
            // typeName comes from the active NetworkInfo, so it is the legacy type name of
            // whichever network is active right now.
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            return manager?.activeNetworkInfo?.typeName ?: "NONE"
        }

        fun getCarrierName(context: Context): String {
            val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            return manager?.networkOperatorName ?: ""
        }

        /** Downstream bandwidth of the active network in kbps. */
        @SuppressLint("MissingPermission")
        fun getConnectionBandwidth(context: Context): Int {
            // A missing connectivity service or missing capabilities for the active network each
            // give 0 rather than an error.
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return 0
            val capabilities: NetworkCapabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return 0
            return capabilities.linkDownstreamBandwidthKbps
        }

        fun getAppBuild(packageInfo: PackageInfo): String {
            // From Android P longVersionCode also carries the major version part, so the text can
            // be larger than the old int versionCode would show.
            @Suppress("DEPRECATION")
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) packageInfo.longVersionCode.toString() else packageInfo.versionCode.toString()
        }
    }
}
