/*
 * Most calls return or drive objects that SolviVik owns, so the view model keeps little state of
 * its own: the title, subtitle and payment-method LiveData and the isTipAllowed flag.
 * Payment-settings results reach the screen through LiveData the caller passes in, and the
 * listener posts them, so they may arrive from any thread. Reader setup runs through pairing
 * checks, reader info, start and prepare calls, each forwarded unchanged.
 */
package com.solvivik.sdk.viewmodel

import android.app.Activity
import android.content.Context

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.solvivik.sdk.SolviVik
import com.solvivik.sdk.models.remote.responses.TokenResponse
import com.solvivik.sdk.models.remote.ws.WebServiceListener
import com.solvivik.sdkentities.models.NewRelicConstants
import com.solvivik.sdkentities.reader.interfaces.PaymentSettingsListener
import com.solvivik.sdkentities.reader.model.database.ReaderInfo
import com.solvivik.sdkentities.utils.SingleLiveEvent

import sr.pago.sdkservices.`object`.Global

/**
 * Delegates reader, payment-settings and authentication calls to SolviVik and holds the charge
 * screen's LiveData.
 */
class MainChargeViewModel: ViewModel() {
    val topFragmentTitleLiveData = MutableLiveData<String>()
    val topFragmentSubtitleLiveData = MutableLiveData<String>()
    var isTipAllowed = false
    val paymentMethodLiveData = MutableLiveData<String>()

    fun onPaymentMethodSelected(method: String){
        // Assigning value rather than posting means this must be called on the main thread.
        paymentMethodLiveData.value = method
    }


    fun isReaderPaired(context: Context): Boolean{
        return SolviVik.isReaderPaired(context)
    }

    fun isReaderConnected() = SolviVik.isReaderConnected()

    fun pairReader(activity: Activity, requestCode: Int){
        SolviVik.pairReader(activity, requestCode)
    }

    /**
     * Returns SolviVik's own LiveData, so observers subscribe to an object the SDK owns and updates.
     */
    fun requestReaderData(context: Context): MutableLiveData<ReaderInfo> {
        return SolviVik.requestReaderInfo(context)
    }
    fun startReader(context: Context): SingleLiveEvent<Boolean> {
        return SolviVik.startReader(context)
    }

    fun prepareReader(readerInfo: ReaderInfo){
        SolviVik.prepareReader(readerInfo)
    }

    fun setPaymentContext(context: Context){
        SolviVik.setPaymentContext(context)
    }

    fun requestPreferences(activity: AppCompatActivity, tipLiveData: SingleLiveEvent<Boolean>, errorLiveData: MutableLiveData<Pair<String, String>>){
        // The step is added to SolviVik's stack trace before the settings request starts.
        trackEvent("requestPaymentPreferences")
        SolviVik.onProcessPaymentSettings(activity, object: PaymentSettingsListener{
            override fun onSuccess(isTipAllowed: Boolean?) {
                // postValue lets the listener deliver from any thread, and a null flag is passed
                // on as null.
                tipLiveData.postValue(isTipAllowed)
            }

            override fun onError(code: String?, reason: String?) {
                // The code must be non-null or the !! throws, while a null reason becomes the text
                // "null" through toString.
                errorLiveData.postValue(Pair(code!!, reason.toString()))
            }
        })
    }

    fun getReaderStateLiveData(): SingleLiveEvent<Boolean> = SolviVik.getReaderStateLiveData()

    fun cancelTransaction(){
        SolviVik.cancelTransaction()
    }

    fun authenticateApp(context: Context){
        // Underscores are stripped from the package name before authenticating
        var bundle = if(context.getPackageName().contains("_")) context.getPackageName().replace("_","") else context.getPackageName()
        // A package such as "com.shop_app" gives the bundle "com.shopapp". It is sent with two
        // empty strings, and both callbacks are empty, so the caller never learns the result.
        SolviVik.authenticateApp(context, bundle, "", "", object : WebServiceListener<TokenResponse?>{
            override fun onSuccess(response: TokenResponse?) {

            }

            override fun onError(code: String, reason: String?) {

            }
        })
    }
    fun isLoggedIn(context: Context): Boolean {
        // The answer comes from Global, not from SolviVik.
        return Global.isLoggedInAndValidToken(context)
    }
    fun deletePairedDevicesIfExists(context: Context){
        // The reader is stopped first and then the readers are deleted. Both calls run even when
        // nothing is paired, since there is no check here.
        SolviVik.stopReader()
        SolviVik.deleteReaders(context)
    }

    fun trackEvent(event: String){ SolviVik.addToStackTrace(event) }
    /**
     * The event type and report map are forwarded to SolviVik unchanged.
     */
    fun sendReport(context: Context, eventType: NewRelicConstants.EventType, report: HashMap<String, Any>){
        SolviVik.sendNewRelicReport(context, eventType, report)
    }
}
