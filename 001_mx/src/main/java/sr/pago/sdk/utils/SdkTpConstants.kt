/*
 * Holds shared compile-time constants in one companion object: currency codes, a card-masking
 * pattern, default values, CVM bit strings, user-agent pieces and a terminal settings string.
 */
package sr.pago.sdk.utils

class SdkTpConstants {

    companion object {

        const val MXN_PESO_CURRENCY_CODE = "484"
        const val USD_DOLLAR_CURRENCY_CODE = "840"

        /**
         * Matches each character that still has at least four characters after it, so replacing
         * every match with "F" turns "12345678" into "FFFF5678".
         */
        const val REGEX_MASKED_CARD_NUMBER = ".(?=.{4})"
        const val MASKED_CARD_NUMBER_VALUE = "F"
        const val EMPTY_VALUE = ""
        const val DEFAULT_NUMBER_VALUE = 0

        const val APPLICATION_SR_PAGO_ID = "com.cobra.srpagopos"
        const val CHECK_CARD_TIMEOUT = "30"

        const val CVM_NO_CVM = "011111"
        const val CVM_PLAIN_TEXT_PIN_PLUS_SIGNATURE = "000011"
        const val CVM_PLAIN_TEXT_PIN = "000001"
        const val CVM_ENCRYPTED_PIN_PLUS_SIGNATURE = "000101"
        const val CVM_ENCRYPTED_PIN_ONLINE = "000010"
        const val CVM_ENCRYPTED_PIN = "000100"
        const val CVM_SIGNATURE = "011110"

        /**
         * Ends with DEFAULT_CVM_VALUE.
         */
        const val DEFAULT_CVM = "9F34031E0300"
        const val DEFAULT_CVM_VALUE = "1E0300"

        const val USER_AGENT_HEADER = "X-User-Agent"
        const val USER_AGENT_PREFIX = "Sr.Pago Android"
        const val USER_AGENT_SPACE = " "
        const val USER_AGENT_SEPARATOR = "/"

        const val SPOS_TERMINAL_SETTINGS = "9F1A0204849F330360B0C8"
    }

}
