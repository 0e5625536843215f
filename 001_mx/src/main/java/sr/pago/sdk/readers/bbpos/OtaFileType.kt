/*
 * Names the two kinds of file an over-the-air update can install.
 */
package sr.pago.sdk.readers.bbpos

enum class OtaFileType {
    FIRMWARE,
    CONFIG
}
