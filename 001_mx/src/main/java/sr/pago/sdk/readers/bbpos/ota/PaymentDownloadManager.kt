/*
 * Downloads an update file through Android's DownloadManager into the app's external files
 * directory and hands its text back to a callback once the download finishes. download builds the
 * request, deletes any older copy with the same name, enqueues it and registers a one-shot
 * receiver for completion broadcasts. That receiver acts only on the enqueued id, reads the file
 * as UTF-8, reports the result and then unregisters itself. A single shared instance is held
 * through getInstance.
 */
package sr.pago.sdk.readers.bbpos.ota

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.webkit.MimeTypeMap

import java.io.File
import java.io.FileInputStream

class PaymentDownloadManager {

    companion object {
        private const val DEFAULT_DOWNLOAD_ID = -1L
        private const val DELIMITER_PATH = "/"

        @Volatile
        private var INSTANCE: PaymentDownloadManager? = null

        @Synchronized
        fun getInstance(): PaymentDownloadManager {
            return INSTANCE ?: PaymentDownloadManager().also { INSTANCE = it }
        }
    }

    internal fun download(
        context: Context,
        title: String,
        description: String,
        url: String,
        listener: ((Boolean, String?) -> Unit)?
    ) {
        // Only the extension varies with the URL, e.g. a URL ending in fw.bin gives
        // ota-update.bin, so every update download reuses one file name.
        val fileName = "ota-update.${MimeTypeMap.getFileExtensionFromUrl(url)}"
        val request = context.getNotificationDownload(title, description, url, fileName)

        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // An earlier file with the same name is removed so the new download keeps this name.
        context.getExternalFilesDir(null)?.let { File(it, fileName).delete() }
        val downloadId = downloadManager.enqueue(request)

        // Reads the downloaded file once this download completes, then stops listening
        context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(receiverContext: Context?, intent: Intent?) {
                // When the broadcast carries no id, -1 is compared instead.
                val id = intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, DEFAULT_DOWNLOAD_ID)

                // Completions of other downloads are ignored and leave this receiver registered.
                if (id == downloadId) {
                    // If the external files directory is unavailable the listener is never called,
                    // though the receiver is still unregistered.
                    context.getExternalFilesDir(null)?.let { directory ->
                        val content = readFile(File(directory, DELIMITER_PATH + fileName))

                        // The callback gets true only when the file was read and has content; a
                        // failed read passes false with null.
                        listener?.invoke(!content.isNullOrEmpty(), content)
                    }
                    context.unregisterReceiver(this)
                }
            }
        }, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    }

    /**
     * The request shows a notification until completion, may use Wi-Fi or mobile data including
     * metered networks, and saves under the given name in the app's external files directory.
     */
    private fun Context.getNotificationDownload(
        title: String,
        description: String,
        url: String,
        path: String
    ): DownloadManager.Request {
        return DownloadManager.Request(Uri.parse(url)).apply {
            setTitle(title)
            setDescription(description)
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            setAllowedOverMetered(true)
            setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
            setDestinationInExternalFilesDir(
                this@getNotificationDownload,
                null, path
            )
        }
    }

    /**
     * Reads the whole file into memory and decodes it as UTF-8; any exception, such as a missing
     * file, yields null.
     */
    fun readFile(file: File): String? {
        return try {
            FileInputStream(file).use { it.readBytes() }.toString(Charsets.UTF_8)
        } catch (e: Exception) {
            e.stackTrace
            null
        }
    }

    private fun Context.getFile(url: String, path: String): File {
        return File(getPathFile(path), getNameFile(url))
    }

    private fun getNameFile(url: String): String {
        return url.split(DELIMITER_PATH).last()
    }

    private fun Context.getPathFile(path: String): String {
        return "$externalCacheDir$path"
    }

    /**
     * Enqueues a plain download saved at path under the app's external files directory and returns
     * its id; it returns null when the service is not a DownloadManager, and attaches no
     * completion handling.
     */
    fun Context.downloadFile(url: String, fileName: String, path: String): Long? {
        val downloadManager = this.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager ?: return null

        val uri = Uri.parse(url)

        val request = DownloadManager.Request(uri).apply {
            setTitle(fileName)
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            setDestinationInExternalFilesDir(this@downloadFile, null, path)
        }

        return downloadManager.enqueue(request)
    }

    private fun String.toUri(): Uri {
        return Uri.parse(this)
    }
}
