/*
 * Maps a one-character digit string to a CardBrand, falling back to UNKNOWN for anything it does
 * not recognise.
 */
package sr.pago.sdk.model

enum class CardBrand {
    AMEX,
    VISA,
    MAST,
    CRNT,
    UNKNOWN;

    companion object {
        private const val DIGIT_AMEX = "3"
        private const val DIGIT_VISA = "4"
        private const val DIGIT_MAST_OLD = "2"
        private const val DIGIT_MAST = "5"
        private const val DIGIT_CARNET = "6"

        /**
         * The whole string is compared, so "4" gives VISA but "41" or "" give UNKNOWN; both "2"
         * and "5" give MAST.
         */
        fun getCardBrand(digitCheck: String): CardBrand {
            return when (digitCheck) {
                DIGIT_MAST, DIGIT_MAST_OLD -> MAST
                DIGIT_VISA -> VISA
                DIGIT_AMEX -> AMEX
                DIGIT_CARNET -> CRNT
                else -> UNKNOWN
            }
        }
    }
}
