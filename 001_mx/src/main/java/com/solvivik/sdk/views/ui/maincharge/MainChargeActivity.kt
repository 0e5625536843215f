/*
 * Runs a checkout screen that builds a Payment from an intent extra or from app-switch bundle
 * values, then drives the charge by observing LiveData streams from MainChargeViewModel and
 * SolviVik. With one available method it shows an EmptyFragment placeholder and starts that method
 * at once; with several it shows an amount header and a method picker, and the chosen method
 * arrives through paymentMethodLiveData. Observers for tip permission, reader connection, payment
 * state, success and failure swap fragments into containers and change how back navigation
 * behaves. Flags such as tipSaved, showingTip, mCanGoBack, askConfirm and currentStatus are shared
 * across these observers and decide what each one does. Most exit paths call unregisterObservers
 * before finish.
 */
package com.solvivik.sdk.views.ui.maincharge

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.solvivik.sdk.R
import com.solvivik.sdk.SolviVik
import com.solvivik.sdk.utils.Logger
import com.solvivik.sdk.viewmodel.MainChargeViewModel
import com.solvivik.sdk.views.ui.custom.CustomLoadingDialog
import com.solvivik.sdkentities.Amount
import com.solvivik.sdkentities.Amount.Currency.MXN
import com.solvivik.sdkentities.Payment
import com.solvivik.sdkentities.PaymentMethod
import com.solvivik.sdkentities.Tip
import com.solvivik.sdkentities.TipType.PERCENTAGE
import com.solvivik.sdkentities.card.EventTrackerBridge
import com.solvivik.sdkentities.card.EventTriggerCallback
import com.solvivik.sdkentities.models.NewRelicConstants.EventType
import com.solvivik.sdkentities.reader.SolviVikDefinitions.Status
import com.solvivik.sdkentities.reader.SolviVikDefinitions.Status.OK_PROCESS
import com.solvivik.sdkentities.reader.SolviVikDefinitions.Status.ON_CARD_STARTED
import com.solvivik.sdkentities.reader.SolviVikDefinitions.Status.ON_CARD_WAITING
import com.solvivik.sdkentities.reader.SolviVikDefinitions.Status.ON_MONTH_SELECTED
import com.solvivik.sdkentities.reader.SolviVikDefinitions.Status.ON_PAYMENT_ERROR
import com.solvivik.sdkentities.reader.SolviVikDefinitions.Status.ON_PAYMENT_SENT
import com.solvivik.sdkentities.reader.SolviVikDefinitions.Status.ON_REMOVE_CARD
import com.solvivik.sdkentities.reader.SolviVikDefinitions.Status.ON_REQUEST_MONTHS
import com.solvivik.sdkentities.reader.SolviVikDefinitions.Status.ON_REQUEST_ONLINE_PROCESS
import com.solvivik.sdkentities.reader.SolviVikDefinitions.Status.ON_REQUEST_PIN_ENTRY
import com.solvivik.sdkentities.reader.SolviVikDefinitions.Status.ON_REQUEST_SIGNATURE
import com.solvivik.sdkentities.reader.SolviVikDefinitions.Status.ON_SIGNATURE_COMPLETE
import com.solvivik.sdkentities.reader.SolviVikDefinitions.Status.ON_TRANSACTION_CANCELED
import com.solvivik.sdkentities.reader.model.database.ReaderInfo
import com.solvivik.sdkentities.utils.SingleLiveEvent
import java.util.HashMap
import java.util.Locale
import sr.pago.sdkservices.`object`.Global

/**
 * Implements EventTriggerCallback so EventTrackerBridge can pass events to the view model;
 * onCreate registers with listenUpdates(this) and onDestroy calls cancelUpdates.
 */
class MainChargeActivity : AppCompatActivity(), EventTriggerCallback {

