package mx.welrivex.scorpion.solvivik

import android.app.Application
import com.solvivik.sdkentities.features.core.data.managers.AndroidPreferencesManager
import com.solvivik.sdkentities.features.core.data.managers.FirebaseRemoteConfigManager
import com.solvivik.sdkentities.features.core.domain.managers.PreferencesManager
import com.solvivik.sdkentities.features.core.domain.managers.RemoteConfigManager
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import sr.pago.sdk.features.readers.domain.usecases.AvailableReadersUseCase
import sr.pago.sdk.features.readers.view.viewmodels.AvailableReadersViewModel
import sr.pago.sdk.features.readers.view.viewmodels.RegisterVinculationViewModel

/**
 * Starts Koin with what the readers screens ask it for (their view models and the use case behind
 * them). Starting again replaces the previous Koin application.
 */
object KoinManager {

    private val readersModule = module {
        single<PreferencesManager> { AndroidPreferencesManager(androidContext()) }
        single<RemoteConfigManager> { FirebaseRemoteConfigManager() }
        factory { AvailableReadersUseCase(get()) }
        viewModel { AvailableReadersViewModel(get(), get()) }
        viewModel { RegisterVinculationViewModel() }
    }

    fun start(application: Application) {
        stopKoin()
        startKoin {
            androidContext(application)
            modules(readersModule)
        }
    }
}
