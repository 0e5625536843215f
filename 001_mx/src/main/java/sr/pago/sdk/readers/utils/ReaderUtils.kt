package sr.pago.sdk.readers.utils

private val PREFIX_SERVICE_CODES_CHIP_TYPE = arrayListOf("2", "6")
/**
 * Determina el tipo de tarjeta es modo chip
 * @param serviceCode - Service code de la tarjeta
 * @return Validación si es tarjeta tipo chip
 * */
internal fun isCardChipType(serviceCode: String): Boolean {
    // A service code starting with 2 or 6 marks a chip card, e.g. "201" is chip, "101" is not.
    PREFIX_SERVICE_CODES_CHIP_TYPE.forEach { if (serviceCode.startsWith(it)) return true }
    return false
}
