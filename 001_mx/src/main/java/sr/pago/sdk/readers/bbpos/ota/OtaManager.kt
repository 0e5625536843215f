/*
 * Checks whether a connected BBPOS reader needs a new firmware or configuration file, and on
 * request downloads and installs those files over the air. Both entry points first ask the SDK for
 * reader info. They then fetch payment preferences and compare the reader's reported versions with
 * the target versions in the first contactless settings entry that matches the mini PIN pad type
 * and forces an update. Installation chains callbacks from download to reader install, putting
 * config before firmware, and reports progress scaled across the number of files. The singleton
 * keeps mutable state shared by every caller: the listener, progress counters and a reader-info
 * gate, so only one update should run at a time.
 */
package sr.pago.sdk.readers.bbpos.ota

import android.content.Context
import android.util.Log
import android.util.Patterns
import com.solvivik.sdkentities.reader.SolviVikDefinitions
import java.util.Hashtable
import java.util.Locale
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import sr.pago.sdk.R
import sr.pago.sdk.SolviVikTP
import sr.pago.sdk.helpers.TransactionHelper
import sr.pago.sdk.interfaces.ReaderListener
import sr.pago.sdk.model.preferences.PaymentSettingsContactless
import sr.pago.sdk.model.preferences.TransactionPreferenceResult
import sr.pago.sdk.readers.BaseReader
import sr.pago.sdk.readers.ReaderDeviceInfo
import sr.pago.sdk.readers.bbpos.BbposReader
import sr.pago.sdk.readers.bbpos.OtaErrorType
import sr.pago.sdk.readers.bbpos.OtaFileType
import sr.pago.sdk.readers.bbpos.mapper.BbposDeviceInfoMapper
import sr.pago.sdk.readers.bbpos.model.DeviceContactlessType
import sr.pago.sdk.utils.isNull

internal class OtaManager {

    private val downloadManager: PaymentDownloadManager by lazy {
        PaymentDownloadManager.getInstance()
    }

    private val deviceInfoMapper: BbposDeviceInfoMapper by lazy {
        BbposDeviceInfoMapper()
    }

    /**
     * Stored only after reader info arrives in initOtaUpdate, and receives progress and the final
     * result from then on.
     */
    private var updateOtaListener: UpdateOtaListener? = null
    /**
     * Progress of the current run, in steps of 0..100 per file and offset for later files.
     * onUpdateResult resets it to 0.
     */
    private var currentProgressUpdate: Int = DEFAULT_PROGRESS_VALUE
    /**
     * Denominator for calculateTotalProgress: 100 per file to install, for example 200 for config
     * plus firmware.
     */
    private var maxProgressUpdate: Int = DEFAULT_MAX_PROGRESS_VALUE
    private var totalFilesUpdate: Int = DEFAULT_TOTAL_FILES_UPDATE
    /**
     * Gate for reader-info callbacks. It is set true before each request and cleared by the
     * caller's result lambda or by onError, so later onReturnReaderInfo or onError calls are
     * dropped.
     */
    private var isNeedResponseReaderInfo: Boolean = true


    companion object {

        val TAG = "OtaManager"

        @Volatile
        private var INSTANCE: OtaManager? = null

        /**
         * Synchronized lazy singleton, so all callers share the fields above.
         */
        @Synchronized
        fun getInstance(): OtaManager {
            return INSTANCE ?: OtaManager().also {
                INSTANCE = it
            }
        }

        private const val PATH_OTA_FOLDER = "/paymentscore/ota/"

        private const val TIME_RESTART_READER = 70000L

        private const val DEFAULT_PROGRESS_VALUE = 0
        private const val DEFAULT_MAX_PROGRESS_VALUE = 100
        private const val DEFAULT_TOTAL_FILES_UPDATE = 0

    }


    /**
     * Answers false without asking the reader when it is not connected or is not a BbposReader.
     * Otherwise the answer is true if either the firmware or the config version differs from its
     * target, and any reader-info or preferences failure also gives false.
     */
    fun isOtaUpdateAvailable(context: Context, reader: BaseReader, listener: (Boolean) -> Unit) {
        if (!reader.isReaderConnected || !isReaderCompatible(reader)) {
            listener(false)
            return
        }

        isNeedResponseReaderInfo = true

        // A reader-info error reports false, just like an unavailable update.
        getReaderInfo({ listener(false) }) { readerInfo ->
            isNeedResponseReaderInfo = false

            TransactionHelper.getInstance().getPaymentPreferences(context) { response ->
                if (!response.isSuccess) {
                    listener(false)
                    return@getPaymentPreferences
                }

                val isFirmwareAvailable =
                    isOtaFileAvailable(readerInfo, response.contactless, OtaFileType.FIRMWARE)

                val isConfigAvailable =
                    isOtaFileAvailable(readerInfo, response.contactless, OtaFileType.CONFIG)

                listener(isFirmwareAvailable || isConfigAvailable)
            }
        }
    }

