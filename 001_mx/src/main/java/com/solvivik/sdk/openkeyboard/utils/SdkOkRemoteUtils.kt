package com.solvivik.sdk.openkeyboard.utils

import android.content.Context
import android.content.pm.PackageManager

/*
 * The open keyboard's user agent helpers: the same rules as the payment SDK's
 * (sr.pago.sdk.utils.SdkTpRemoteUtils), declared with the exception Repository catches.
 */

fun isApplicationRunning(context: Context): Boolean = sr.pago.sdk.utils.isApplicationRunning(context)

@Throws(PackageManager.NameNotFoundException::class)
fun getUserAgentApp(context: Context): String = sr.pago.sdk.utils.getUserAgentApp(context)

@Throws(PackageManager.NameNotFoundException::class)
fun getUserAgentGeneric(context: Context): String = sr.pago.sdk.utils.getUserAgentGeneric(context)
