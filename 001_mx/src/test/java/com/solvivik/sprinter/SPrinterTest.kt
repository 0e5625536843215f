package com.solvivik.sprinter

import android.bluetooth.BluetoothDevice
import android.device.PrinterManager
import androidx.appcompat.app.AppCompatActivity
import com.solvivik.sprinter.listeners.SPConnectionListener
import com.solvivik.sprinter.listeners.SPrintingListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The ticket template's tags as the integrated printer (PrinterManager stand-in) receives them. */
@RunWith(RobolectricTestRunner::class)
class SPrinterTest {

    /** SPrinter is a process-wide singleton holding its first screen; each test starts without one. */
    @org.junit.Before
    fun newPrinterSession() {
        SPrinter::class.java.getDeclaredField("spInstance").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun centeredAndTwoColumnLinesFillThePrinterWidth() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val printer = SPrinter.getInstance(activity, SPrinter.ConnectionType.INTEGRATED)
        printer.startConnection(object : SPConnectionListener {
            override fun onDeviceConnected(device: BluetoothDevice?) {}
            override fun onDeviceDisconnected() {}
            override fun onError(error: SPrinterError?) {}
        })
        var printed = false
        val template = "/C\n%1\$s\n/S\nTOTAL:/H$%2\$s\n/E\n"
        printer.printFromFile(template.byteInputStream(), arrayOf("Abarrotes Lupita", "115.00"), null, object : SPrintingListener {
            override fun onPrintingSuccess() { printed = true }
            override fun onPrintingError(error: SPrinterError?) {}
        })
        ShadowLooper.idleMainLooper()

        assertTrue(printed)
        val lines = PrinterManager.printedLines()
        // Values are upper-cased; /C centres the line, /S puts the /H part at the right edge of
        // the 37-character line; /E ends the ticket.
        assertEquals(" ".repeat(10) + "ABARROTES LUPITA" + " ".repeat(10), lines[0])
        assertEquals("TOTAL:" + " ".repeat(24) + "$115.00", lines[1])
        assertEquals(37, lines[1].length)
    }
}