    /**
     * Errors that happen before reader info arrives go straight to the passed listener. After
     * that, results flow through the stored updateOtaListener via onUpdateResult.
     */
    fun initOtaUpdate(context: Context, reader: BaseReader, listener: UpdateOtaListener?) {
        if (!reader.isReaderConnected) {
            listener?.onUpdateError(OtaErrorType.READER_NOT_CONNECTED)
            return
        }
        isNeedResponseReaderInfo = true

        getReaderInfo({ listener?.onUpdateError(OtaErrorType.GENERIC_ERROR) }) { readerInfo ->
            isNeedResponseReaderInfo = false

            updateOtaListener = listener

            // A missing or non-numeric battery value counts as 0.0 and fails the 50 percent
            // minimum. For example, "49.5" stops with LOW_BATTERY, while "50" passes.
            val battery = readerInfo.batteryPercent?.toDoubleOrNull() ?: 0.0
            if (battery < 50) {
                onUpdateResult(isSuccess = false, OtaErrorType.LOW_BATTERY)
                return@getReaderInfo
            }

            onValidateSettingsProcessOta(context, reader, readerInfo)
        }
    }

    /**
     * Only onError and onReturnReaderInfo act, and the connection and audio callbacks are left
     * empty. The result path does not clear the gate itself, because both callers clear it first
     * thing in their lambda.
     */
    fun getReaderInfo(onError: () -> Unit, listener: (readerInfo: ReaderDeviceInfo) -> Unit) {
        SolviVikTP.getInstance().getReaderInfo(object : ReaderListener {

            // An error in place of the reader info ends the request like an answer does.
            override fun onError(errorCode: SolviVikDefinitions.Error?) {
                if (!isNeedResponseReaderInfo) {
                    return
                }
                isNeedResponseReaderInfo = false
                onError()
            }

            override fun onAudioAutoConfigProgressUpdate(percentage: Double) {
            }

            override fun onAudioAutoConfigCompleted() {
            }

            override fun onAudioAutoConfigFailed() {
            }

            override fun onReaderConnecting() {
            }

            override fun onReaderConnected() {
            }

            override fun onReaderDisconnected() {
            }

            override fun onReturnReaderInfo(data: Hashtable<String?, String?>?) {
                Log.e(TAG, "onReturnReaderInfo: $data")

                if (!isNeedResponseReaderInfo) {
                    return
                }

                // Turns the raw key/value table from the reader into a ReaderDeviceInfo before
                // handing it on.
                val readerInfo = deviceInfoMapper.map(data)
                listener(readerInfo)
            }
        })
    }

    private fun isReaderCompatible(reader: BaseReader): Boolean {
        return reader is BbposReader
    }

    /**
     * A failed preferences fetch ends the run with SERVICE_ERROR. The message is only logged, and
     * an empty string is used when it is null.
     */
    private fun onValidateSettingsProcessOta(
        context: Context,
        reader: BaseReader,
        readerInfo: ReaderDeviceInfo
    ) {
        TransactionHelper.getInstance().getPaymentPreferences(context) { response ->
            if (!response.isSuccess) {
                onValidateSettingsProcessOtaFailed(response.errorMessage ?: "")
                return@getPaymentPreferences
            }

            onValidateSettingsProcessOtaSuccess(context, reader, response, readerInfo)
        }
    }

    private fun onValidateSettingsProcessOtaFailed(error: String) {
        Log.e(TAG, "onValidateSettingsProcessOtaFailed: $error")

        onUpdateResult(false, OtaErrorType.SERVICE_ERROR)
    }

