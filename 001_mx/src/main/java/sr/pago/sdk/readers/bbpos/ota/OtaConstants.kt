/*
 * Key names, values and battery thresholds for reader OTA updates; MIN_BATTERY_OTA matches the 50
 * percent named in the low-battery message.
 */
package sr.pago.sdk.readers.bbpos.ota

internal const val VALUE_BBPOS_OTA_FIRST = "bbpos1"

internal const val VALUE_BBPOS_OTA_SECOND = "bbpos2"

internal const val KEY_BBPOS_OTA_APP_ID = "appID"

internal const val KEY_BBPOS_OTA_APP_SECRET = "appSecret"

internal const val KEY_BBPOS_OTA_VENDOR_ID = "vendorID"

internal const val KEY_BBPOS_OTA_VENDOR_SECRET = "vendorSecret"

internal const val KEY_BBPOS_OTA_ENC_HEX = "encHex"

internal const val DEFAULT_BATTERY_READER = 0.0

internal const val MIN_BATTERY_OTA = 50
