/*
 * Tests receipt printing from SuccessActivity end to end inside Robolectric.
 * printOnThePickedPrinter bonds one named Bluetooth device, opens the success screen with a
 * SolviVikTransaction extra, and taps the printer button. It then waits for DeviceListDialog and
 * picks its first row. The printed bytes are read back from SimplyPrintController.printedData,
 * which is static and shared by all tests, so it is reset after each test; the SPrinter singleton
 * is cleared before each one. The tests then match text in the UTF-8 ticket.
 */
package com.solvivik.sdk.views.ui.maincharge

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Looper
import android.widget.ListView
import com.bbpos.simplyprint.SimplyPrintController
import com.solvivik.sdk.R
import com.solvivik.sdkentities.reader.SolviVikTransaction
import com.solvivik.sdkentities.services.model.database.AccountInfo
import com.solvivik.sprinter.DeviceListDialog
import com.solvivik.sprinter.SPrinter
import com.solvivik.storagemanager.repository.AccountRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Date

/**
 * The success screen's printer button: the receipt goes through SPrinter to the Bluetooth printer
 * picked in DeviceListDialog (a SimplyPrint stand-in), filled with the sale's values.
 */
@RunWith(RobolectricTestRunner::class)
class SuccessActivityPrintTest {

    /**
     * Pumps the main looper every 20 ms for up to 15 seconds and fails with "timed out" if the
     * condition never holds.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("timed out", condition())
    }

    /** SPrinter is a process-wide singleton holding its first screen; each test starts without one. */
    @org.junit.Before
    fun newPrinterSession() {
        // Sets the private static field to null through reflection; a static field takes a null
        // receiver.
        SPrinter::class.java.getDeclaredField("spInstance").apply { isAccessible = true }.set(null, null)
    }

    @org.junit.After
    fun tearDown() {
        System.clearProperty("solvivik.api.url")
    }

    /**
     * Opens the success screen of [sale] with a paired SimplyPrint printer, taps the printer button and picks
     * the printer. No server: the receipt data request fails and the ticket uses the account's own data.
     */
    private fun printOnThePickedPrinter(sale: SolviVikTransaction) {
        val app = RuntimeEnvironment.getApplication()
        System.setProperty("solvivik.api.url", "http://127.0.0.1:9/")
        System.setProperty("solvivik.probe.host", "127.0.0.1")
        System.setProperty("solvivik.probe.fallback", "127.0.0.1")
        // The permission lets the screen read bonded devices and their names on recent Android
        // versions.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val printer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")
        shadowOf(printer).setName("SimplyPrint 01")
        // The printer is the only bonded device, so it appears as row 0 in the picker.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(setOf(printer))
        val activity = Robolectric.buildActivity(SuccessActivity::class.java,
            Intent(app, SuccessActivity::class.java).putExtra("sale", sale)).setup().get()

        activity.findViewById<android.view.View>(R.id.fr_success_printer).performClick()
        // peek leaves the started intent in place; nextStartedActivity below takes it.
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val pick = shadowOf(app).nextStartedActivity
        assertEquals(DeviceListDialog::class.java.name, pick.component!!.className)
        val picker = Robolectric.buildActivity(DeviceListDialog::class.java, pick).setup().get()
        // The list is either the content view's first child or the first child inside that,
        // depending on how the dialog lays out its view.
        val list = (picker.window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content)).getChildAt(0).let {
            if (it is ListView) it else (it as android.view.ViewGroup).getChildAt(0) as ListView
        }
        // Clicking row 0 picks the printer; printing then goes on asynchronously, and each test
        // waits for it.
        shadowOf(list).performItemClick(0)
    }

    @Test
    fun printerButtonPrintsTheSaleOnThePickedPrinter() {
        val app = RuntimeEnvironment.getApplication()
        val account = AccountInfo()
        // Without receipt data from a server, the stored account supplies the ticket header.
        account.businessName = "Abarrotes Lupita"
        account.address = "Av. Juarez 10"
        account.phone = "5550001111"
        runBlocking { AccountRepository.insertAccountInfo(app, account).join() }

        val sale = SolviVikTransaction()
        sale.transactionId = "T-778"
        // amount is the total including the tip: 115.00 − 15.00 = 100.00 before tip.
        sale.amount = 115.0
        sale.tip = 15.0
        sale.cardNumber = "************4242"
        sale.cardType = "VISA"
        sale.cardHolderName = "Maria Perez"
        sale.authorizationCode = "A1B2C3"
        sale.reference = "Pedido 12"
        sale.affiliation = "7654321"
        sale.authenticationMethod = "pin"
        sale.timestamp = Date()
        printOnThePickedPrinter(sale)

        idleUntil { SimplyPrintController.printedData().isNotEmpty() }
        val ticket = String(SimplyPrintController.printedData(), Charsets.UTF_8)
        // The business name and the cardholder name are printed in upper case.
        assertTrue(ticket, ticket.contains("ABARROTES LUPITA"))
        assertTrue(ticket, ticket.contains("AUTORIZACION:"))
        assertTrue(ticket, ticket.contains("A1B2C3"))
        assertTrue(ticket, ticket.contains("************4242"))
        assertTrue(ticket, ticket.contains("MARIA PEREZ"))
        // Amount before tip, tip and total, each on its own line.
        assertTrue(ticket, ticket.contains("100.00") && ticket.contains("15.00") && ticket.contains("115.00"))
    }

    /** The SimplyPrint stand-in keeps every ticket of the run; each ticket test reads only its own. */
    @org.junit.After
    fun forgetPrintedTickets() {
        (SimplyPrintController::class.java.getDeclaredField("printed").apply { isAccessible = true }.get(null) as java.io.ByteArrayOutputStream).reset()
    }

    @Test
    fun afternoonSalePrintsTheHourOfTheDay() {
        // Also run first, so the wait below sees only this sale's ticket even if earlier printing
        // left data.
        forgetPrintedTickets()
        val app = RuntimeEnvironment.getApplication()
        runBlocking { AccountRepository.insertAccountInfo(app, AccountInfo().apply { businessName = "Abarrotes Lupita" }).join() }
        val sale = SolviVikTransaction()
        sale.transactionId = "T-779"
        sale.amount = 50.0
        sale.cardType = "VISA"
        sale.timestamp = java.util.Calendar.getInstance().apply { set(2024, 5, 3, 15, 30, 0) }.time
        printOnThePickedPrinter(sale)

        // Waits until the hour label itself appears rather than for any printed data.
        idleUntil { String(SimplyPrintController.printedData(), Charsets.UTF_8).contains("HORA:") }
        val ticket = String(SimplyPrintController.printedData(), Charsets.UTF_8)
        assertTrue(ticket, ticket.contains("HORA: 15:30:00"))
    }
}
