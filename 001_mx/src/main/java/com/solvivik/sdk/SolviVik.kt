/*
 * Exposes one static entry point for taking payments. It reaches the separate reader, QR, cash and
 * card libraries only by reflection, so each library is used only when its class is present at
 * runtime. Most reader calls follow the same path: check for the reader library class, get its
 * singleton through a static getInstance, look up the named public method with exact parameter
 * types, then invoke it through executeMethod, which logs reflective failures and returns null. A
 * charge runs from prepareAvailablePayment or setPaymentMethod, through startPayment (which stores
 * the Payment in the shared mPayment and opens MainChargeActivity), to setTip, which dispatches on
 * the method and hands the library a PaymentListener. That listener reports back only through the
 * companion's LiveData fields. Account, token and receipt calls are thin delegates to
 * AccountRepository and WebService.
 */
package com.solvivik.sdk

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.core.util.Consumer
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData

import com.solvivik.locationmanager.helper.LocationHelper
import com.solvivik.sdk.domain.payment.model.GetReceiptInfoDomain
import com.solvivik.sdk.models.remote.responses.TokenResponse
import com.solvivik.sdk.models.remote.ws.WebService
import com.solvivik.sdk.models.remote.ws.WebServiceListener
import com.solvivik.sdk.views.ui.maincharge.MainChargeActivity
import com.solvivik.sdk.views.ui.maincharge.SuccessActivity
import com.solvivik.sdkentities.Amount
import com.solvivik.sdkentities.MSI
import com.solvivik.sdkentities.Payment
import com.solvivik.sdkentities.PaymentMethod
import com.solvivik.sdkentities.Tip
import com.solvivik.sdkentities.TipType
import com.solvivik.sdkentities.models.NewRelicConstants
import com.solvivik.sdkentities.reader.SolviVikDefinitions
import com.solvivik.sdkentities.reader.SolviVikTransaction
import com.solvivik.sdkentities.reader.interfaces.PaymentListener
import com.solvivik.sdkentities.reader.interfaces.PaymentSettingsListener
import com.solvivik.sdkentities.reader.interfaces.RefundTransactionListener
import com.solvivik.sdkentities.reader.model.SPTransactionDocument
import com.solvivik.sdkentities.reader.model.database.ReaderInfo
import com.solvivik.sdkentities.services.model.database.AccountInfo
import com.solvivik.sdkentities.utils.SingleLiveEvent
import com.solvivik.storagemanager.repository.AccountRepository

import java.io.Serializable
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

import kotlin.Pair

import sr.pago.sdkservices.`object`.Global

