/*
 * Unwraps bytes encoded as Base64, then hex, then Base64 again, yielding UTF-8 text;
 * SOLVIVIK_NATIVE_LIB names the library that Sp loads.
 */
package sr.pago.sdkservices.utils

import android.util.Base64

const val SOLVIVIK_NATIVE_LIB = "sp"

class NativeUtil {
    fun decodeNative(variable: ByteArray): String {
        return b64Decode(decodeHex(b64Decode(variable))).toString(Charsets.UTF_8)
    }

    private fun decodeHex(hex: ByteArray): ByteArray {
        val hexString = String(hex)
        // The take(length / 2) call drops the lone trailing digit of odd-length input.
        return hexString.chunked(2).take(hexString.length / 2).map {
            it.toInt(16).toByte()
        }.toByteArray()
    }

    /**
     * Bad Base64 yields an empty array instead of throwing.
     */
    private fun b64Decode(bytes: ByteArray): ByteArray = try {
        Base64.decode(bytes, Base64.NO_WRAP)
    } catch (e: Throwable) {
        byteArrayOf()
    }
}
