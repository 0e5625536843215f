package sr.pago.sdkservices.utils

import android.util.Log

internal class Sp {
    private external fun pv(): String
    private external fun pr(): String
    private external fun ca(): String
    private external fun re(): String

    companion object {
        // Loads the native library that provides the encoded values.
        init {
            try {
                System.loadLibrary(SOLVIVIK_NATIVE_LIB)
            } catch (e: Throwable) {
                Log.e("Exception", e.stackTraceToString())
            }
        }
    }

    fun getPvv(): String {
        // Each getter decodes its native string the same way, giving an empty string if a Base64
        // step fails.
        return decoded("pv") { pv() }
    }

    fun getPrv(): String {
        return decoded("pr") { pr() }
    }

    fun getCaa(): String {
        return decoded("ca") { ca() }
    }

    fun getRee(): String {
        return decoded("re") { re() }
    }

    /**
     * Where the native library is not installed (it is not part of this build), the host's setting
     * "solvivik.sp.<name>" gives the value instead; without it the value is empty.
     */
    private fun decoded(name: String, native: () -> String): String = try {
        NativeUtil().decodeNative(native().toByteArray())
    } catch (e: UnsatisfiedLinkError) {
        System.getProperty("solvivik.sp.$name", "")
    }
}
