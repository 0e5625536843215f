/*
 * Settings lookup callbacks; on success the tip flag may be null.
 */
package com.solvivik.sdkentities.reader.interfaces

interface PaymentSettingsListener {
    fun onSuccess(isTipAllowed: Boolean?)
    fun onError(code: String?, reason: String?)
}
