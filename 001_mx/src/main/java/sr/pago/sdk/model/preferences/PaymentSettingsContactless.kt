/*
 * Immutable contactless settings for one device; the nullable flags default to false, and the
 * version and URL fields default to null.
 */
package sr.pago.sdk.model.preferences

data class PaymentSettingsContactless(
    val isContactlessEnabled: Boolean? = false,
    val device: String = "",
    val lastFirmwareVersion: String? = null,
    val lastConfigVersion: String? = null,
    val urlDownloadFirmware: String? = null,
    val urlDownloadConfig: String? = null,
    val forceUpdate: Boolean? = false
)
