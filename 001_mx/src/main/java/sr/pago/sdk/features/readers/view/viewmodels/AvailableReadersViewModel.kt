/*
 * Works out which card readers are enabled by combining remote config flags with the reader list
 * stored in preferences, then notifies a weakly held view. initViewModel must run first so that
 * sendResultToView has a view to reach. getEnabledReaders then runs the use case in
 * viewModelScope, and the result goes to handleError or onDataRetrieved. Both of those end by
 * calling setAvailableReaders on the view. The weak reference keeps the view model from holding
 * the view alive.
 */
package sr.pago.sdk.features.readers.view.viewmodels

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solvivik.sdkentities.features.core.domain.exception.Failure
import com.solvivik.sdkentities.features.core.domain.managers.PreferencesManager
import com.solvivik.sdkentities.features.core.extensions.unwrap
import com.solvivik.sdkentities.reader.SolviVikDefinitions.Reader
import java.lang.ref.WeakReference
import sr.pago.sdk.features.readers.domain.usecases.AvailableReadersUseCase
import sr.pago.sdk.features.readers.view.views.AvailableReadersView

internal class AvailableReadersViewModel(
    private val preferencesManager: PreferencesManager,
    private val availableReadersUseCase: AvailableReadersUseCase
) : ViewModel() {
    /**
     * Stays null until initViewModel runs.
     */
    private var availableReadersView: WeakReference<AvailableReadersView>? = null

    fun initViewModel(readersView: AvailableReadersView) {
        this.availableReadersView = WeakReference(readersView)
    }

    fun getEnabledReaders() {
        // mapNotNull drops readers that have no entry in the remote config key map, so only mapped
        // readers are queried.
        val keys = Reader
            .READERS_AVAILABLE
            .mapNotNull { Reader.MAP_OF_REMOTE_CONFIG_KEYS_FOR_READERS[it] }
            .toTypedArray()

        availableReadersUseCase(
            viewModelScope,
            params = keys,
            onResult = { it.either(::handleError, ::onDataRetrieved) }
        )
    }

    @VisibleForTesting
    fun handleError(error: Failure) {
        error.printStackTrace()
        // The view is notified on failure too, so it is updated whether or not the fetch
        // succeeded.
        sendResultToView()
    }

    @VisibleForTesting
    fun onDataRetrieved(valueMap: Map<String, Boolean>) {
        // The preference holds comma-separated reader ids that are later compared as text, so
        // "3,5" gives ["3","5"] and each entry must match the id text exactly.
        val readersFromAccountInfo = preferencesManager.string("prefReadersEnabled").split(",")

        // An empty preference means the account info lists no readers
        if (readersFromAccountInfo.size == 1 && readersFromAccountInfo[0] == "") {
            filterEnabledReadersUsingRemoteConfigData(valueMap)
        } else {
            filterEnabledReadersUsingRemoteConfigAndAccountInfoData(valueMap, readersFromAccountInfo)
        }

        sendResultToView()
    }

    private fun getDefaultEnabledReadersIds(): List<Int> {
        return Reader.READERS_AVAILABLE.map { Reader.toInteger(it) }
    }

    /**
     * Keeps the id of each reader whose flag is true, so {keyA=true, keyB=false} yields only
     * keyA's reader id.
     */
    private fun filterEnabledReadersUsingRemoteConfigData(enabledReadersInfoFromRemoteConfigData: Map<String, Boolean>): List<Int> {
        val filteredListOfEnabledReaders = mutableListOf<Int>()
        enabledReadersInfoFromRemoteConfigData.forEach { (remoteConfigKey, readerEnabled) ->
            val readerId = getReaderIdByItsRemoteConfigKey(remoteConfigKey)
            if (readerEnabled) {
                filteredListOfEnabledReaders.add(readerId)
            }
        }

        return filteredListOfEnabledReaders
    }

    private fun filterEnabledReadersUsingRemoteConfigAndAccountInfoData(
        enabledReadersInfoFromRemoteConfigData: Map<String, Boolean>,
        enabledReadersFromAccountInfoData: List<String>
    ): List<Int> {
        val filteredListOfEnabledReaders = mutableListOf<Int>()
        enabledReadersInfoFromRemoteConfigData.forEach { (remoteConfigKey, readerEnabled) ->
            val readerId = getReaderIdByItsRemoteConfigKey(remoteConfigKey)
            // A reader passes only if its id, written as decimal text, appears in the account list
            // and its remote config flag is true.
            if (enabledReadersFromAccountInfoData.contains("$readerId") && readerEnabled) {
                filteredListOfEnabledReaders.add(readerId)
            }
        }

        return filteredListOfEnabledReaders
    }

    // Returns 0 when no reader uses the given remote config key
    private fun getReaderIdByItsRemoteConfigKey(remoteConfigKey: String): Int {
        // Linear search over the reader-to-key map; if several readers share a key, the first
        // match in iteration order wins.
        Reader
            .MAP_OF_REMOTE_CONFIG_KEYS_FOR_READERS
            .forEach {
                if (it.value == remoteConfigKey) {
                    return Reader.toInteger(it.key)
                }
            }
        return 0
    }

    private fun sendResultToView() {
        this.availableReadersView.unwrap { it.setAvailableReaders() }
    }
}
