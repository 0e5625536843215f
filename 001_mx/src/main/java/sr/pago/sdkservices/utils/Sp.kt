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
        return NativeUtil().decodeNative(pv().toByteArray())
    }

    fun getPrv(): String {
        return NativeUtil().decodeNative(pr().toByteArray())
    }

    fun getCaa(): String {
        return NativeUtil().decodeNative(ca().toByteArray())
    }

    fun getRee(): String {
        return NativeUtil().decodeNative(re().toByteArray())
    }
}
