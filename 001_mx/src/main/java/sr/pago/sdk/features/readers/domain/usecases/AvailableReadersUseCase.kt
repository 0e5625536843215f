/*
 * Reads one boolean per remote config key and returns them as a map from key to flag, wrapped in
 * Either.Right. Each key is fetched in array order from RemoteConfigManager, and a repeated key
 * overwrites its earlier entry.
 */
package sr.pago.sdk.features.readers.domain.usecases

import com.solvivik.sdkentities.features.core.domain.exception.Failure
import com.solvivik.sdkentities.features.core.domain.managers.RemoteConfigManager
import com.solvivik.sdkentities.features.core.domain.usecases.UseCase
import com.solvivik.sdkentities.features.core.extensions.Either

internal class AvailableReadersUseCase(
    private val remoteConfigManager: RemoteConfigManager
) : UseCase() {
    override suspend fun execute(params: Any?): Either<Failure, Map<String, Boolean>> {
        val result: MutableMap<String, Boolean> = HashMap()
        // params must be an Array<String>; the readers view model passes the remote config keys of
        // the available readers.
        val keys: Array<String> = params as Array<String>
        keys.forEach {
            val data = remoteConfigManager.fetchBoolean(it)
            result[it] = data
        }
        try {
            return Either.Right(result)
        } catch (error: Exception) {
            return Either.Left(Failure(error))
        }
    }
}
