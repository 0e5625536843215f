/*
 * Sorts failed over-the-air reader updates into kinds and turns each kind into a Spanish user
 * message taken from PaymentErrorDescription.
 */
package sr.pago.sdk.readers.bbpos

enum class OtaErrorType {
    LOW_BATTERY,
    OTA_NO_AVAILABLE,
    READER_NOT_CONNECTED,
    SERVICE_ERROR,
    GENERIC_ERROR;

    companion object {
        /**
         * OTA_NO_AVAILABLE, SERVICE_ERROR and GENERIC_ERROR all fall through to the generic
         * failure text.
         */
        internal fun getErrorMessage(type: OtaErrorType): String {
            return when (type) {
                LOW_BATTERY -> PaymentErrorDescription.OTA_LOW_BATTERY.message
                READER_NOT_CONNECTED -> PaymentErrorDescription.OTA_READER_CONNECTION.message
                else -> PaymentErrorDescription.OTA_GENERIC_ERROR.message
            }
        }
    }
}
