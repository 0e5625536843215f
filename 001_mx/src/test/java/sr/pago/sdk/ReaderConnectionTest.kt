/*
 * Drives the SDK's shared SolviVikTP instance through a reader connection with a ReaderListener
 * that records its callbacks. After a reader type and a Bluetooth address are set, startReader
 * must report connecting and then connected, and return the info given to BBDeviceController.
 * Clearing the pairing then disconnects that reader and notifies the first listener. A later
 * startReader with no type chosen reports INVALID_READER to the new listener. The connection steps
 * idle the main looper so that posted callbacks run before the checks.
 */
package sr.pago.sdk

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.bbpos.bbdevice.BBDeviceController
import com.solvivik.sdkentities.reader.SolviVikDefinitions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sr.pago.sdk.interfaces.ReaderListener
import java.util.Hashtable

/** A paired WisePad reader (device stand-in) connects through SolviVikTP and reports its info. */
@RunWith(RobolectricTestRunner::class)
class ReaderConnectionTest {

    /**
     * Keeps the order of the connection callbacks in seen, but only the last info and the last
     * error. The audio configuration callbacks do nothing.
     */
    private class Events : ReaderListener {
        val seen = mutableListOf<String>()
        var info: Hashtable<String, String>? = null
        var error: SolviVikDefinitions.Error? = null
        override fun onReaderConnecting() { seen += "connecting" }
        override fun onReaderConnected() { seen += "connected" }
        override fun onReaderDisconnected() { seen += "disconnected" }
        override fun onError(error: SolviVikDefinitions.Error?) { this.error = error }
        override fun onReturnReaderInfo(readerInfo: Hashtable<String, String>?) { info = readerInfo }
        override fun onAudioAutoConfigProgressUpdate(percentage: Double) {}
        override fun onAudioAutoConfigCompleted() {}
        override fun onAudioAutoConfigFailed() {}
    }

    @Test
    fun pairedWisePadConnectsAndAReaderTypeNotChosenIsRefused() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The uid set here is what onReturnReaderInfo must hand back after connecting.
        BBDeviceController.setDeviceInfo(Hashtable(mapOf("uid" to "WPC-0001", "firmwareVersion" to "1.2.0", "batteryPercentage" to "80")))
        val sdk = SolviVikTP.getInstance()
        // The instance is shared, so any pairing left on it is cleared before a type and an
        // address are set for this run.
        sdk.clearReaderVinculation(activity)
        sdk.prepareReaderType(SolviVikDefinitions.Reader.BBPOS_WISEPAD_READER)
        sdk.setBluetoothAddress("00:11:22:33:44:55")

        val events = Events()
        sdk.startReader(activity, events)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("connecting", "connected"), events.seen)
        assertEquals("WPC-0001", events.info!!["uid"])
        assertTrue(sdk.isReaderConnected)

        // Clearing the pairing drops the reader; with no type chosen there is nothing to start.
        sdk.clearReaderVinculation(activity)
        shadowOf(Looper.getMainLooper()).idle()
        val again = Events()
        sdk.startReader(activity, again)
        // The refusal reaches the new listener without idling the looper. The disconnect went to
        // the first listener, so its seen list grows by one entry.
        assertEquals(SolviVikDefinitions.Error.INVALID_READER, again.error)
        assertEquals(listOf("connecting", "connected", "disconnected"), events.seen)
    }
}
