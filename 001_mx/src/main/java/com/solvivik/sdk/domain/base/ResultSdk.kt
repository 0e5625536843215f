/*
 * Wraps an operation outcome as a status plus optional data and exception, and the companion
 * factories fix which fields each status fills.
 */
package com.solvivik.sdk.domain.base

data class ResultSdk<T>(
    val status: Status,
    val data: T?,
    val exception: Exception?
) {
    companion object {

        fun <T> success(data: T): ResultSdk<T> {
            return ResultSdk(Status.SUCCESS, data, null)
        }

        /**
         * An error always carries an exception, and a fresh empty one is used when none is given.
         */
        fun <T> error(exception: Exception = Exception(), data: T? = null): ResultSdk<T> {
            return ResultSdk(Status.ERROR, data, exception)
        }

        fun <T> loading(data: T? = null): ResultSdk<T> {
            return ResultSdk(Status.LOADING, data, null)
        }
    }

    enum class Status {
        SUCCESS,
        ERROR,
        LOADING
    }
}
