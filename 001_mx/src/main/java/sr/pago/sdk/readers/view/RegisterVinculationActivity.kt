/*
 * Hosts the reader linking flow and decides how it ends. onCreate drops any existing pairing,
 * fixes the orientation, wires both view models to this activity and requests the enabled readers.
 * On a fresh start, setAvailableReaders lets the register view model pick the step, and
 * onBluetoothDeviceSelected swaps in the Bluetooth fragment with this activity's success and deny
 * handlers. Success returns RESULT_OK and finishes; back or a Bluetooth refusal returns
 * RESULT_CANCELED. When the activity is launched with the fromRegisterActivity extra, both paths
 * open the activation screen instead.
 */
package sr.pago.sdk.readers.view

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import org.koin.androidx.viewmodel.ext.android.viewModel
import sr.pago.sdk.R
import sr.pago.sdk.SolviVikTP
import sr.pago.sdk.features.readers.view.viewmodels.AvailableReadersViewModel
import sr.pago.sdk.features.readers.view.viewmodels.RegisterVinculationViewModel
import sr.pago.sdk.features.readers.view.views.AvailableReadersView
import sr.pago.sdk.features.readers.view.views.RegisterVinculationView

class RegisterVinculationActivity : AppCompatActivity(), AvailableReadersView,
        RegisterVinculationView {

    /**
     * Set only when the Bluetooth fragment is created or found after recreation; callers check
     * isInitialized before using it.
     */
    private lateinit var btFragment: RegisterBluetoothDeviceFragment
    /**
     * Kept so setAvailableReaders can tell a fresh start (null) from a recreation, where the
     * fragment manager restores the shown step.
     */
    private var savedInstanceState: Bundle? = null
    /**
     * While true, back navigation is blocked entirely and the up arrow is hidden.
     */
    private var finalStep: Boolean = false
    /**
     * Set when the intent carries the fromRegisterActivity extra; it sends both success and back
     * to the activation screen.
     */
    private var isFromRegister: Boolean = false

    //Initializing available readers view model
    private val readersViewModel: AvailableReadersViewModel by viewModel()

    //Initializing register vinculation view model
    private val registerViewModel: RegisterVinculationViewModel by viewModel()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.savedInstanceState = savedInstanceState
        // Runs on every onCreate, recreation included, so any reader that is already paired is
        // unlinked before the flow starts.
        clearPairedReaders()
        if (resources.getBoolean(R.bool.tablet)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        setContentView(R.layout.activity_register_vinculation)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setTitle(R.string.link_you_device)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Only the presence of the extra is checked; its value is ignored.
        if (!intent.hasExtra("fromRegisterActivity")) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        } else {
            isFromRegister = true
        }

        readersViewModel.initViewModel(this)
        registerViewModel.initViewModel(this)
        readersViewModel.getEnabledReaders()
        // A Bluetooth fragment restored on recreation gets this activity's callbacks again.
        (supportFragmentManager.findFragmentById(R.id.lnl_container) as? RegisterBluetoothDeviceFragment)?.let {
            btFragment = it
            it.onSuccessConnection = this::doOnSuccessConnection
            it.onDenyBluetooth = this::doWhenDenyingTurnOnBluetooth
        }
    }

    private fun clearPairedReaders() {
        if(SolviVikTP.getInstance().isReaderPaired(applicationContext))
            SolviVikTP.getInstance().clearReaderVinculation(applicationContext)
    }

    /**
     * Skipped after recreation so the register view model does not choose a step over the restored
     * one.
     */
    override fun setAvailableReaders() {
        if (savedInstanceState == null) {
            registerViewModel.evaluateReaderToShow()
        }
    }

    fun setFinalStep(value: Boolean) {
        finalStep = value
        // The up arrow is hidden exactly while finalStep is true.
        supportActionBar!!.setDisplayHomeAsUpEnabled(!finalStep)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * With finalStep true, the method does nothing, so back presses, the up arrow and a Bluetooth
     * refusal are all swallowed. From the register flow, it opens the activation screen without
     * finishing this activity.
     */
    override fun onBackPressed() {
        if (!finalStep) {
            if (isFromRegister) {
                goToActivateCardActivity()
            } else {
                setResult(RESULT_CANCELED)
                super.onBackPressed()
            }
        }
    }

    fun hideToolbar() {
        findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
    }

    fun showToolbar() {
        findViewById<Toolbar>(R.id.toolbar).visibility = View.VISIBLE
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        //Forward only once the bluetooth fragment has been shown
        if (::btFragment.isInitialized) {
            btFragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onBluetoothDeviceSelected() {
        // A new fragment is built on each call and replaces whatever sits in lnl_container;
        // commitAllowingStateLoss commits even after state was saved, and in that case the change
        // can be lost on restore.
        btFragment = RegisterBluetoothDeviceFragment.newInstance(
                this::doOnSuccessConnection,
                this::doWhenDenyingTurnOnBluetooth
        )
        supportFragmentManager.beginTransaction()
                .replace(R.id.lnl_container, btFragment).commitAllowingStateLoss()
    }

    /**
     * Called by the fragment after the reader info has been saved.
     */
    private fun doOnSuccessConnection() {
        if (isFromRegister) {
            goToActivateCardActivity()
        } else {
            setResult(RESULT_OK)
            finish()
        }
    }

    /**
     * Routed through onBackPressed, so it follows the same finalStep and isFromRegister rules.
     */
    private fun doWhenDenyingTurnOnBluetooth() {
        onBackPressed()
    }

    companion object {
        private const val TAG = "RegisterVinculationAc"
    }

    //Opens the host app's activation screen, resolved by reflection
    private fun goToActivateCardActivity(){
        val activateCardClass: Class<*>
        // If the class cannot be loaded, the exception is only printed and the user stays on this
        // screen. The from extra carries this class's toString, for example "class
        // sr.pago.sdk.readers.view.RegisterVinculationActivity".
        try {
            activateCardClass = Class.forName("com.cobra.srpagopos.activities.ActivateCardActivity")
            val i = Intent(applicationContext, activateCardClass)
            i.putExtra("from", RegisterVinculationActivity::class.java.toString())
            startActivity(i)
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
    }
}
