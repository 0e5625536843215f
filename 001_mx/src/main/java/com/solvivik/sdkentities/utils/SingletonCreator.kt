/*
 * Lazily builds one instance of T from the first getInstance argument using double-checked
 * locking, and later arguments are ignored.
 */
package com.solvivik.sdkentities.utils

open class SingletonCreator <T : Any, in A>(creator: (A) -> T) {

    @Volatile private var mInstance: T? = null
    private var mCreator: ((A) -> T)? = creator

    fun getInstance(arg: A): T {
        val initialized: T? = mInstance

        return if (initialized != null) {
            initialized
        } else {
            synchronized(this) {
                val initialized2 = mInstance

                if (initialized2 != null) {
                    initialized2
                } else {
                    // The creator runs at most once under the lock and is then dropped so it and
                    // anything it captures can be freed.
                    mInstance = mCreator!!(arg)
                    mCreator = null
                    mInstance!!
                }
            }
        }
    }

}
