/*
 * Maps a reader model name to a known contactless device type, comparing case-insensitively after
 * trimming surrounding whitespace.
 */
package sr.pago.sdk.readers.bbpos.model

import java.util.Locale

enum class DeviceContactlessType(val value: String) {
    PIN_PAD_MINI("bbpos_wisepad_q"),
    PAX_D180("pax_d180"),
    SMARTPAD("urovo_i9000S"),
    SMARTPAD_VARIANT("urovo_i9100"),
    WISEPOS_PLUS("wisepos_plus");

    companion object {
        /**
         * Any unrecognised name falls back to PIN_PAD_MINI; for example " URovo_i9100 " becomes
         * "urovo_i9100" and matches SMARTPAD_VARIANT.
         */
        internal fun getDeviceType(device: String): DeviceContactlessType {
            // Locale.US keeps the lowercasing the same whatever the phone's language.
            val deviceName = device.lowercase(Locale.US).trim()

            return when (deviceName) {
                PIN_PAD_MINI.value.lowercase(Locale.US) -> PIN_PAD_MINI
                PAX_D180.value.lowercase(Locale.US) -> PAX_D180
                SMARTPAD.value.lowercase(Locale.US) -> SMARTPAD
                SMARTPAD_VARIANT.value.lowercase(Locale.US) -> SMARTPAD_VARIANT
                WISEPOS_PLUS.value.lowercase(Locale.US) -> WISEPOS_PLUS
                else -> PIN_PAD_MINI
            }
        }
    }
}
