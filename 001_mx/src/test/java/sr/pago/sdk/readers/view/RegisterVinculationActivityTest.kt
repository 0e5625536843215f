/*
 * Drives the readers screen under Robolectric the way a user would. open() grants the Bluetooth
 * permissions, gives the stub BBPOS controller the info the reader will report, and starts the
 * activity. found() broadcasts discovery results, and readers() lays out the list so its rows can
 * be clicked. After a row is tapped, the tests wait until the activity finishes, then read the
 * outcome back from the SolviVikTP singleton. The device info lives in static stub state, so it
 * holds for every controller created after open().
 */
package sr.pago.sdk.readers.view

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bbpos.bbdevice.BBDeviceController
import com.solvivik.sdkentities.reader.SolviVikDefinitions
import com.solvivik.sdkentities.reader.model.database.ReaderInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import sr.pago.sdk.R
import sr.pago.sdk.SolviVikTP
import java.util.Hashtable
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The readers screen lists the readers Bluetooth discovery finds (others are left out); tapping one
 * pairs it through SolviVikTP (WisePad stand-in) and registers it in the SDK's reader database.
 */
@RunWith(RobolectricTestRunner::class)
class RegisterVinculationActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Polls for up to 15 s of real time. Each round advances the main looper's clock by 100 ms and
     * then sleeps 20 ms, so work done off the main thread also gets time to post back. If the
     * condition is still false at the end, the test fails with "timed out".
     */
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertTrue("timed out", condition())
    }

    /**
     * Names a shadow device at the given address and broadcasts ACTION_FOUND as discovery would.
     * It then idles the main looper so that registered receivers have run before this returns.
     */
    private fun found(name: String, address: String) {
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
        shadowOf(device).setName(name)
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The readers screen, Bluetooth allowed, with a WisePad that reports its info once connected. */
    private fun open(): ActivityController<RegisterVinculationActivity> {
        // Granted before the activity is built, so they are already in place when it starts.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        // The uid is the name the tests pass to found(), and battery "80" is what the stored
        // reader info is later checked against.
        BBDeviceController.setDeviceInfo(Hashtable(mapOf("uid" to "WPC-0001", "firmwareVersion" to "1.2.0",
            "batteryPercentage" to "80", "brand" to "Bbpos", "type" to "bluetooth")))
        val controller = Robolectric.buildActivity(RegisterVinculationActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        return controller
    }

    /** The list of found readers, laid out so its rows exist. */
    private fun readers(activity: Activity): RecyclerView {
        val list = activity.findViewById<RecyclerView>(R.id.devices_list)
        // Robolectric performs no layout pass by itself. Without measure and layout the
        // RecyclerView binds no rows, and findViewHolderForAdapterPosition returns null.
        list.measure(0, 0)
        list.layout(0, 0, 480, 800)
        return list
    }

    @Test
    fun foundReaderIsListedAndTappingItRegistersIt() {
        val activity = open().get()

        found("WPC-0001", "00:11:22:33:44:55")
        found("Bocina JBL", "00:11:22:33:44:66")
        val list = readers(activity)
        // Two devices were found, but only the WPC one is listed.
        assertEquals(1, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("SN: ****-0001 V.6", row.findViewById<TextView>(R.id.lbl_device).text.toString())

        row.findViewById<android.view.View>(R.id.container).performClick()
        // The tap leads to a result only later, so the test waits for the screen to close rather
        // than checking at once.
        idleUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(SolviVikDefinitions.Reader.BBPOS_WISEPAD_READER, SolviVikTP.getInstance().requireReaderType())
        assertTrue(SolviVikTP.getInstance().isReaderConnected)

        // The reader info arrives through a callback. The one-slot queue hands it over, and poll
        // waits up to 10 s; a null result fails at the !!.
        val stored = ArrayBlockingQueue<ReaderInfo>(1)
        SolviVikTP.getInstance().requestReaderInfo(app, androidx.core.util.Consumer { stored.put(it) })
        val reader = stored.poll(10, TimeUnit.SECONDS)!!
        assertEquals("WPC-0001", reader.uid)
        assertEquals(SolviVikDefinitions.Reader.BBPOS_WISEPAD_READER.name, reader.type)
        assertEquals("80", reader.battery)
    }

    @Test
    fun readerTappedAfterRecreationStillClosesTheScreenWithSuccess() {
        // recreate() destroys and rebuilds the activity, and get() then returns the new instance.
        // Discovery and the tap therefore reach the rebuilt screen.
        val activity = open().recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        found("WPC-0001", "00:11:22:33:44:55")
        readers(activity).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.container).performClick()
        idleUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