    private fun onValidateSettingsProcessOtaSuccess(
        context: Context,
        reader: BaseReader,
        settings: TransactionPreferenceResult,
        readerInfo: ReaderDeviceInfo
    ) {
        val isFirmwareAvailable =
            isOtaFileAvailable(readerInfo, settings.contactless, OtaFileType.FIRMWARE)

        val isConfigAvailable =
            isOtaFileAvailable(readerInfo, settings.contactless, OtaFileType.CONFIG)

        if (!isFirmwareAvailable && !isConfigAvailable) {
            onUpdateResult(false, OtaErrorType.OTA_NO_AVAILABLE)
            return
        }

        // Uses the same selection rule as isOtaFileAvailable. When a file was found available,
        // this normally finds the same entry, and the null check covers the case where none
        // matches.
        val deviceSettings = settings.contactless?.find { data ->
            val isConfigDevice = data.device.isNotEmpty() && isDeviceSettingsAvailable(data.device)
            isConfigDevice && data.forceUpdate == true
        }

        if (isNull(deviceSettings)) {
            onUpdateResult(false, OtaErrorType.OTA_NO_AVAILABLE)
            return
        }

        // A URL is carried on only for a file whose version differs. Otherwise it is "", which
        // isValidUrl rejects, so that file is neither counted nor installed.
        val firmwareUrl = if (isFirmwareAvailable) deviceSettings?.urlDownloadFirmware.orEmpty() else ""
        val configUrl = if (isConfigAvailable) deviceSettings?.urlDownloadConfig.orEmpty() else ""
        // Counts the valid URLs of the files that need an update. Each file adds 100 to
        // maxProgressUpdate, so both URLs give 200.
        totalFilesUpdate = DEFAULT_TOTAL_FILES_UPDATE
        if (isValidUrl(firmwareUrl)) {
            totalFilesUpdate++
        }
        if (isValidUrl(configUrl)) {
            totalFilesUpdate++
        }
        maxProgressUpdate = 100 * totalFilesUpdate

        Log.e(TAG, "firmwareUrl: $firmwareUrl")
        Log.e(TAG, "configUrl: $configUrl")
        Log.e(TAG, "progressUpdate: $maxProgressUpdate")

        initUpdate(context, reader, firmwareUrl, configUrl)
    }

    /**
     * Config is installed first when its URL is valid, and updateConfig then goes on to the
     * firmware. Firmware alone runs only when there is no valid config URL.
     */
    private fun initUpdate(
        context: Context,
        reader: BaseReader,
        firmwareUrl: String,
        configUrl: String
    ) {
        if (isValidUrl(configUrl)) {
            updateConfig(context, reader, firmwareUrl, configUrl)
            return
        }

        if (isValidUrl(firmwareUrl)) {
            updateFirmware(context, reader, firmwareUrl)
            return
        }

        onUpdateResult(false, OtaErrorType.OTA_NO_AVAILABLE)
    }

    private fun updateConfig(
        context: Context,
        reader: BaseReader,
        firmwareUrl: String,
        configUrl: String
    ) {
        installUpdate(context, reader, configUrl, OtaFileType.CONFIG) { isSuccess, error ->
            Log.e(TAG, "updateConfig: $isSuccess")

            if (error != null) {
                onUpdateResult(false, error)
                return@installUpdate
            }

            // Once the config installs without an error, the firmware follows if a firmware URL
            // was carried, and the final result comes from that step.
            if (firmwareUrl.isNotEmpty()) {
                updateFirmware(context, reader, firmwareUrl)
            } else {
                onUpdateResult(isSuccess)
            }
        }
    }

    private fun updateFirmware(context: Context, reader: BaseReader, url: String) {
        installUpdate(context, reader, url, OtaFileType.FIRMWARE) { isSuccess, error ->
            Log.e(TAG, "updateFirmware: $isSuccess")

            if (error != null) {
                onUpdateResult(false, error)
                return@installUpdate
            }

            onUpdateResult(isSuccess)
        }
    }

    /**
     * Resets progress for the next run. Success is reported on the main thread only after a
     * 70-second delay. Errors are reported at once, with GENERIC_ERROR when no type is given.
     */
    private fun onUpdateResult(
        isSuccess: Boolean,
        error: OtaErrorType = OtaErrorType.GENERIC_ERROR
    ) {
        currentProgressUpdate = DEFAULT_PROGRESS_VALUE
        if (isSuccess) {
            CoroutineScope(Dispatchers.Main).launch {
                delay(TIME_RESTART_READER)
                updateOtaListener?.onUpdateSuccess()
            }
        } else {
            updateOtaListener?.onUpdateError(error)
        }
    }

