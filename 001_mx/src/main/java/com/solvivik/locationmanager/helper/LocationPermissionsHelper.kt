/*
 * Checks whether every permission in a list is already granted and reports the outcome
 * synchronously to one registered listener, also keeping it in a flag; it never asks the user for
 * permissions.
 */
package com.solvivik.locationmanager.helper

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

class LocationPermissionsHelper {

    private var allowedPermission = false
    private var listener: KNCorePermissionsListener? = null
    private lateinit var permissions: ArrayList<String>

    fun checkPermissions(context: Context, requestPermissions: ArrayList<String>) {
        this.permissions = requestPermissions
        val filteredPermissions = requestPermissions.filter { it ->
            ContextCompat.checkSelfPermission(
                context,
                it
            ) == PackageManager.PERMISSION_GRANTED
        }.toMutableList()

        // Equal counts mean all are granted; an empty list counts as granted, and with no listener
        // set only the flag changes.
        allowedPermission = if (filteredPermissions.size == permissions.size) {
            listener?.onPermissionsGranted(context)
            true
        } else {
            listener?.onPermissionsDenied()
            false
        }
    }

    fun setOnPermissionsListener(listener: KNCorePermissionsListener) {
        this.listener = listener
    }

    interface KNCorePermissionsListener {
        fun onPermissionsGranted(context: Context)
        fun onPermissionsDenied()
    }
}
