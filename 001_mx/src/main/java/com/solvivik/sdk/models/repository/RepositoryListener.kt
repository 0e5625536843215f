/*
 * Repository callback with non-null results; Serializable here is a plain type parameter, not
 * java.io.Serializable.
 */
package com.solvivik.sdk.models.repository

interface RepositoryListener<Serializable> {
    fun onSuccess(dto: Serializable)
    fun onError(code: String, reason: String)
}
