/*
 * Name substrings the Bluetooth device adapter matches to filter devices, label rows and choose
 * icons.
 */
package sr.pago.sdk.readers.adapter

internal const val PINPAD_INITIALS: String = "D180"
internal const val WISEPAD_INITIALS: String = "WPS"
internal const val WISEPADQ_INITIALS: String = "WPC"