    /**
     * A failed download or an empty file path is reported as OTA_NO_AVAILABLE, along with the
     * download's success flag. Otherwise the progress handler is registered before the install
     * starts, and the reader's result is forwarded unchanged.
     */
    private fun installUpdate(
        context: Context,
        reader: BaseReader,
        url: String,
        fileType: OtaFileType,
        listener: (Boolean, OtaErrorType?) -> Unit,
    ) {
        downloadFile(context, url) { success, filePath ->
            if (!success || filePath.isNullOrEmpty()) {
                listener(success, OtaErrorType.OTA_NO_AVAILABLE)
                return@downloadFile
            }

            // Below 100, the raw per-file progress is used. Once the counter reaches 100, later
            // values are offset by 100 × (totalFilesUpdate − 1). With two files, config at 40
            // gives 40 and at 100 gives 100, then firmware at 30 gives 130. With one file the
            // offset is 0.
            reader.onProgressFileOtaUpdate { progress ->
                currentProgressUpdate =
                    if (currentProgressUpdate < 100) {
                        progress
                    } else {
                        100 * (totalFilesUpdate - 1) + progress
                    }

                Log.e(TAG, "progress: $progress")
                Log.e(TAG, "currentProgressUpdate: $currentProgressUpdate")
                updateOtaListener?.onUpdateProgress(calculateTotalProgress(currentProgressUpdate))
            }

            reader.onInstallFileOtaUpdate(filePath, fileType) { isSuccess, error ->
                listener(isSuccess, error)
            }
        }
    }

    /**
     * Converts the counter to a rounded percentage of maxProgressUpdate. For example, 130 of 200
     * gives 65 and 199 of 200 gives 100, while zero or negative progress returns 0.
     */
    private fun calculateTotalProgress(progress: Int): Int {
        if (progress <= 0) {
            return 0
        }
        val percentage = (progress.toDouble() / maxProgressUpdate) * 100
        return percentage.roundToInt()
    }

    /**
     * The notification title and message come from string resources, and the download manager's
     * success flag and file path are passed through unchanged.
     */
    private fun downloadFile(context: Context, url: String, listener: (Boolean, String?) -> Unit) {
        val title = context.getString(R.string.ota_notification_title)
        val description = context.getString(R.string.ota_notification_message)

        downloadManager.download(
            context,
            title,
            description,
            url
        ) { isSuccess, filePath ->
            listener(isSuccess, filePath)
        }
    }

    /**
     * Returns false when reader info, the reader's version, the settings list, a matching entry,
     * the target version or the download URL is missing or empty. Versions are compared after
     * trimming and upper-casing, and any difference counts, not just a newer target. For example,
     * reader "1.2a " against "1.2A" gives false, while "1.3" against "1.2" gives true.
     */
    private fun isOtaFileAvailable(
        readerInfo: ReaderDeviceInfo?,
        settings: List<PaymentSettingsContactless>?,
        fileType: OtaFileType,
    ): Boolean {
        val versionFirmware: String? = when (fileType) {
            OtaFileType.FIRMWARE -> readerInfo?.firmwareVersion
            OtaFileType.CONFIG -> readerInfo?.deviceSettingVersion
        }

        if (readerInfo == null) {
            return false
        }

        if (versionFirmware.isNullOrEmpty()) {
            return false
        }

        if (settings.isNullOrEmpty()) {
            return false
        }

        val deviceSettings = settings.find { data ->
            val isConfigDevice = data.device.isNotEmpty() && isDeviceSettingsAvailable(data.device)
            isConfigDevice && data.forceUpdate == true
        } ?: return false

        val versionFirmwareConfig: String? = when (fileType) {
            OtaFileType.FIRMWARE -> deviceSettings.lastFirmwareVersion
            OtaFileType.CONFIG -> deviceSettings.lastConfigVersion
        }

        val updateFilePath: String? = when (fileType) {
            OtaFileType.FIRMWARE -> deviceSettings.urlDownloadFirmware
            OtaFileType.CONFIG -> deviceSettings.urlDownloadConfig
        }

        if (versionFirmwareConfig.isNullOrEmpty() || updateFilePath.isNullOrEmpty()) {
            return false
        }

        val versionConfig = versionFirmwareConfig.trim().uppercase(Locale.US)
        val versionFirmwareFormatted = versionFirmware.trim().uppercase(Locale.US)
        return versionConfig != versionFirmwareFormatted
    }

    /**
     * Only settings entries whose device string maps to PIN_PAD_MINI qualify for an update.
     */
    private fun isDeviceSettingsAvailable(device: String): Boolean {
        return DeviceContactlessType.getDeviceType(device) == DeviceContactlessType.PIN_PAD_MINI
    }

    /**
     * Matches against Android's WEB_URL pattern, which an empty string never matches.
     */
    private fun isValidUrl(url: String): Boolean {
        return Patterns.WEB_URL.matcher(url).matches()
    }

}
