/*
 * Reads the card reader's battery and info through SolviVikTP, stores the result, and reports
 * success or failure through SolviVikTP's connection and state LiveData and through a Boolean
 * callback. onGetReaderInfo keeps the callback in shared state. The ReaderListener it registers
 * either fails at once or hands the raw data to getPersistReaderInfoConsumer, and that consumer
 * writes the battery value before signalling success. The callback sits in a single field of a
 * process-wide singleton, so a second request replaces it and both outcomes then go to the newest
 * callback.
 */
package sr.pago.sdk.helpers

import android.content.Context
import android.util.Log

import androidx.core.util.Consumer

import com.solvivik.sdkentities.reader.SolviVikDefinitions
import com.solvivik.sdkentities.reader.model.database.ReaderInfo

import java.util.Hashtable

import sr.pago.sdk.R
import sr.pago.sdk.SolviVikTP
import sr.pago.sdk.interfaces.ReaderListener

internal class ReaderHelper {

    private var readerInfoListener: ((Boolean) -> Unit)? = null
    var isShowBatteryAlert: Boolean = true

    companion object {
        private val TAG = "ReaderHelper"
        private const val TYPE_READER = "Bbpos"

        // Battery value stored while the reader is charging
        private const val CHARGING = "-1"

        @Volatile
        private var INSTANCE: ReaderHelper? = null

        @Synchronized
        fun getInstance(): ReaderHelper {
            if (INSTANCE == null) {
                INSTANCE = ReaderHelper()
            }
            return INSTANCE!!
        }
    }

    fun onGetReaderInfo(context: Context, listener: ((Boolean) -> Unit)?) {
        Log.e(TAG, "onGetReaderInfo")
        readerInfoListener = listener

        SolviVikTP.getInstance().getReaderInfoBattery(context, object : ReaderListener {
            override fun onReaderConnecting() {

            }

            override fun onReaderConnected() {

            }

            override fun onAudioAutoConfigProgressUpdate(percentage: Double) {
            }

            override fun onAudioAutoConfigCompleted() {

            }

            override fun onAudioAutoConfigFailed() {

            }

            override fun onReaderDisconnected() {
                onGetReaderInfoFailed()
            }

            override fun onReturnReaderInfo(data: Hashtable<String, String>?) {
                Log.e(TAG, "onReturnReaderInfo: $data")
                // A null or empty table counts as a failure, so persistence is skipped and the
                // callback gets false.
                if (data.isNullOrEmpty()) {
                    onGetReaderInfoFailed()
                } else {
                    onPersistReaderInfo(context, data)
                }
            }

            // Only these two error codes end the request as failed; any other error leaves the
            // callback and the LiveData untouched.
            override fun onError(errorCode: SolviVikDefinitions.Error?) {
                if (errorCode == SolviVikDefinitions.Error.NO_BLUETOOTH_ADDRESS || errorCode == SolviVikDefinitions.Error.INVALID_READER) {
                    onGetReaderInfoFailed()
                }
            }
        })
    }

    private fun onGetReaderInfoFailed() {
        // postValue lets these be set from whichever thread the reader callback runs on, and the
        // LiveData update comes before the callback.
        SolviVikTP.getInstance().mReaderConnectionLiveData.postValue(false)
        SolviVikTP.getInstance().mReaderStateLiveData.postValue(false)
        readerInfoListener?.invoke(false)
    }

    private fun onGetReaderInfoSuccess() {
        SolviVikTP.getInstance().mReaderConnectionLiveData.postValue(true)
        SolviVikTP.getInstance().mReaderStateLiveData.postValue(true)
        readerInfoListener?.invoke(true)
    }

    private fun onPersistReaderInfo(context: Context, readerData: Hashtable<String, String>) {
        SolviVikTP.getInstance().requestReaderInfo(
            context,
            getPersistReaderInfoConsumer(context, readerData)
        )
    }

    private fun getPersistReaderInfoConsumer(context: Context, readerData: Hashtable<String, String>) =
        Consumer<ReaderInfo> {
            // If requestReaderInfo supplies null, nothing is persisted and the callback is never
            // invoked.
            it?.apply {
                // A Bbpos reader uses batteryPercentage unless isCharging parses as true, so "80"
                // with "true" stores "-1". Other brands use batteryLevel, and when the key is
                // absent battery keeps its previous value.
                if (isBbpos(readerData)) {
                    readerData["batteryPercentage"]?.let { battery = it }
                    readerData["isCharging"]?.let {
                        if (it.toBoolean()) {
                            battery = CHARGING
                        }
                    }
                } else {
                    readerData["batteryLevel"]?.let { battery = it }
                }

                SolviVikTP.getInstance().updateReaderInfo(context, this)
                SolviVikTP.getInstance().updateReaderBattery(context, battery)
                onGetReaderInfoSuccess()
            }
        }

    /**
     * The brand must equal "Bbpos" exactly, case included, and a missing brand key means not
     * Bbpos.
     */
    private fun isBbpos(data: Hashtable<String, String>): Boolean {
        data["brand"]?.let {
            return it.contentEquals(TYPE_READER)
        }
        return false
    }

    /**
     * For example, 15 gives battery_crytical, while 35, 90 or -1 all give battery_medium.
     */
    fun getMessageBattery(battery: Int, context: Context): String {
        return when (battery) {
            in 0..20 -> {
                context.getString(R.string.battery_crytical)
            }
            in 21..40 -> {
                context.getString(R.string.battery_medium)
            }
            else -> {
                context.getString(R.string.battery_medium)
            }
        }
    }
}
