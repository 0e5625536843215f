/*
 * Refund callbacks; success may lack an authorization code, but errors pass a non-null code and
 * reason.
 */
package com.solvivik.sdkentities.reader.interfaces

interface RefundTransactionListener {
    fun onSuccessRefund(authorizationCode: String?)
    fun onErrorRefund(code: String, reason: String)
}
