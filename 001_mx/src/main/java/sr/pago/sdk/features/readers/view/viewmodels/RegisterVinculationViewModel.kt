/*
 * Holds a weak reference to a RegisterVinculationView and, when asked, tells it to handle a
 * selected Bluetooth device. initViewModel must be called before evaluateReaderToShow so there is
 * a view to notify.
 */
package sr.pago.sdk.features.readers.view.viewmodels

import androidx.lifecycle.ViewModel
import com.solvivik.sdkentities.features.core.extensions.unwrap
import java.lang.ref.WeakReference
import sr.pago.sdk.features.readers.view.views.RegisterVinculationView

internal class RegisterVinculationViewModel : ViewModel(){
    private var registerVinculationView: WeakReference<RegisterVinculationView>? = null

    fun initViewModel(registerVinculationView: RegisterVinculationView) {
        this.registerVinculationView = WeakReference(registerVinculationView)
    }

    fun evaluateReaderToShow() {
        this.registerVinculationView.unwrap { it.onBluetoothDeviceSelected() }
    }
}