    /**
     * Keeps the months bottom sheet from being shown a second time while it is already up.
     */
    private var isShowingMSIDialog = false
    /**
     * Assigned in onCreate, either from PAYMENT_EXTRA or by manageAppSwitchCall; if neither
     * assigns it, onCreate finishes the activity before anything reads it.
     */
    private lateinit var payment: Payment
    /**
     * Fed by requestPreferences; tipObserver copies its Boolean into isTipAllowed.
     */
    private val tipLiveData: SingleLiveEvent<Boolean> = SingleLiveEvent()
    /**
     * The first value is an error code and the second a message; only the code "NO_INTERNET" gets
     * fixed text instead of the message.
     */
    private val connectionErrorLiveData: MutableLiveData<Pair<String, String>> = MutableLiveData()
    /**
     * Set to true only when manageAppSwitchCall builds the payment from a nonzero amount. It makes
     * the success and failure observers set results for the caller instead of finishing at once.
     */
    private var isExternalPayment = false
    /**
     * Stops the tip sheet from stacking; it is set when a sheet is shown and reset only through
     * isShowingTip.
     */
    private var showingTip = false
    /**
     * Set only by tipObserver. Until it is true, paymentStateObserver records each status and does
     * nothing else, and readerStateObserver does not open the tip flow.
     */
    private var tipSaved = false
    /**
     * Created only in the multi-method branch of initFragments, which runs only when there is no
     * saved state; otherwise it stays null and show/dismiss do nothing.
     */
    private var loadingDialog: CustomLoadingDialog? = null
    private lateinit var sharedViewModel: MainChargeViewModel
    /**
     * When back is blocked, decides whether back asks for confirmation or is ignored. It is set on
     * OK_PROCESS and cleared by a failure.
     */
    private var askConfirm = false
    /**
     * The last status from paymentStateObserver. It is null before any status and after success or
     * failure, and readerStateObserver uses it to decide whether a disconnection needs a dialog.
     */
    private var currentStatus: Status? = null
    private var mCanGoBack = true
    /**
     * The fragment last placed for a payment status; it is removed before a new status fragment
     * replaces it.
     */
    private var animationFragment: Fragment? = null
    /**
     * Holds the latest value from requestReaderData.
     */
    private var mReaderInfo: ReaderInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_charge_activity)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // Density is adjusted only when the package name contains "wpos", and before any fragments
        // are created.
        if (packageName.contains("wpos")) {
            adjustDensity()
        }
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back)
        sharedViewModel = ViewModelProvider(this).get(MainChargeViewModel::class.java)
        val b = intent.extras
        // PAYMENT_EXTRA takes precedence; the app-switch bundle is read only when it is missing.
        if (intent.getSerializableExtra(PAYMENT_EXTRA) != null) {
            payment = intent.getSerializableExtra(PAYMENT_EXTRA) as Payment
        } else {
            manageAppSwitchCall(b)
            // manageAppSwitchCall leaves payment unassigned when there is no "amount" key, when
            // the amount is 0.0 or when the user is not logged in. Returning here keeps later code
            // from touching the uninitialized lateinit.
            if (!::payment.isInitialized) {
                finish()
                return
            }
        }
        // With IMPLEMENTATION_EXTRA the payment is published to SolviVik.mPayment. If no one is
        // logged in, paired devices are removed before authenticateApp runs.
        if (intent.getBooleanExtra(IMPLEMENTATION_EXTRA, false)) {
            SolviVik.mPayment = payment
            if (!sharedViewModel.isLoggedIn(this)) {
                sharedViewModel.deletePairedDevicesIfExists(this)
                sharedViewModel.authenticateApp(this)
            }
        }
        // On recreation the FragmentManager restores the existing fragments, so they are only
        // built on first creation.
        if (savedInstanceState == null) {
            initFragments()
        }
        setObservers()
        EventTrackerBridge.listenUpdates(this)
        // Hands both LiveData objects to the view model; tipObserver and the connection-error
        // observer react to what it posts into them.
        sharedViewModel.requestPreferences(this, tipLiveData, connectionErrorLiveData)
        // Stays visible until tipObserver dismisses it; it is null in the single-method path.
        loadingDialog?.show()
    }

    /**
     * Chooses the layout by the number of available methods. With exactly one, the placeholder
     * fills parent_container and prepareAvailablePayment is started with REQUEST_CODE_PAIR, whose
     * result onActivityResult turns into finish. Otherwise the amount header and method picker are
     * shown, and their selection comes back through selectMethodObserver. It is called again after
     * a cancel when several methods exist.
     */
    private fun initFragments() {
        sharedViewModel.trackEvent("initCheckOut")
        if (SolviVik.getAvailableMethods(this).size == 1) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.parent_container, EmptyFragment())
                .commitNow()
            // Loading text reaches the placeholder only while the first fragment in the manager is
            // still the EmptyFragment.
            SolviVik.paymentLoadingLiveData.observe(this) { amount: String ->
                if (supportFragmentManager.fragments[0] is EmptyFragment) {
                    val emptyFragment = supportFragmentManager.fragments[0] as EmptyFragment
                    emptyFragment.changeText(amount)
                }
            }
            SolviVik.prepareAvailablePayment(this, REQUEST_CODE_PAIR)
        } else {
            loadingDialog = CustomLoadingDialog(this)
            supportFragmentManager.beginTransaction()
                .replace(R.id.top_container, ChargeTopFragment.newInstance(payment.amount?.amount!!))
                .commitNow()
            supportFragmentManager.beginTransaction().replace(
                R.id.bottom_container,
                PaymentMethodFragment.newInstance(SolviVik.getAvailableMethods(this))
            ).commitNow()
        }
    }

    /**
     * Must run after onCreate has decided isExternalPayment, because the external-payment observer
     * is attached only when that flag is already true. Every observer here is bound to this
     * activity's lifecycle.
     */
    private fun setObservers() {

        sharedViewModel.requestReaderData(this).observe(this) { reader: ReaderInfo? ->
            mReaderInfo = reader
        }
        sharedViewModel.paymentMethodLiveData.observe(this, selectMethodObserver)
        SolviVik.paymentFailureLiveData.observe(this, paymentFailureObserver)
        SolviVik.paymentSuccessLiveData.observe(this, paymentSuccessObserver)
        SolviVik.paymentStateChangedLiveData.observe(this, paymentStateObserver)
        tipLiveData.observe(this, tipObserver)
        // Reader connection state is not observed when the package name contains "wpos".
        if (!packageName.contains("wpos")) {
            sharedViewModel.getReaderStateLiveData().observe(this, readerStateObserver)
        }
        if (isExternalPayment) {
            SolviVik.externalPaymentLiveData.observe(this) { success: Boolean ->
                if (success) {
                    unregisterObservers()
                    finish()
                }
            }
        }
        // Errors are shown only while the placeholder is the first fragment; in the multi-method
        // layout they are ignored here.
        connectionErrorLiveData.observe(this) { message: Pair<String, String> ->
            if (supportFragmentManager.fragments[0] is EmptyFragment) {
                val emptyFragment = supportFragmentManager.fragments[0] as EmptyFragment
                emptyFragment.setFailureAnimation()
                if (message.first == "NO_INTERNET") {
                    emptyFragment.changeText("Se perdió la conexión con SolviVik.")
                } else {
                    emptyFragment.changeText(message.second)
                }
            }
        }
    }

    /**
     * The getter builds a new Observer on each access, so the code clears these observers with
     * removeObservers(owner) and not by instance. On connect it requests server time. If the tip
     * is already saved and only one method exists, it hides the placeholder animation and either
     * shows the closable tip sheet or sets a zero tip. Example: reader connects, tipSaved true,
     * tips not allowed → Tip(Amount(0.0, MXN), PERCENTAGE) is set and back is disabled.
     */
    private val readerStateObserver: Observer<Boolean>
        get() = Observer { readerConnected: Boolean ->
            if (readerConnected) {
                SolviVik.requestServerTime(this)
                if (tipSaved && SolviVik.getAvailableMethods(this).size == 1) {
                    sharedViewModel.trackEvent("tipSelection")
                    if (supportFragmentManager.fragments[0] is EmptyFragment) {
                        val emptyFragment = supportFragmentManager.fragments[0] as EmptyFragment
                        emptyFragment.hideAnimation()
                    }
                    if (sharedViewModel.isTipAllowed) {
                        if (!showingTip) {
                            TipBottomDialogFragment.newClosableInstance(payment.amount!!.amount)
                                .show(supportFragmentManager, "TipFragment")
                            showingTip = true
                        }
                    } else {
                        SolviVik.setTip(Tip(Amount(0.0, MXN), PERCENTAGE), this)
                        mCanGoBack = false
                    }
                }
            } else if (currentStatus != null && currentStatus != ON_PAYMENT_SENT
                && currentStatus != ON_REMOVE_CARD && currentStatus != ON_REQUEST_SIGNATURE
                && currentStatus != ON_SIGNATURE_COMPLETE && currentStatus != ON_MONTH_SELECTED
            ) {
                showDialogDisconnected()
            } else if (currentStatus == null) {
                if (sharedViewModel.isReaderPaired(this)) {
                    showDialogDisconnected()
                    unregisterObservers()
                }
            }
        }

    /**
     * The Boolean says whether tips are allowed, and the !! throws if null is posted. It always
     * marks the tip as saved and dismisses the loader. The tip step runs only while
     * SolviVik.canProceedWithPayment is true; the single-method branch also hides the placeholder
     * animation before it.
     */
    private val tipObserver: Observer<Boolean>
        get() = Observer<Boolean> { serverTime: Boolean? ->
            Log.e("MainChargeAct", "serverTime on tip")
            sharedViewModel.isTipAllowed = serverTime!!
            tipSaved = true
            loadingDialog?.dismiss()
            sharedViewModel.trackEvent("tipSelection")
            if (SolviVik.getAvailableMethods(this).size == 1 && SolviVik.canProceedWithPayment) {
                SolviVik.requestServerTime(this)
                if (supportFragmentManager.fragments[0] is EmptyFragment) {
                    val emptyFragment = supportFragmentManager.fragments[0] as EmptyFragment
                    emptyFragment.hideAnimation()
                }
                if (serverTime) {
                    if (!showingTip) {
                        TipBottomDialogFragment.newClosableInstance(payment.amount!!.amount)
                            .show(supportFragmentManager, "TipFragment")
                        showingTip = true
                    }
                } else {
                    SolviVik.setTip(Tip(Amount(0.0, MXN), PERCENTAGE), this)
                    mCanGoBack = false
                }
            } else if (SolviVik.canProceedWithPayment) {
                SolviVik.requestServerTime(this)
                if (serverTime) {
                    if (!showingTip) {
                        TipBottomDialogFragment.newClosableInstance(payment.amount!!.amount)
                            .show(supportFragmentManager, "TipFragment")
                        showingTip = true
                    }
                } else {
                    SolviVik.setTip(Tip(Amount(0.0, MXN), PERCENTAGE), this)
                    mCanGoBack = false
                }
            }
        }

    /**
     * Each emission is a map, and only its first entry is read as the status and its fragment.
     * With tipSaved true, OK_PROCESS puts its fragment into main_container and locks back behind a
     * confirmation, while the other handled statuses use parent_container. A null fragment for
     * OK_PROCESS or ON_CARD_WAITING would throw at the !!.
     */
    private val paymentStateObserver: Observer<Map<Status, Fragment?>>
        get() = Observer<Map<Status, Fragment?>> { statusFragmentMap: Map<Status, Fragment?> ->
            val status = statusFragmentMap.keys.iterator().next()
            val statusFragment = statusFragmentMap.values.iterator().next()
            currentStatus = status
            sharedViewModel.trackEvent("currentPaymentStatus: ${status.name}")
            if (!tipSaved || status == OK_PROCESS) {
                if (tipSaved && status == OK_PROCESS) {
                    mCanGoBack = false
                    askConfirm = true
                    animationFragment = statusFragment
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.main_container, animationFragment!!)
                        .commitNow()
                }
            } else {
                when (status) {
                    // Resets the months and back flags. With one method the checkout ends. With
                    // several, the status fragment is removed and the method picker is rebuilt
                    // unless the activity is finishing, but only if a status fragment was shown
                    // before.
                    ON_TRANSACTION_CANCELED -> {
                        Logger.info("MainChargeActivity", "ON_TRANSACTION_CANCELED")
                        isShowingMSIDialog = false
                        mCanGoBack = true
                        supportActionBar?.setDisplayHomeAsUpEnabled(true)
                        if (SolviVik.getAvailableMethods(this).size == 1) {
                            unregisterObservers()
                            finish()
                        } else {
                            if (animationFragment != null) {
                                try {
                                    supportFragmentManager
                                        .beginTransaction()
                                        .remove(animationFragment!!)
                                        .commitNow()
                                } catch (e: Exception) {
                                    sr.pago.sdkservices.utils.Logger.logError(e)
                                }
                                if (!this.isFinishing) {
                                    initFragments()
                                }
                            }
                        }
                        // Blocks the tip flow in tipObserver until something sets this flag again.
                        SolviVik.canProceedWithPayment = false
                    }

                    // These statuses hide the up arrow and swap in the new status fragment. A null
                    // fragment leaves the current one on screen, and a failed remove is only
                    // logged.
                    ON_REMOVE_CARD, ON_REQUEST_ONLINE_PROCESS, ON_REQUEST_PIN_ENTRY, ON_MONTH_SELECTED, ON_CARD_STARTED -> {
                        supportActionBar?.setDisplayHomeAsUpEnabled(false)
                        if (statusFragment != null) {
                            if (animationFragment != null) {
                                try {
                                    supportFragmentManager.beginTransaction()
                                        .remove(animationFragment!!)
                                        .commitNow()
                                } catch (e: Exception) {
                                    sr.pago.sdkservices.utils.Logger.logError(e)
                                }
                            }
                            animationFragment = statusFragment
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.parent_container, animationFragment!!)
                                .commitNow()
                        }
                    }

                    // Blocks back without setting askConfirm, so back is ignored while waiting for
                    // the card.
                    ON_CARD_WAITING -> {
                        mCanGoBack = false
                        animationFragment = statusFragment
                        supportFragmentManager.beginTransaction()
                            .replace(R.id.parent_container, animationFragment!!)
                            .commitNow()
                    }

                    // Shows the error fragment, allows back again and stops listening to the state
                    // stream, so later statuses of this payment are ignored.
                    ON_PAYMENT_ERROR -> {
                        supportActionBar?.setDisplayHomeAsUpEnabled(false)
                        if (statusFragment != null) {
                            if (animationFragment != null) {
                                try {
                                    supportFragmentManager.beginTransaction()
                                        .remove(animationFragment!!)
                                        .commitNow()
                                } catch (e: Exception) {
                                    sr.pago.sdkservices.utils.Logger.logError(e)
                                }
                            }
                            animationFragment = statusFragment
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.parent_container, animationFragment!!)
                                .commitNow()
                        }
                        mCanGoBack = true
                        SolviVik.canProceedWithPayment = false
                        SolviVik.paymentStateChangedLiveData.removeObservers(this)
                    }
                    // The fragment must be a BottomSheetDialogFragment, or the cast throws.
                    ON_REQUEST_MONTHS -> {
                        if (statusFragment != null) {
                            if (!isShowingMSIDialog) {
                                (statusFragment as BottomSheetDialogFragment).show(
                                    supportFragmentManager,
                                    "MSIFragment"
                                )
                            }
                            // Stays true once set, even when the sheet was already up, until a
                            // payment success, failure or cancel clears it.
                            isShowingMSIDialog = true
                        }
                    }
                    else -> {}
                }
            }
        }
    /**
     * For an external payment the result reuses the launching intent with the "sale" extra as JSON
     * under "result", clears prefAppSwitch and tags successIntent with EXTERNAL_EXTRA; the
     * activity stays open until externalPaymentLiveData reports true. Otherwise successIntent
     * itself is the result and the activity finishes. In both cases successIntent is then started.
     */
    private val paymentSuccessObserver: Observer<Intent>
        get() = Observer { successIntent: Intent ->
            isShowingMSIDialog = false
            currentStatus = null
            if (isExternalPayment) {
                val resultIntent = intent
                val jsonResponse = Gson().toJson(successIntent.getSerializableExtra("sale"))
                resultIntent.putExtra("result", jsonResponse)
                Global.setStringKey(this, "prefAppSwitch", "")
                setResult(RESULT_OK, resultIntent)
                successIntent.putExtra(EXTERNAL_EXTRA, true)
            } else {
                setResult(RESULT_OK, successIntent)
                unregisterObservers()
                finish()
            }
            startActivity(successIntent)
            SolviVik.canProceedWithPayment = false
        }

    /**
     * Sets flags back so the user can leave without confirmation. An external caller gets
     * RESULT_CANCELED with "errorMessage", falling back to "Error desconocido" for null, but the
     * activity is not finished here.
     */
    private val paymentFailureObserver: Observer<String?>
        get() = Observer { message: String? ->
            isShowingMSIDialog = false
            currentStatus = null
            Logger.error(
                "MainChargeActivity",
                message ?: "Null message"
            )
            // Only this exact message text opens the disconnection dialog.
            if (message == "Reader not connected") {
                showDialogDisconnected()
            }
            if (isExternalPayment) {
                Global.setStringKey(this, "prefAppSwitch", "")
                val errorIntent = Intent()
                errorIntent.putExtra("errorMessage", message ?: "Error desconocido")
                setResult(RESULT_CANCELED, errorIntent)
            }
            mCanGoBack = true
            askConfirm = false
            SolviVik.canProceedWithPayment = false
        }

    /**
     * The method name is uppercased with Locale.US so locale-specific casing cannot break the
     * match; a name with no matching PaymentMethod constant makes valueOf throw
     * IllegalArgumentException. This path shows the tip sheet from newInstance, not the closable
     * variant used by the other observers.
     */
    private val selectMethodObserver: Observer<String>
        get() = Observer<String> { method: String ->

            SolviVik.setPaymentMethod(PaymentMethod.valueOf(method.uppercase(Locale.US)))
            sharedViewModel.trackEvent("tipSelection")
            if (sharedViewModel.isTipAllowed) {
                if (!showingTip) {
                    TipBottomDialogFragment.newInstance(payment.amount!!.amount)
                        .show(supportFragmentManager, "TipFragment")
                    showingTip = true
                }
            } else {
                SolviVik.setTip(Tip(Amount(0.0, MXN), PERCENTAGE), this)
                mCanGoBack = false
            }
        }

    /**
     * Does nothing unless the current payment method is READER. The dialog cannot be cancelled;
     * its button cancels the transaction, removes observers and finishes. If any of that throws,
     * the error is logged and the activity stays open.
     */
    private fun showDialogDisconnected() {
        sharedViewModel.trackEvent("readerDisconnectedAtPaymentTime")
        if (SolviVik.mPayment.paymentMethod == PaymentMethod.READER) {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.app_name)
            builder.setCancelable(false)
            builder.setMessage("No se pudo conectar al lector")
            builder.setNeutralButton(
                "Aceptar"
            ) { dialog: DialogInterface, _: Int ->
                try {
                    sharedViewModel.cancelTransaction()
                    dialog.dismiss()
                    unregisterObservers()
                    finish()
                } catch (e: Exception) {
                    sr.pago.sdkservices.utils.Logger.logError(e)
                }
            }
            builder.create()
            builder.show()
        }
    }

    /**
     * Sends the toolbar arrow through onBackPressed so the same back rules apply.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * If back is allowed and the manager holds more than three fragments, an existing status
     * fragment is removed instead of leaving (the reference is kept); without one, the activity
     * leaves. If back is blocked, it asks for confirmation only when askConfirm is set. Otherwise
     * the press is ignored.
     */
    override fun onBackPressed() {
        Logger.info("MainChargeActivity", "onBackPressed()")
        if (mCanGoBack) {
            if (supportFragmentManager.fragments.size > 3) {
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
                if (animationFragment != null) {
                    try {
                        supportFragmentManager
                            .beginTransaction()
                            .remove(animationFragment!!)
                            .commitNow()
                    } catch (e: Exception) {
                        sr.pago.sdkservices.utils.Logger.logError(e)
                    }
                } else {
                    unregisterObservers()
                    super.onBackPressed()
                }
            } else {
                unregisterObservers()
                super.onBackPressed()
            }
        } else if (askConfirm) {
            showConfirmDialog()
        }
    }

    /**
     * Detaches this activity from the shared payment streams, clears SolviVik's LiveData and
     * unsets the payment method on SolviVik.mPayment. Tip, connection-error and reader-state
     * observers are not removed here and end with the activity's lifecycle.
     */
    private fun unregisterObservers() {
        sharedViewModel.paymentMethodLiveData.removeObservers(this)
        sharedViewModel.topFragmentTitleLiveData.removeObservers(this)
        sharedViewModel.topFragmentSubtitleLiveData.removeObservers(this)
        SolviVik.paymentSuccessLiveData.removeObservers(this)
        SolviVik.paymentStateChangedLiveData.removeObservers(this)
        SolviVik.paymentFailureLiveData.removeObservers(this)
        SolviVik.paymentLoadingLiveData.removeObservers(this)
        SolviVik.clearLiveData()
        SolviVik.mPayment.paymentMethod = null
    }

    /**
     * "Sí" leaves through super.onBackPressed, which skips the mCanGoBack check in the override.
     */
    private fun showConfirmDialog() {
        showSimpleDialog("¿Desea cancelar?",
            "Sí",
            "No",
            { _: DialogInterface?, _: Int ->
                unregisterObservers()
                super.onBackPressed()
            }) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
    }

    /**
     * A single button with a null listener only closes the dialog.
     */
    private fun showSimpleDialog(message: String, positiveText: String) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.app_name)
        builder.setMessage(message)
        builder.setPositiveButton(positiveText, null)
        builder.create()
        builder.show()
    }

    /**
     * A button is added only when both its text and its listener are non-null.
     */
    private fun showSimpleDialog(
        message: String,
        positiveText: String?,
        negativeText: String?,
        positiveListener: DialogInterface.OnClickListener?,
        negativeListener: DialogInterface.OnClickListener?
    ) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.app_name)
        builder.setMessage(message)
        if (positiveText != null && positiveListener != null) {
            builder.setPositiveButton(positiveText, positiveListener)
        }
        if (negativeText != null && negativeListener != null) {
            builder.setNegativeButton(negativeText, negativeListener)
        }
        builder.create()
        builder.show()
    }

    /**
     * Overrides densityDpi in this activity's resources configuration and applies it with the
     * current display metrics.
     */
    private fun adjustDensity() {
        val metrics = resources.displayMetrics
        val configuration = resources.configuration
        configuration.densityDpi = 200
        resources.updateConfiguration(configuration, metrics)
    }

    /**
     * Any result for REQUEST_CODE_PAIR ends the checkout, whatever the resultCode.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_PAIR) {
            unregisterObservers()
            finish()
        }
    }

    /**
     * Requires both a valid login token and the "verifiedPhone" preference.
     */
    private val isLoggedIn: Boolean
        get() = Global.isLoggedInAndValidToken(this) && Global.getBooleanPreference(
            this, "verifiedPhone"
        )

    /**
     * Stores the caller's package under prefAppSwitch when it is known; the success and failure
     * observers clear it later. With an "amount" key and a logged-in user, a nonzero amount
     * becomes an external MXN payment. Example: reference "A1", transaction "" → reference "A1 "
     * with a trailing space. Without login, the activity finishes and opens the login screen, and
     * payment stays unassigned.
     */
    private fun manageAppSwitchCall(b: Bundle?) {
        if (this.callingPackage != null) {
            Global.setStringKey(this, "prefAppSwitch", this.callingPackage)
        }
        if (b != null && b.containsKey("amount")) {
            if (isLoggedIn) {
                if (b.getDouble("amount") != 0.0) {
                    isExternalPayment = true
                    val refAndTransaction = b.getString("reference", "") + " " + b.getString(
                        "transaction",
                        ""
                    )
                    payment = Payment.Builder()
                        .amount(Amount(b.getDouble("amount"), MXN))
                        .reference(refAndTransaction)
                        .build()
                    SolviVik.mPayment = payment
                }
            } else {
                unregisterObservers()
                finish()
                startActivity(Intent(this, SolviVik.getLoginClass()))
            }
        }
    }

    /**
     * Stops the bridge updates registered in onCreate.
     */
    override fun onDestroy() {
        EventTrackerBridge.cancelUpdates()
        super.onDestroy()
    }

    /**
     * Lets other code reset showingTip so the tip sheet can be shown again.
     */
    fun isShowingTip(isShowing: Boolean) {
        this.showingTip = isShowing
    }

    /**
     * Forwards bridge events to the view model.
     */
    override fun trackEvent(event: String) {
        sharedViewModel.trackEvent(event)
    }

    override fun sendReport(
        eventType: EventType, report: HashMap<String, Any>
    ) {
        // Passes the activity as context along with the report.
        sharedViewModel.sendReport(this, eventType, report)
    }

    /**
     * Intent extra keys read and written by this activity. REQUEST_CODE_PAIR links
     * prepareAvailablePayment to onActivityResult.
     */
    companion object {
        const val PAYMENT_EXTRA = "paymentExtra"
        const val IMPLEMENTATION_EXTRA = "implementationExtra"
        const val EXTERNAL_EXTRA = "externalExtra"
        const val REQUEST_CODE_PAIR = 153
    }
}
