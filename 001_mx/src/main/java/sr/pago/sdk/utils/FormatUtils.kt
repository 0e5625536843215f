package sr.pago.sdk.utils

/**
 * Keeps the last four digits of numbers longer than four, e.g. "4111111111111111" gives
 * "************1111", and "1234" becomes "****". A null number stays null.
 */
fun maskCardNumber(cardNumber: String?): String? {
    if (cardNumber == null) return null
    val visible = if (cardNumber.length > 4) 4 else 0
    return "*".repeat(cardNumber.length - visible) + cardNumber.takeLast(visible)
}
