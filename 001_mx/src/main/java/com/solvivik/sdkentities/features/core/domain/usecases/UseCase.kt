package com.solvivik.sdkentities.features.core.domain.usecases

import com.solvivik.sdkentities.features.core.domain.exception.Failure
import com.solvivik.sdkentities.features.core.extensions.Either
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A use case runs [execute] off the main thread and hands its result to onResult on the scope's
 * thread. The result type is the subclass's; onResult takes it as declared by the subclass.
 */
abstract class UseCase {

    abstract suspend fun execute(params: Any?): Either<Failure, Any>

    @Suppress("UNCHECKED_CAST")
    operator fun invoke(scope: CoroutineScope, params: Any? = null, onResult: (Either<Failure, Nothing>) -> Unit = {}) {
        scope.launch {
            val result = withContext(Dispatchers.IO) { execute(params) }
            onResult(result as Either<Failure, Nothing>)
        }
    }
}
