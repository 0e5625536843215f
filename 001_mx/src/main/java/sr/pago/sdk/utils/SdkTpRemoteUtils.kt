/*
 * Reads the host app's own package data through PackageManager: one function tests its package
 * name, and two build a one-key JSON string whose agent value joins version details.
 */
package sr.pago.sdk.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import sr.pago.sdk.utils.SdkTpConstants.Companion.APPLICATION_SR_PAGO_ID
import sr.pago.sdk.utils.SdkTpConstants.Companion.USER_AGENT_PREFIX
import sr.pago.sdk.utils.SdkTpConstants.Companion.USER_AGENT_SEPARATOR
import sr.pago.sdk.utils.SdkTpConstants.Companion.USER_AGENT_SPACE

/**
 * Looks up this context's own package and returns whether its name contains
 * APPLICATION_SR_PAGO_ID; a NameNotFoundException is printed and yields false.
 */
fun isApplicationRunning(context: Context): Boolean {
    return try {
        val packageName = context.packageManager.getPackageInfo(context.packageName, 0).packageName
        packageName.contains(APPLICATION_SR_PAGO_ID)
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
        false
    }
}

/**
 * Builds the user agent JSON with the app version name, version code and Android release.
 */
@Throws(PackageManager.NameNotFoundException::class)
fun getUserAgentApp(context: Context): String {
    // With versionName "1.2.0", versionCode 34 and release "13" this returns {"agent":"Sr.Pago
    // Android/1.2.0 34 13"}; package info is fetched once per field.
    return "{\"" + "agent" + "\":" + "\"" + USER_AGENT_PREFIX + USER_AGENT_SEPARATOR +
            context.packageManager.getPackageInfo(context.packageName,
                0).versionName + USER_AGENT_SPACE + context.packageManager.getPackageInfo(
        context.packageName, 0).versionCode + USER_AGENT_SPACE + Build.VERSION.RELEASE + "\"" + "}"
}

/**
 * The agent holds the application's label text, followed by the version name.
 */
@Throws(PackageManager.NameNotFoundException::class)
fun getUserAgentGeneric(context: Context): String {
    // Gives, for example, {"agent":"MyApp Android/1.2.0"}, where the label comes from the
    // application info.
    return "{" +
            "\"agent\":\"" + context.packageManager.getApplicationInfo(context.packageName,
        PackageManager.GET_META_DATA).loadLabel(context.packageManager) + " Android" + USER_AGENT_SEPARATOR +
            context.packageManager.getPackageInfo(context.packageName, 0).versionName +
            "\"" + "}"
}
