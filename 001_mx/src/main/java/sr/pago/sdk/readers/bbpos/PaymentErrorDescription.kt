/*
 * Holds the Spanish user-facing texts for update failures; the low-battery text cites the same 50
 * percent as MIN_BATTERY_OTA.
 */
package sr.pago.sdk.readers.bbpos

enum class PaymentErrorDescription(val message: String) {
    OTA_LOW_BATTERY("Debes tener al menos el 50% de batería para poder actualizar el lector"),
    OTA_READER_CONNECTION("No se ha podido conectar tu dispositivo, verifica que esté encedido y cerca de tu teléfono"),
    OTA_GENERIC_ERROR("No se ha podido actualizar el lector");
}
