/*
 * Defines the enumerations an SDK uses to report errors, terminal errors and payment-flow status,
 * and to name card reader models and energy modes, all nested in one holder class with no state of
 * its own. Reader and EnergyMode carry companion helpers that turn values into integer codes and
 * back, so they can be kept or passed as plain ints. The Reader companion also holds a map and a
 * list, each built once and shared by every caller.
 */
package com.solvivik.sdkentities.reader

class SolviVikDefinitions {

    enum class Error {
        INVALID_BUNDLE_IDENTIFIER,
        NO_TOKEN,
        TOKEN_EXPIRED,
        USER_NOT_FOUND,
        APP_KEY_INVALID,
        INVALID_FUNCTION,
        SERIAL_PERMISSION_DENIED,
        BLUETOOTH_PERMISSION_DENIED,
        COMMUNICATION_ERROR,
        FAIL_TO_START_SERIAL,
        NO_BLUETOOTH_ADDRESS,
        INVALID_BLUETOOTH_ADDRESS,
        INVALID_READER,
        READER_NOT_FOUND,
        WARNING_NOT_ACCEPTED,
        NO_READER_CONNECTED,
        CARD_READ,
        CARD_WITH_CHIP,
        CARD_WITHOUT_CHIP,
        AMOUNT_LESS_THAN_MINIMUM,
        CARD_DECLINED,
        NO_CARD_DETECTED,
        CARD_REMOVED,
        TRANSACTION_INTERRUPTED,
        MSR_NOT_ALLOWED,
        INVALID_CARD,
        ONLINE_PROCESS_TIMEOUT,
        TRANSACTION_CANCELED,
        CARD_NOT_SUPPORTED,
        APPLICATION_BLOCKED,
        READER_BUSY,
        INVALID_CMD,
        DEVICE_ERROR,
        NO_INTERNET,
        TIMEOUT,
        USER_TIMEOUT,
        UNKNOWN,
        CARD_BLOCKED,
        PIN_LIMIT_EXCEEDED,
        PIN_BYPASSED,
        PIN_NOT_ENTERED,
        MULTAS_SERVICE_ERROR,
        NO_EMV_APPS,
        MULTA_NOT_PAYABLE,
        CARD_INFO_NOT_FOUND,
    }

    enum class TerminalError {
        INVALID_PORT,
        PORT_UNAVAILABLE,
        NO_WIFI,
        ALREADY_STARTED,
        TERMINAL_NOT_READY,
        TERMINAL_BUSY,
        ALREADY_PAID
    }

    enum class Status {
        ON_START_PAYMENT,
        ON_CARD_WAITING,
        ON_CARD_STARTED,
        ON_REQUEST_TIP,
        ON_REQUEST_SELECT_APP,
        ON_REQUEST_AMEX_CVV,
        ON_REQUEST_SET_AMOUNT,
        ON_REQUEST_FINAL_CONFIRM,
        ON_REQUEST_TERMINAL_TIME,
        ON_REQUEST_ONLINE_PROCESS,
        ON_REQUEST_MONTHS,
        ON_TRANSACTION_RESULT,
        ON_CVV_REQUEST,
        ON_CVV_PROCESSING,
        ON_REQUEST_SIGNATURE,
        ON_REMOVE_CARD,
        ON_TRANSACTION_FINISH,
        ON_TRANSACTION_CANCELED,
        ON_REQUEST_PIN_ENTRY,
        ON_REQUEST_PIN_RETRY,
        ON_PIN_SUCCESS,
        ON_PIN_FAILURE,
        ON_LOADING,
        ON_PAYMENT_ERROR,
        ON_PAYMENT_SUCCESS,
        ON_SIGNATURE_COMPLETE,
        ON_SIGNATURE_REQUEST,
        ON_MONTH_SELECTED,
        ON_PAN_REQUEST,
        ON_PAYMENT_SENT,
        OK_PROCESS
    }

    enum class Reader {
        QPOS_BLUETOOTH_READER,
        BBPOS_BLUETOOTH_READER,
        BBPOS_WISEPAD_READER,
        PAX_D180,
        SPOS_I9000,
        WPOS_MINI_READER,
        NO_READER;

        companion object {
            /**
             * Only BBPOS_BLUETOOTH_READER has a key here, so a lookup for any other reader returns
             * null from the HashMap.
             */
            val MAP_OF_REMOTE_CONFIG_KEYS_FOR_READERS = hashMapOf<Reader, String>().also {
                it.put(BBPOS_BLUETOOTH_READER, "reader_bbpos_bluetooth_android")
            }

            /**
             * Holds two of the seven Reader values, in a mutable ArrayList that any caller can
             * change.
             */
            val READERS_AVAILABLE = arrayListOf(
                BBPOS_BLUETOOTH_READER,
                PAX_D180
            )

            /**
             * Codes 4 to 7 map to readers, and any other integer, including 0 or a negative one,
             * yields NO_READER. QPOS_BLUETOOTH_READER and SPOS_I9000 have no code, so they can
             * never come back from an integer.
             */
            fun fromInteger(reader: Int): Reader {
                return when (reader) {
                    4 -> BBPOS_BLUETOOTH_READER
                    5 -> PAX_D180
                    6 -> WPOS_MINI_READER
                    7 -> BBPOS_WISEPAD_READER
                    else -> NO_READER
                }
            }

            /**
             * Inverse of fromInteger for the four coded readers, e.g. PAX_D180 gives 5 and
             * fromInteger(5) gives PAX_D180. Every other reader gives -1, which fromInteger turns
             * into NO_READER.
             */
            fun toInteger(reader: Reader): Int {
                return when (reader) {
                    BBPOS_BLUETOOTH_READER -> 4
                    PAX_D180 -> 5
                    WPOS_MINI_READER -> 6
                    BBPOS_WISEPAD_READER -> 7
                    else -> -1
                }
            }
        }
    }

    enum class EnergyMode {
        ENERGY_SAVER,
        CONTINUOUS_ENERGY;

        companion object {

            /**
             * Only 1 selects CONTINUOUS_ENERGY; 0, 2 or any other value falls back to
             * ENERGY_SAVER.
             */
            fun fromInteger(reader: Int): EnergyMode {
                return if (reader == 1) CONTINUOUS_ENERGY else ENERGY_SAVER
            }

            /**
             * Writes only 1 or 0, and fromInteger maps each back to the same mode.
             */
            fun toInteger(energyMode: EnergyMode): Int {
                return if (energyMode == CONTINUOUS_ENERGY) 1 else 0
            }
        }
    }

}
