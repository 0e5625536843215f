/*
 * Receives callbacks from the reader vendor's OTA controller and forwards remote update outcomes
 * and progress to a bound BbposReader. One shared instance is kept through getInstance, and
 * onBindReader must run before events can reach a reader; until then they are only logged. Remote
 * firmware and remote config results both pass through one evaluator that turns an OTAResult into
 * either a success call or an OtaErrorType failure. Local update, key injection, target version
 * and debug callbacks are only logged.
 */
package sr.pago.sdk.readers.bbpos.ota

import android.util.Log

import com.bbpos.bbdevice.ota.BBDeviceOTAController.BBDeviceOTAControllerListener
import com.bbpos.bbdevice.ota.BBDeviceOTAController.OTAResult

import java.util.Hashtable

import kotlin.math.roundToInt

import sr.pago.sdk.readers.bbpos.BbposReader
import sr.pago.sdk.readers.bbpos.OtaErrorType

internal class BbposOtaListener : BBDeviceOTAControllerListener {

    /**
     * Set by onBindReader and null until then; every forward uses a safe call, so events that
     * arrive before binding are dropped.
     */
    private var bbposReader: BbposReader? = null

    override fun onReturnRemoteKeyInjectionResult(result: OTAResult?, data: String?) {
        Log.e(TAG, "onReturnRemoteKeyInjectionResult: $result")
        Log.e(TAG, "onReturnRemoteKeyInjectionResult: $data")
    }

    override fun onReturnRemoteFirmwareUpdateResult(result: OTAResult?, data: String?) {
        Log.e(TAG, "onReturnRemoteFirmwareUpdateResult: $result")
        Log.e(TAG, "onReturnRemoteFirmwareUpdateResult: $data")

        onEvaluateRemoteUpdateResult(result)
    }

    override fun onReturnRemoteConfigUpdateResult(result: OTAResult?, data: String?) {
        Log.e(TAG, "onReturnRemoteConfigUpdateResult: $result")
        Log.e(TAG, "onReturnRemoteConfigUpdateResult: $data")

        onEvaluateRemoteUpdateResult(result)
    }

    override fun onReturnLocalFirmwareUpdateResult(result: OTAResult?, data: String?) {
        Log.e(TAG, "onReturnLocalFirmwareUpdateResult: $result")
        Log.e(TAG, "onReturnLocalFirmwareUpdateResult: $data")
    }

    override fun onReturnLocalConfigUpdateResult(result: OTAResult?, data: String?) {
        Log.e(TAG, "onReturnLocalConfigUpdateResult: $result")
        Log.e(TAG, "onReturnLocalConfigUpdateResult: $data")
    }

    /**
     * Progress is rounded to the nearest Int before forwarding, e.g. 42.5 becomes 43 since
     * roundToInt rounds halves upward.
     */
    override fun onReturnOTAProgress(progress: Double) {
        Log.e(TAG, "onReturnOTAProgress: $progress")

        bbposReader?.onBindProgressOtaUpdate(progress.roundToInt())
    }

    override fun onReturnTargetVersionResult(result: OTAResult?, data: Hashtable<String, String>?) {
        Log.e(TAG, "onReturnTargetVersionResult: $result")
        Log.e(TAG, "onReturnTargetVersionResult: $data")
    }

    override fun onReturnTargetVersionListResult(result: OTAResult?, list: List<Hashtable<String, String>>?, data: String?) {
        Log.e(TAG, "onReturnTargetVersionListResult: $result")
        Log.e(TAG, "onReturnTargetVersionListResult: $list:")
        Log.e(TAG, "onReturnTargetVersionListResult: $data")
    }

    override fun onReturnSetTargetVersionResult(result: OTAResult?, data: String?) {
        Log.e(TAG, "onReturnSetTargetVersionResult: $result")
        Log.e(TAG, "onReturnSetTargetVersionResult: $data")
    }

    override fun onReturnOTADebugLog(data: Hashtable<String, Any>?) {
        Log.e(TAG, "onReturnOTADebugLog: $data")
    }

    /**
     * DEVICE_COMM_ERROR, SERVER_COMM_ERROR and STOPPED all report SERVICE_ERROR, while null or any
     * other failure reports GENERIC_ERROR; OtaErrorType.getErrorMessage shows both with the same
     * generic text.
     */
    private fun onEvaluateRemoteUpdateResult(result: OTAResult?) {
        when(result) {
            OTAResult.SUCCESS -> bbposReader?.onInstallFileOtaUpdateSuccess()
            OTAResult.BATTERY_LOW_ERROR -> bbposReader?.onInstallFileOtaUpdateFailed(OtaErrorType.LOW_BATTERY)
            OTAResult.DEVICE_COMM_ERROR, OTAResult.SERVER_COMM_ERROR, OTAResult.STOPPED -> bbposReader?.onInstallFileOtaUpdateFailed(OtaErrorType.SERVICE_ERROR)
            else -> bbposReader?.onInstallFileOtaUpdateFailed(OtaErrorType.GENERIC_ERROR)
        }
    }

    /**
     * Replaces any reader bound earlier, since all callers share the one listener.
     */
    fun onBindReader(reader: BbposReader) {
        this.bbposReader = reader
    }

    companion object {
        private const val TAG = "BbposOtaListener"

        @Volatile
        private var INSTANCE: BbposOtaListener? = null

        /**
         * Synchronized so that concurrent first calls create only one instance; later calls return
         * the cached one.
         */
        @Synchronized
        fun getInstance(): BbposOtaListener {
            return INSTANCE ?: BbposOtaListener().also { INSTANCE = it }
        }
    }
}