@SuppressLint("StaticFieldLeak")
class SolviVik {
    /**
     * Everything lives in the companion, so the LiveData fields, mPayment and the flags are
     * process-wide and shared by every caller and every screen.
     */
    companion object {
        private const val TAG = "SolviVikSDK"
        /**
         * These fully qualified names are probed with Class.forName. Whether each class is present
         * decides whether its payment method is offered and whether the reader calls run at all.
         */
        private const val CLASS_QR_DEPENDENCY = "com.solvivik.qrpaymentlib.CameraFragment"
        private const val CLASS_CASH_DEPENDENCY = "com.solvivik.cashpaymentlib.CashFragment"
        private const val CLASS_TP_DEPENDENCY = "sr.pago.sdk.SolviVikTP"
        private const val CLASS_CARD_DEPENDENCY = "com.solvivik.sdk.openkeyboard.SolviVikOK"
        /**
         * prepareAvailablePayment sets this true for a connected reader or for any non-reader
         * method. It sets it false while pairing, and initReaderConnection clears it each time it
         * starts a connection.
         */
        var canProceedWithPayment = false
        /**
         * The listener built by createListener posts to these events. Observers must attach to the
         * current instances, because clearLiveData swaps every one of them for a new object.
         */
        var paymentSuccessLiveData = SingleLiveEvent<Intent>()
        var paymentFailureLiveData = SingleLiveEvent<String?>()
        var paymentLoadingLiveData = SingleLiveEvent<String>()
        var externalPaymentLiveData = SingleLiveEvent<Boolean>()
        /**
         * Each value is a one-entry map from the library's status to the Fragment it supplied for
         * that status, which may be null.
         */
        var paymentStateChangedLiveData = MutableLiveData<Map<SolviVikDefinitions.Status, Fragment?>>()
        /**
         * Holds the payment currently in progress, starting as an amount of 0.0 in MXN.
         * startPayment replaces the object, while setPaymentMethod and setTip change it in place,
         * so those calls act on whatever payment was last stored here.
         */
        var mPayment = Payment.Builder(Amount(0.0, Amount.Currency.MXN)).build()

        /**
         * Set true on payment success. makePayment and onHideRequestSurveys clear it, and
         * getNeedCallAccountInfo reads it. It is volatile so that a write from the listener's
         * thread is seen by readers on other threads.
         */
        @Volatile private var isNeedCallAccountInfo = false
        private const val SIGNATURE_WATERMARK_IMAGE  = "SIGNATURE_WATERMARK_IMAGE_KEY" //Signature's watermark image key for the bundle.
        private const val SIGNATURE_CURRENCY         = "SIGNATURE_CURRENCY_KEY"         //Signature's currency key for the bundle.
        private const val SIGNATURE_THEME             = "SIGNATURE_THEME_KEY"

        /**
         * Replaces each event with a new instance instead of clearing its value, so nothing stale
         * is redelivered. Observers of the old instances hear nothing more, so callers must read
         * these fields again and re-observe after this call.
         */
        fun clearLiveData(){
            paymentSuccessLiveData = SingleLiveEvent()
            paymentFailureLiveData = SingleLiveEvent()
            paymentLoadingLiveData = SingleLiveEvent()
            externalPaymentLiveData = SingleLiveEvent()
            paymentStateChangedLiveData = MutableLiveData()
        }

        /**
         * A failed method lookup makes method!! throw NullPointerException. A failed invocation
         * makes executeMethod return null, and then the cast to Boolean throws.
         */
        fun isReaderConnected() : Boolean {
            if(checkImportedLib(CLASS_TP_DEPENDENCY)) {
                val sdkInstance = getSolviVikTpInstance()
                val method = getMethod(sdkInstance!!.javaClass, "isReaderConnected")
                return executeMethod(sdkInstance, method!!) as Boolean
            } else
                throw ClassNotFoundException("Class $CLASS_TP_DEPENDENCY not found, please make sure that you been added the SolviVikTP dependency to your gradle file.")
        }

        /**
         * Unlike isReaderConnected, a missing method or a null result gives false instead of
         * throwing. Example: getMethod logs NoSuchMethodException and returns null, so result
         * stays null and the elvis operator returns false.
         */
        fun isReaderPaired(context: Context): Boolean {
            if (checkImportedLib(CLASS_TP_DEPENDENCY)) {
                val result: Any? = getSolviVikTpInstance()?.let {
                    val method: Method? = getMethod(it.javaClass, "isReaderPaired", Context::class.java)
                    if (method != null) {
                        executeMethod(it, method, context)
                    } else {
                        null
                    }
                }

                return result as Boolean? ?: false
            } else {
                throw ClassNotFoundException("Class $CLASS_TP_DEPENDENCY not found, please make sure that you been added the SolviVikTP dependency to your gradle file.")
            }

        }

        /**
         * The returned LiveData belongs to the reader library. initReaderConnection observes it
         * and reprograms the reader on every ReaderInfo it emits.
         */
        fun requestReaderInfo(context: Context) : MutableLiveData<ReaderInfo> {
            if(checkImportedLib(CLASS_TP_DEPENDENCY)) {
                val tpInstance = getSolviVikTpInstance()
                val method = getMethod(tpInstance!!.javaClass, "requestReaderInfo", Context::class.java)
                return executeMethod(tpInstance, method!!, context) as MutableLiveData<ReaderInfo>
            } else
                throw ClassNotFoundException("Class $CLASS_TP_DEPENDENCY not found, please make sure that you been added the SolviVikTP dependency to your gradle file.")
        }

        fun prepareReader(readerInfo: ReaderInfo) {
            if (checkImportedLib(CLASS_TP_DEPENDENCY)) {
                val tpInstance = getSolviVikTpInstance()
                val methodSetMac = getMethod(tpInstance!!.javaClass, "setBluetoothAddress", String::class.java)
                // The MAC is set before the type. If the next valueOf throws, the reader keeps the
                // new address with its old type.
                executeMethod(tpInstance, methodSetMac!!, readerInfo.mac)
                val methodSetModel = getMethod(tpInstance.javaClass, "prepareReaderType", SolviVikDefinitions.Reader::class.java)
                // Enum valueOf throws IllegalArgumentException unless readerInfo.type is exactly
                // the name of a Reader constant, case included.
                executeMethod(tpInstance, methodSetModel!!, SolviVikDefinitions.Reader.valueOf(readerInfo.type))
            } else
                throw ClassNotFoundException("Class $CLASS_TP_DEPENDENCY not found, please make sure that you been added the SolviVikTP dependency to your gradle file.")
        }

        fun pairReader(activity: Activity, requestCode: Int){
            if(checkImportedLib(CLASS_TP_DEPENDENCY)) {
                val tpInstance = getSolviVikTpInstance()
                // Int::class.java is the primitive int type, and getMethod matches parameter types
                // exactly, so the library method must declare int and not Integer. The same holds
                // for the Boolean and Double lookups below.
                val method = getMethod(tpInstance!!.javaClass, "pairReader", Activity::class.java, Int::class.java)
                executeMethod(tpInstance, method!!, activity, requestCode)
            } else
                throw ClassNotFoundException("Class $CLASS_TP_DEPENDENCY not found, please make sure that you been added the SolviVikTP dependency to your gradle file.")
        }

        @Throws(ClassNotFoundException::class)
        fun pairReader(activity: Activity, flag: String){
            if(checkImportedLib(CLASS_TP_DEPENDENCY)) {
                val tpInstance = getSolviVikTpInstance()
                // This overload reaches a different library method, pairReaderInitial, and passes
                // a string flag instead of a request code.
                val method = getMethod(tpInstance!!.javaClass, "pairReaderInitial", Activity::class.java, String::class.java)
                executeMethod(tpInstance, method!!, activity, flag)
            } else
                throw ClassNotFoundException("Class $CLASS_TP_DEPENDENCY not found, please make sure that you been added the SolviVikTP dependency to your gradle file.")
        }

        fun startReader(context: Context): SingleLiveEvent<Boolean> {
            if(checkImportedLib(CLASS_TP_DEPENDENCY)) {
                val tpInstance = getSolviVikTpInstance()
                val method = getMethod(tpInstance!!.javaClass, "startReaderService", Context::class.java)
                // The cast checks only that the result is a SingleLiveEvent; the Boolean type
                // argument is unchecked. A null result from a failed invocation makes the cast
                // throw.
                return  executeMethod(tpInstance, method!!, context) as SingleLiveEvent<Boolean>
            } else
                throw ClassNotFoundException("Class $CLASS_TP_DEPENDENCY not found, please make sure that you been added the SolviVikTP dependency to your gradle file.")
        }

        fun getReaderStateLiveData() : SingleLiveEvent<Boolean> {
            if(checkImportedLib(CLASS_TP_DEPENDENCY)){
                val tpInstance = getSolviVikTpInstance()
                val method = getMethod(tpInstance!!.javaClass, "getReaderStateLiveData")
                // Returns the library's own event object, so every caller observes the same
                // instance.
                return executeMethod(tpInstance, method!!) as SingleLiveEvent<Boolean>
            }else
                throw ClassNotFoundException("Class $CLASS_TP_DEPENDENCY not found, please make sure that you been added the SolviVikTP dependency to your gradle file.")

        }

        fun stopReader() {
            if(checkImportedLib(CLASS_TP_DEPENDENCY)) {
                val tpInstance = getSolviVikTpInstance()
                val method = getMethod(tpInstance!!.javaClass, "stopReader")
                executeMethod(tpInstance, method!!)
            }else
                throw ClassNotFoundException("Class $CLASS_TP_DEPENDENCY not found, please make sure that you been added the SolviVikTP dependency to your gradle file.")
        }

        @Throws(ClassNotFoundException::class)
        fun forceStopReader(){
            if(checkImportedLib(CLASS_TP_DEPENDENCY)) {
                val tpInstance = getSolviVikTpInstance()
                val method = getMethod(tpInstance!!.javaClass, "forceStopReader")
                executeMethod(tpInstance, method!!)
            }else
                throw ClassNotFoundException("Class $CLASS_TP_DEPENDENCY not found, please make sure that you been added the SolviVikTP dependency to your gradle file.")
        }

        @Throws(ClassNotFoundException::class)
        fun setEnergyMode(energyMode: SolviVikDefinitions.EnergyMode) {
            if(checkImportedLib(CLASS_TP_DEPENDENCY)){
                val tpInstance = getSolviVikTpInstance()
                val method = getMethod(tpInstance!!.javaClass, "setEnergyMode", SolviVikDefinitions.EnergyMode::class.java)
                executeMethod(tpInstance, method!!, energyMode)
            } else throw ClassNotFoundException("Class $CLASS_TP_DEPENDENCY not found, please make sure that you been added the SolviVikTP dependency to your gradle file.")
        }

        fun setPaymentContext(context: Context) {
            if(checkImportedLib(CLASS_TP_DEPENDENCY)){
                val tpInstance = getSolviVikTpInstance()
                // prepareAvailablePayment calls this before any reader check, so the library
                // receives the activity passed there.
                val method = getMethod(tpInstance!!.javaClass, "setContext", Context::class.java)
                executeMethod(tpInstance, method!!, context)
            }else
                throw ClassNotFoundException("Class $CLASS_TP_DEPENDENCY not found, please make sure that you been added the SolviVikTP dependency to your gradle file.")
        }

        @Throws(ClassNotFoundException::class)
        fun selectMonths(months: Int){
            if(checkImportedLib(CLASS_TP_DEPENDENCY)){
                val tpInstance = getSolviVikTpInstance()
                val method = getMethod(tpInstance!!.javaClass, "selectMonths", Int::class.java)
                executeMethod(tpInstance, method!!, months)
            }else
                throw ClassNotFoundException("Class $CLASS_TP_DEPENDENCY not found, please make sure that you been added the SolviVikTP dependency to your gradle file.")
        }

        /**
         * Unlike most reader calls, this one and setMinMSIAmount do nothing, without throwing,
         * when SolviVikTP is absent.
         */
        fun setBandCardPreference(bandCardsAllowed: Boolean){
            if (checkImportedLib(CLASS_TP_DEPENDENCY)){
                val tpInstance = getSolviVikTpInstance()
                val method = getMethod(tpInstance!!.javaClass, "setBandCardPreference", Boolean::class.java)
                executeMethod(tpInstance, method!!, bandCardsAllowed)
            }
        }

        fun setMinMSIAmount(amount: Double){
            if(checkImportedLib(CLASS_TP_DEPENDENCY)){
                val tpInstance = getSolviVikTpInstance()
                // Double::class.java is the primitive double, so the library method must take a
                // primitive double parameter.
                val method = getMethod(tpInstance!!.javaClass, "setMinMSIAmount", Double::class.java)
                executeMethod(tpInstance, method!!, amount)
            }
        }

        @Throws(ClassNotFoundException::class)
        fun setReaderMAC(mac: String){
            if(checkImportedLib(CLASS_TP_DEPENDENCY)) {
                val tpInstance = getSolviVikTpInstance()
                // Uses the same library setter as prepareReader, for callers that have a MAC but
                // no ReaderInfo. setReaderType below does the same for the reader type.
                val method = getMethod(tpInstance!!.javaClass, "setBluetoothAddress", String::class.java)
                executeMethod(tpInstance, method!!, mac)
            } else throw ClassNotFoundException("Class $CLASS_TP_DEPENDENCY not found, please make sure that you been added the SolviVikTP dependency to your gradle file.")
        }

        @Throws(ClassNotFoundException::class)
        fun setReaderType(reader: SolviVikDefinitions.Reader){
            if(checkImportedLib(CLASS_TP_DEPENDENCY)) {
                val tpInstance = getSolviVikTpInstance()
                val method = getMethod(tpInstance!!.javaClass, "prepareReaderType", SolviVikDefinitions.Reader::class.java)
                executeMethod(tpInstance, method!!, reader)
            } else throw ClassNotFoundException("Class $CLASS_TP_DEPENDENCY not found, please make sure that you been added the SolviVikTP dependency to your gradle file.")
        }

        @Throws(ClassNotFoundException::class)
        fun saveReaderInfo(context : Context, readerInfo: ReaderInfo){
            if(checkImportedLib(CLASS_TP_DEPENDENCY)){
                val tpInstance = getSolviVikTpInstance()
                val method = getMethod(tpInstance!!.javaClass, "saveReaderInfo", Context::class.java, ReaderInfo::class.java)
                executeMethod(tpInstance, method!!, context, readerInfo)
            } else throw ClassNotFoundException("Class $CLASS_TP_DEPENDENCY not found, please make sure that you been added the SolviVikTP dependency to your gradle file")
        }

        private fun initReaderConnection(activity: Activity){
            var liveData = requestReaderInfo(activity)
            // The activity is the lifecycle owner, so it must be an AppCompatActivity or this cast
            // throws ClassCastException.
            val lifecycleOwner = activity as AppCompatActivity
            // The observer stays registered for the activity's lifetime. Each ReaderInfo emitted
            // reprograms the reader, shows the connecting message, clears canProceedWithPayment
            // and starts the reader service again. Readiness is therefore reported later, not by
            // this call.
            liveData.observe(lifecycleOwner) {readerInfo ->
                prepareReader(readerInfo)
                addToStackTrace("connectingReader")
                paymentLoadingLiveData.value = "Conectando con el lector"
                canProceedWithPayment = false
                startReader(activity)
            }
        }

        fun deleteReaders(context: Context) {
            if(checkImportedLib(CLASS_TP_DEPENDENCY)) {
                val tpInstance = getSolviVikTpInstance()
                val method = getMethod(tpInstance!!.javaClass, "clearReaderVinculation", Context::class.java)
               executeMethod(tpInstance, method!!, context)
            } else
                throw ClassNotFoundException("Class $CLASS_TP_DEPENDENCY not found, please make sure that you been added the SolviVikTP dependency to your gradle file.")
        }

        /**
         * Acts only when exactly one payment method is available. With none or several, nothing is
         * set and canProceedWithPayment keeps its previous value. addToStackTrace and
         * setPaymentContext throw ClassNotFoundException when SolviVikTP is absent, so this call
         * throws even if the single method is QR or cash.
         */
        fun prepareAvailablePayment(activity: Activity, requestCode: Int){
            addToStackTrace("prepareAvailablePayment")
            val availableMethods = getAvailableMethods(activity)
            // Example: with only the reader and QR libraries present, the list has two entries, so
            // the method returns without setting a payment method or touching the flag.
            if(availableMethods.size == 1){
                // Written into the current mPayment object. startPayment later replaces mPayment
                // with the Payment it is given.
                setPaymentMethod(availableMethods[0])
                setPaymentContext(activity)
                val paymentMethod = availableMethods[0]
                when (paymentMethod) {
                    PaymentMethod.READER -> {
                        // There are three outcomes. Paired and connected: ready now. Paired but
                        // not connected: the connection starts asynchronously and the flag is left
                        // as it was until the observer clears it. Not paired: the pairing flow
                        // starts and the flag is set false.
                        if (isReaderPaired(activity)) {
                            if (isReaderConnected())
                                canProceedWithPayment = true
                            else
                                initReaderConnection(activity)
                        } else {
                            addToStackTrace("pairingReader")
                            // The pairing result comes back to the activity under requestCode;
                            // nothing here waits for it.
                            pairReader(activity, requestCode)
                            canProceedWithPayment = false
                        }
                    }
                    else -> canProceedWithPayment = true
                }
            }
        }

        fun startPayment(activity: Activity, requestCode: Int, payment: Payment) {
            // Stored before the activity starts, so setTip, cancelTransaction and
            // retryPreviousPayment act on this Payment.
            mPayment = payment
            // The location request is started with an empty callback and is not awaited.
            getLocation(activity)
            val intent = Intent(activity, MainChargeActivity::class.java)
            // The cast requires Payment to implement Serializable, otherwise it throws
            // ClassCastException. The charge screen's result returns to the activity under
            // requestCode.
            intent.putExtra(MainChargeActivity.PAYMENT_EXTRA, mPayment as Serializable)
            activity.startActivityForResult(intent, requestCode)
        }

        private fun getLocation(context: Context) {
            LocationHelper.getInstance().initLocation(context) {}
        }

        fun retryPreviousPayment(activity: Activity, requestCode: Int) {
            // Reuses the same mPayment object, including any method and tip set on it by the
            // previous attempt.
            startPayment(activity, requestCode, mPayment)
        }

        fun setPaymentMethod(paymentMethod: PaymentMethod) {
            mPayment.paymentMethod = paymentMethod
        }

        fun setTip(tip: Tip, activity: Activity) {
            // Storing the tip starts the charge at once. mPayment must already carry its method
            // and amount, and for a reader the reader must be connected, or a failure is posted.
            // Example: with paymentMethod null, makePayment takes the null branch and nothing is
            // charged.
            mPayment.tip = tip
            makePayment(activity)
        }

        private fun makePayment(activity: Activity) {
            // Cleared at the start of each charge, so a flag left from an earlier success is not
            // read as belonging to this one.
            isNeedCallAccountInfo = false
            when (mPayment.paymentMethod) {
                PaymentMethod.READER -> processReaderPayment(activity)
                PaymentMethod.CARD -> processCardPayment(activity)
                PaymentMethod.QR -> {
                }
                PaymentMethod.CASH -> {
                }
                null -> {
                }
            }
        }

        fun cancelTransaction() {
            // Only a reader payment is cancelled through the library.
            if (mPayment.paymentMethod != null) {
                when (mPayment.paymentMethod) {
                    PaymentMethod.READER -> {
                        val tpInstance = getSolviVikTpInstance()
                        val method = getMethod(tpInstance!!.javaClass, "cancelPayment")
                        executeMethod(tpInstance, method!!)
                    }
                    PaymentMethod.CARD -> {
                    }
                    PaymentMethod.QR -> {
                    }
                    PaymentMethod.CASH -> {
                    }
                    null -> {
                    }
                }
            }
        }

        private fun processCardPayment(activity: Activity) {
            val okInstance = getSolviVikOKInstance()
            if (okInstance != null) {
                // Example: an amount of 250.0 with a PERCENTAGE tip of 10 gives 250.0 * (10 / 100)
                // = 25.0. Any other tip type sends the tip amount as is, so a fixed tip of 30
                // gives 30.0. setTip always stores a non-null tip before this point.
                val tipAmount = if (mPayment.tip!!.type == TipType.PERCENTAGE) mPayment.amount!!.amount * (mPayment.tip!!.amount.amount / 100) else mPayment.tip!!.amount.amount
                // The overload depends on additionalData. The HashMap lookup needs the library
                // parameter declared exactly as HashMap, and a null reference is sent as an empty
                // string.
                if (mPayment.additionalData != null) {
                    val method = getMethod(okInstance.javaClass, "makePayment", Double::class.java, Double::class.java, String::class.java, PaymentListener::class.java, HashMap::class.java)
                    executeMethod(okInstance, method!!, mPayment.amount!!.amount, tipAmount, mPayment.reference ?: "", createListener(activity), mPayment.additionalData)
                } else {
                    val method = getMethod(okInstance.javaClass, "makePayment", Double::class.java, Double::class.java, String::class.java, PaymentListener::class.java)
                    executeMethod(okInstance, method!!, mPayment.amount!!.amount, tipAmount, mPayment.reference ?: "", createListener(activity))
                }
            } else {
                paymentFailureLiveData.postValue("SolviVikOK instance not found")
            }
        }

        private fun processReaderPayment(activity: Activity) {
            // isReaderConnected throws ClassNotFoundException when the library is absent. So the
            // instance-not-found failure below is posted only when the library's getInstance
            // returns null.
            if (isReaderConnected()) {
                val tpInstance = getSolviVikTpInstance()
                if (tpInstance != null) {
                    val tipAmount: Double = if (mPayment.tip!!.type == TipType.PERCENTAGE) mPayment.amount!!.amount * (mPayment.tip!!.amount.amount / 100) else mPayment.tip!!.amount.amount
                    // The richest overload whose fields are all present wins. Example:
                    // additionalData and affiliation set with paymentToken null use the
                    // six-argument call. An affiliation or token without additionalData falls
                    // through to the four-argument call and is not sent.
                    if (mPayment.additionalData != null && mPayment.affiliation != null && mPayment.paymentToken != null) {
                        val method = getMethod(tpInstance.javaClass, "makePayment", Double::class.java, Double::class.java, String::class.java, String::class.java, PaymentListener::class.java, HashMap::class.java, String::class.java)
                        executeMethod(tpInstance, method!!, mPayment.amount!!.amount, tipAmount, mPayment.reference ?: "", mPayment.affiliation, createListener(activity), mPayment.additionalData, mPayment.paymentToken)
                    } else if (mPayment.additionalData != null && mPayment.affiliation != null) {
                        val method = getMethod(tpInstance.javaClass, "makePayment", Double::class.java, Double::class.java, String::class.java, String::class.java, PaymentListener::class.java, HashMap::class.java)
                        executeMethod(tpInstance, method!!, mPayment.amount!!.amount, tipAmount, mPayment.reference ?: "", mPayment.affiliation, createListener(activity), mPayment.additionalData)
                    } else if (mPayment.additionalData != null) {
                        val method = getMethod(tpInstance.javaClass, "makePayment", Double::class.java, Double::class.java, String::class.java, PaymentListener::class.java, HashMap::class.java)
                        executeMethod(tpInstance, method!!, mPayment.amount!!.amount, tipAmount, mPayment.reference ?: "", createListener(activity), mPayment.additionalData)
                    } else {
                        val method = getMethod(tpInstance.javaClass, "makePayment", Double::class.java, Double::class.java, String::class.java, PaymentListener::class.java)
                        executeMethod(tpInstance, method!!, mPayment.amount!!.amount, tipAmount, mPayment.reference ?: "", createListener(activity))
                    }
                } else {
                    paymentFailureLiveData.postValue("SolviVikTP instance not found")
                }
            } else {
                paymentFailureLiveData.postValue("Reader not connected")
            }
        }

        /**
         * Each charge gets a fresh listener bound to the activity. Every callback uses postValue,
         * so it may run off the main thread, and observers receive the value later on the main
         * thread. If two values are posted before delivery, only the last one arrives.
         */
        private fun createListener(activity: Activity) : PaymentListener {
            return object : PaymentListener {
                override fun getContext(): Context {
                    // Returns the application context, not the activity itself.
                    return activity.applicationContext
                }

                override fun onPaymentSuccess(transaction: SolviVikTransaction, documents: MutableList<SPTransactionDocument>?) {
                    // The SuccessActivity intent is built but not started. Observers of
                    // paymentSuccessLiveData receive it and choose when to launch it.
                    val intent = Intent(activity, SuccessActivity::class.java)
                    intent.putExtra("sale", transaction as Serializable)
                    if (documents != null && documents.isNotEmpty()) {
                        // Only the first document is attached, and only when the list is
                        // non-empty.
                        intent.putExtra("signature", documents[0])
                    }
                    // getNeedCallAccountInfo reports this flag until the next charge or
                    // onHideRequestSurveys clears it.
                    isNeedCallAccountInfo = true
                    Log.e("SprigHelper", "onPaymentSuccess - isNeedSurvey: $isNeedCallAccountInfo")
                    paymentSuccessLiveData.postValue(intent)

                }

                override fun onPaymentError(error: SolviVikDefinitions.Error?, message: String?) {
                    // Only the message is forwarded; the error value is not passed on, and a null
                    // message is posted as null.
                    paymentFailureLiveData.postValue(message)
                }

                override fun onUpdateMessage(status: SolviVikDefinitions.Status, message: Fragment?) {
                    paymentStateChangedLiveData.postValue(mapOf(status to message))
                }

                override fun getSignatureViewCustomAttributes(): Bundle {
                    val bundle = Bundle()
                    // The keys are the private constants declared above. The watermark is decoded
                    // from logo_print on every call.
                    bundle.putParcelable(SIGNATURE_WATERMARK_IMAGE, BitmapFactory.decodeResource(activity.resources, R.drawable.logo_print))
                    // Reads mPayment when the library asks, not when the listener was created.
                    // currency!! throws if that payment's amount has no currency.
                    bundle.putString(SIGNATURE_CURRENCY, mPayment.amount!!.currency!!.name)
                    return bundle
                }

            }
        }

        fun sendPaymentReceipt(context: Context, transactionId: String, mail: String, phone: String, listener: WebServiceListener<String>) {
            // Each call builds a new WebService for the given context, and the result arrives
            // through the listener.
            WebService(context).sendReceipt(listener, transactionId, mail, phone)
        }

        fun getReceiptInfo(context: Context, token: String, listener: WebServiceListener<GetReceiptInfoDomain>) {
            // As with sendPaymentReceipt, a new WebService is built per call, and the token and
            // listener are passed through.
            WebService(context).getReceiptInfo(token, listener)
        }

        fun requestServerTime(context: Context){
            if(checkImportedLib(CLASS_TP_DEPENDENCY)){
                val tpInstance = getSolviVikTpInstance()
                val method = getMethod(tpInstance!!.javaClass, "requestServerTime", Context::class.java)
                executeMethod(tpInstance, method!!, context)
            } else throw ClassNotFoundException("Class $CLASS_TP_DEPENDENCY not found, please make sure that you been added the SolviVikTP dependency to your gradle file.")
        }

        /**
         * No library check here, so without SolviVikTP the !! in getSolviVikTpInstance throws
         * NullPointerException rather than ClassNotFoundException. The same holds for
         * clearCredentials and cancelTransaction.
         */
        fun setCredentials(key: String, secret: String) {
            val tpInstance = getSolviVikTpInstance()
            val method = getMethod(tpInstance!!.javaClass, "setCredentials", String::class.java, String::class.java)
            executeMethod(tpInstance, method!!, key, secret)
        }

        fun clearCredentials(context: Context) {
            val tpInstance = getSolviVikTpInstance()
            val method = getMethod(tpInstance!!.javaClass, "clearCredentials", Context::class.java)
            executeMethod(tpInstance, method!!, context)
        }

        fun addToStackTrace(event: String) {
            if(checkImportedLib(CLASS_TP_DEPENDENCY)) {
                val tpInstance = getSolviVikTpInstance()
                val method = getMethod(tpInstance!!.javaClass, "trackEvent", String::class.java)
                // Forwards the event name to the library's trackEvent. The names used here are
                // prepareAvailablePayment, pairingReader and connectingReader.
                executeMethod(tpInstance, method!!, event)
            }else
                throw ClassNotFoundException("Class $CLASS_TP_DEPENDENCY not found, please make sure that you been added the SolviVikTP dependency to your gradle file.")
        }

        /**
         * The result keeps probe order: READER, QR, CASH, then CARD.
         */
        fun getAvailableMethods(context: Context): ArrayList<PaymentMethod> {
            val activePaymentLibraries = ArrayList<String>()
            activePaymentLibraries.add(CLASS_TP_DEPENDENCY)
            activePaymentLibraries.add(CLASS_QR_DEPENDENCY)
            activePaymentLibraries.add(CLASS_CASH_DEPENDENCY)
            if(Global.getBooleanPreference(context,"openKeyboardEnabled") && "app".contains("wpos"))
                activePaymentLibraries.add(CLASS_CARD_DEPENDENCY)
            val availableMethods = ArrayList<PaymentMethod>()
            for (dependency in activePaymentLibraries) {
                if (checkImportedLib(dependency)) {
                    when (dependency) {
                        // The when compares each name with the list entries, so the mapping
                        // depends on insertion order: entry 0 is the reader, 1 is QR, 2 is cash,
                        // and anything else maps to CARD. Example: with only the reader and cash
                        // classes present, the result is [READER, CASH].
                        activePaymentLibraries[0] -> availableMethods.add(PaymentMethod.READER)
                        activePaymentLibraries[1] -> availableMethods.add(PaymentMethod.QR)
                        activePaymentLibraries[2] -> availableMethods.add(PaymentMethod.CASH)
                        else -> availableMethods.add(PaymentMethod.CARD)
                    }
                }
            }
            return availableMethods
        }

        private fun checkImportedLib(libName: String): Boolean {
            return try {
                // Class.forName with one argument also initializes the class and runs its static
                // initializers. Only ClassNotFoundException counts as absence, so errors such as
                // ExceptionInInitializerError reach the caller.
                Class.forName(libName)
                true
            } catch (e: ClassNotFoundException) {
                false
            }
        }

        private fun getImportedClassInstance(desiredClass: String): Any? {
            if (checkImportedLib(desiredClass)) {
                val clazz = Class.forName(desiredClass)
                // Needs an accessible no-argument constructor. Failures from newInstance are not
                // caught here.
                return clazz.getDeclaredConstructor().newInstance()
            }
            return null
        }

        /**
         * Same rules as getSolviVikTpInstance, for the card library. If that library is absent, the
         * !! below throws NullPointerException, so the null check in processCardPayment is reached
         * only when getInstance itself returns null or its call fails.
         */
        private fun getSolviVikOKInstance() : Any? {
            val okInstance = getImportedClassInstance(CLASS_CARD_DEPENDENCY)
            val method = getMethod(okInstance!!.javaClass,"getInstance")
            return executeMethod(null, method!!)
        }

        private fun getSolviVikTpInstance(): Any? {
            val tpInstance = getImportedClassInstance(CLASS_TP_DEPENDENCY)
            // The object built above only supplies its class. getInstance is then invoked with a
            // null receiver, so each reader call goes to whatever object that static method
            // returns.
            val method = getMethod(tpInstance!!.javaClass,"getInstance")
            return executeMethod(null, method!!)
        }

        private fun getMethod(clazz: Class<out Any?>, methodName : String, vararg paramTypes: Class<*>?): Method? {
            var method: Method? = null
            try {
                // Class.getMethod finds only public methods, inherited ones included, whose
                // parameter types match exactly. On failure it logs and returns null, which most
                // callers turn into NullPointerException at method!!; isReaderPaired instead
                // treats null as false.
                method = clazz.getMethod(methodName, *paramTypes)
            } catch (e: SecurityException) {
                Log.e("SolviVik", e.message.toString())
            } catch (e: NoSuchMethodException) {
                Log.e("SolviVik", e.message.toString())
            }
            return method
        }

        //Execute method with or without args
        private fun executeMethod(instance: Any?, method: Method, vararg args: Any?): Any? {
            var result: Any?
            try {
                result = if(args.isEmpty()){
                    method.invoke(instance)
                } else {
                    method.invoke(instance, *args)
                }
            } catch (e: IllegalArgumentException) {
                Log.e(TAG, e.message ?: "")
                if (method.name == "makePayment") paymentFailureLiveData.postValue(e.message)
                result = null
            } catch (e: IllegalAccessException) {
                Log.e(TAG, e.message ?: "")
                if (method.name == "makePayment") paymentFailureLiveData.postValue(e.message)
                result = null
            } catch (e: InvocationTargetException) {
                Log.e(TAG, e.targetException.message ?: "")
                if (method.name == "makePayment") paymentFailureLiveData.postValue(e.targetException.message)
                result = null
            }
            return result
        }

        fun updateAccountInfo(context: Context, info: AccountInfo) {
            AccountRepository.updateAccountInfo(context, info)
        }

        fun getInsertLiveData(): MutableLiveData<Long> {
            // Returns the repository's shared field itself, so every caller observes the same
            // object until restoreInsertLiveData replaces it.
            return AccountRepository.insertResultLiveData
        }

        fun restoreInsertLiveData() {
            // Observers of the old instance stop receiving results, so callers must call
            // getInsertLiveData again and re-observe.
            AccountRepository.insertResultLiveData = MutableLiveData()
        }

        fun getFailureLiveData(): MutableLiveData<String> {
            // Like the getters below, this returns the repository's shared LiveData, filled by the
            // matching request call.
            return AccountRepository.getFailureLiveData
        }

        fun getMSILiveData(): MutableLiveData<ArrayList<MSI>> {
            return AccountRepository.getMSILiveData
        }

        fun getTipLiveData(): MutableLiveData<Boolean> {
            return AccountRepository.getTipLiveData
        }

        fun saveAccountInfo(context: Context, accountInfo: AccountInfo) {
            AccountRepository.insertAccountInfo(context, accountInfo)
        }

        fun requestAllowedMSI(context: Context) {
            AccountRepository.getAllowedMSI(context)
        }

        fun requestAllowedTip(context: Context) {
            AccountRepository.getAllowedTip(context)
        }

        fun requestAccountInfo(context: Context, liveData: MutableLiveData<AccountInfo>) {
            // Delivers the account info through the given LiveData. The overload further down
            // delivers it through a Consumer instead.
            AccountRepository.getAccountInfo(context, liveData)
        }

        fun requestAllowdBandCards(context: Context, liveData: MutableLiveData<Boolean>) {
            AccountRepository.getAllowedBandCards(context, liveData)
        }

        fun requestToken(context: Context, tokenLiveData: MutableLiveData<Pair<String, String>>) {
            // Pair is kotlin.Pair because of the explicit import, so callers must pass that type,
            // not another Pair class.
            AccountRepository.getToken(context, tokenLiveData)
        }

        fun requestTokenAndExpiration(context: Context, consumer: Consumer<Pair<String, String>>) {
            AccountRepository.getBearerTokenAndExpiration(context, consumer)
        }

        fun requestAccountInfo(context: Context, consumer: Consumer<AccountInfo?>) {
            AccountRepository.getAccountInfo(context, consumer)
        }

        fun clearAccountInfo(context: Context) {
            AccountRepository.deleteAccountData(context)
        }

        fun setAllowedMSI(context: Context, msi: ArrayList<MSI>) {
            AccountRepository.updateAllowedMSI(context, msi)
        }

        fun authenticateApp(context: Context, packageName: String ,key: String, secret: String,listener: WebServiceListener<TokenResponse>) {
            // Authenticates with the package name, key and secret; the token response comes back
            // through the listener.
            WebService(context).authenticateApp(listener, packageName ,key, secret)
        }

        fun authenticateUser(context: Context, email : String, password : String, listener: WebServiceListener<TokenResponse>) {
            // The email and password go to loginWithRecaptcha, and the token response comes back
            // through the listener.
            WebService(context).loginWithRecaptcha(listener, email, password)
        }

        fun getLoginClass(): Class<*> {
            // Class.forName throws ClassNotFoundException when this activity class is not part of
            // the app.
            return Class.forName("com.cobra.srpagopos.activities.LoginActivity")
        }

        fun sendNewRelicReport(context: Context, eventType: NewRelicConstants.EventType, report: HashMap<String, Any>){
            // Every exception is printed and swallowed, including the ClassNotFoundException
            // thrown below when SolviVikTP is absent, so callers get no sign of failure.
            try {
                if (checkImportedLib(CLASS_TP_DEPENDENCY)) {
                    val tpInstance = getSolviVikTpInstance()
                    val method = getMethod(
                        tpInstance!!.javaClass,
                        "sendReport",
                        Context::class.java,
                        NewRelicConstants.EventType::class.java,
                        report.javaClass
                    )
                    executeMethod(tpInstance, method!!, context, eventType, report)
                } else throw ClassNotFoundException("Class $CLASS_TP_DEPENDENCY not found, please make sure that you been added the SolviVikTP dependency to your gradle file.")
            } catch (e : Exception) {e.printStackTrace()}
        }

        fun makeRefund(context: Context, transactionId: String, listener: RefundTransactionListener) {
            // As in sendNewRelicReport, all failures are only printed. When SolviVikTP is absent,
            // the listener is never handed to the library.
            try {
                if (checkImportedLib(CLASS_TP_DEPENDENCY)) {
                    val tpInstance = getSolviVikTpInstance()
                    // The outcome of the refund reaches only the given listener; this method
                    // returns nothing.
                    val method = getMethod(tpInstance!!.javaClass, "makeRefund", Context::class.java, String::class.java, RefundTransactionListener::class.java)
                    executeMethod(tpInstance, method!!, context, transactionId, listener)
                } else throw ClassNotFoundException("Class $CLASS_TP_DEPENDENCY not found, please make sure that you been added the SolviVikTP dependency to your gradle file.")
            } catch (e : Exception) {e.printStackTrace()}
        }

        fun onProcessPaymentSettings(context: Context,paymentSettingsListener: PaymentSettingsListener) {
            // All failures are only printed, and without SolviVikTP the settings listener is never
            // passed on.
            try {
                if (checkImportedLib(CLASS_TP_DEPENDENCY)) {
                    val tpInstance = getSolviVikTpInstance()
                    val method = getMethod(tpInstance!!.javaClass, "onProcessPaymentSettings", Context::class.java, PaymentSettingsListener::class.java)
                    // Settings results are delivered to paymentSettingsListener by the library,
                    // not through the companion's LiveData.
                    executeMethod(tpInstance, method!!, context, paymentSettingsListener)
                } else throw ClassNotFoundException("Class $CLASS_TP_DEPENDENCY not found, please make sure that you been added the SolviVikTP dependency to your gradle file.")
            } catch (e : Exception) {e.printStackTrace()}
        }

        fun getNeedCallAccountInfo(): Boolean {
            // Reads the volatile flag, which stays true from a successful payment until the next
            // charge starts or onHideRequestSurveys runs.
            return isNeedCallAccountInfo
        }

        fun onHideRequestSurveys(){
            isNeedCallAccountInfo = false
        }
    }
}
