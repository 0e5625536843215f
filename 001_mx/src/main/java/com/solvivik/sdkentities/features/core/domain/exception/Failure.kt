package com.solvivik.sdkentities.features.core.domain.exception

/**
 * The left side of a use case's [com.solvivik.sdkentities.features.core.extensions.Either]: the
 * error that ended it.
 */
class Failure(cause: Throwable) : Exception(cause)
