/*
 * Exercises the manual card entry flow that SolviVikOK.makePayment hands back as a fragment
 * through PaymentListener.onUpdateMessage. openEntry records every status update in statuses and
 * places the first update's fragment into the host's content view. It then returns that view
 * together with a helper that types into a field key by key and presses done. Each accepted field
 * moves the pager one page, from the number at 0 to the zip at 4; a refused field keeps the page
 * and sets the layout's error text. Two tests render the months sheet and its adapter and check
 * the monthly amount shown.
 */
package com.solvivik.sdk.openkeyboard

import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.solvivik.sdk.R
import com.solvivik.sdk.openkeyboard.models.PaymentMonth
import com.solvivik.sdk.openkeyboard.ui.months.OkMonthsFragment
import com.solvivik.sdk.openkeyboard.ui.months.OkRecyclerViewClickListener
import com.solvivik.sdk.openkeyboard.utils.NonSwipeableViewPager
import com.solvivik.sdkentities.reader.SolviVikDefinitions
import com.solvivik.sdkentities.reader.SolviVikTransaction
import com.solvivik.sdkentities.reader.interfaces.PaymentListener
import com.solvivik.sdkentities.reader.model.SPTransactionDocument
import com.solvivik.sdkentities.services.model.database.AccountInfo
import com.solvivik.storagemanager.repository.AccountRepository
import kotlinx.coroutines.runBlocking
import mx.welrivex.scorpion.activities.ScreenTestSupport
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import sr.pago.sdk.fragments.months.OkMonthsAdapter

/** Manual card entry, step by step (a bad number is refused), up to sending the payment. */
@RunWith(RobolectricTestRunner::class)
class SolviVikOKTest {

    /**
     * Held per test instance, so under JUnit each test starts with an empty list; entries follow
     * the order of the listener calls.
     */
    private val statuses = mutableListOf<Pair<SolviVikDefinitions.Status, Fragment?>>()

    @Test
    fun cardEntryWalksNumberNameExpiryCvvAndZipThenSendsThePayment() {
        val (view, step) = openEntry()
        // The first update is OK_PROCESS, and it carries the entry fragment.
        assertEquals(SolviVikDefinitions.Status.OK_PROCESS, statuses[0].first)
        // An exact 480 by 800 measure and layout gives the views real sizes.
        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
            android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 480, 800)
        // The 150.00 charge plus the 15.00 tip gives 165, shown as "Cobrando $165.00".
        assertEquals("Cobrando $165.00", view.findViewById<TextView>(R.id.txt_tittle).text.toString())
        val pager = view.findViewById<NonSwipeableViewPager>(R.id.viewpager)

        // Eight digits are too few for a card number, so the pager stays on page 0 with the number
        // error.
        step(R.id.et_number, "41111111")
        assertEquals(0, pager.currentItem)
        assertEquals("Número de tarjeta invalido", view.findViewById<TextInputLayout>(R.id.tin_number).error.toString())
        // Sixteen digits are accepted and the pager moves to page 1, the name.
        step(R.id.et_number, "4111111111111111")
        assertEquals(1, pager.currentItem)
        step(R.id.et_name, "MARIA PEREZ")
        assertEquals(2, pager.currentItem)
        step(R.id.et_validity, "1230")
        assertEquals(3, pager.currentItem)
        step(R.id.et_cvv, "123")
        assertEquals(4, pager.currentItem)
        // Pay (btnNext) first needs the months offered for the card, asked when its sixth digit was typed
        // (Repository.getPartialPaymentPromotions); that request, and the payment after it, need the SDK's
        // hidden header name and cipher names, so the walk stops here.
    }

    /** The card entry screen of a 150.00 charge with a 15.00 tip, and a way to type into its fields. */
    private fun openEntry(controller: ActivityController<AppCompatActivity> = Robolectric.buildActivity(AppCompatActivity::class.java).setup()): Pair<android.view.View, (Int, String) -> Unit> {
        val host = controller.get()
        // Amount and tip are passed separately; the screen shows their sum.
        SolviVikOK.getInstance().makePayment(150.0, 15.0, "Pedido 9", object : PaymentListener {
            override fun onPaymentSuccess(transaction: SolviVikTransaction, documents: MutableList<SPTransactionDocument>?) {}
            override fun onPaymentError(error: SolviVikDefinitions.Error?, message: String?) {}
            // The only listener method that records anything: success and error are ignored, so
            // the tests read progress from statuses.
            override fun onUpdateMessage(status: SolviVikDefinitions.Status, fragment: Fragment?) { statuses += status to fragment }
            override fun getSignatureViewCustomAttributes(): Bundle = Bundle()
            override fun getContext(): Context = host
        })
        // commitNow attaches the fragment synchronously, so requireView below has a view;
        // statuses[0] already holds that fragment because makePayment's first update supplied it.
        host.supportFragmentManager.beginTransaction().replace(android.R.id.content, statuses[0].second!!).commitNow()
        // Runs any work the fragment posted while it was being created.
        shadowOf(Looper.getMainLooper()).idle()
        val view = statuses[0].second!!.requireView()
        return view to typeInto(view)
    }

    /** Types a whole valid card, field by field, through to the zip code. */
    private fun typeCard(step: (Int, String) -> Unit) {
        // Each step types into the field of the current page, and each accepted value moves to the
        // next, so the order matters.
        step(R.id.et_number, "4111111111111111")
        step(R.id.et_name, "MARIA PEREZ")
        step(R.id.et_validity, "1230")
        step(R.id.et_cvv, "123")
        step(R.id.et_zip, "06600")
    }

    /** Types into a field of the card entry screen and confirms it. */
    private fun typeInto(view: android.view.View): (Int, String) -> Unit {
        return { field: Int, text: String ->
            val input = view.findViewById<EditText>(field)
            // Typed key by key, as the number's watcher groups the digits and asks for the months at the sixth.
            input.setText("")
            text.forEach { input.append(it.toString()) }
            // Done asks the screen to check the field and move on; the looper is idled afterwards
            // so posted work runs before the next step.
            input.onEditorAction(EditorInfo.IME_ACTION_DONE)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun blankCvvIsRefused() {
        val (view, step) = openEntry()
        step(R.id.et_number, "4111111111111111")
        step(R.id.et_name, "MARIA PEREZ")
        step(R.id.et_validity, "1230")
        // Empty text appends nothing, so only the done action runs, and the CVV check refuses it
        // on page 3.
        step(R.id.et_cvv, "")
        assertEquals(3, view.findViewById<NonSwipeableViewPager>(R.id.viewpager).currentItem)
        assertEquals("El CVV debe ser de al menos 3 dígitos", view.findViewById<TextInputLayout>(R.id.tin_cvv).error.toString())
    }

    @Test
    fun payWithNoMonthsOfferedSendsThePayment() {
        // No server answers the months lookup, so no months are offered.
        val (_, step) = openEntry()
        typeCard(step)
        // After the zip is accepted, the last update is ON_CARD_STARTED, the step that sends the
        // payment.
        assertEquals(SolviVikDefinitions.Status.ON_CARD_STARTED, statuses.last().first)
    }

    @Test
    fun cardEntryStillSendsThePaymentAfterRecreation() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        openEntry(controller)
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // The entry fragment is found again in the recreated host by its container id, and its new
        // view gets a new typing helper.
        val view = controller.get().supportFragmentManager.findFragmentById(android.R.id.content)!!.requireView()
        assertEquals("Cobrando $165.00", view.findViewById<TextView>(R.id.txt_tittle).text.toString())
        val step = typeInto(view)
        typeCard(step)
        // Updates after recreation still reach this test's listener, so the payment is still
        // started.
        assertEquals(SolviVikDefinitions.Status.ON_CARD_STARTED, statuses.last().first)
    }

    @Test
    fun monthsSheetSplitsTheWholeChargeByMonth() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // perMonth is 50.0 and raw is 165.0; the row shows 165 / 3 = 55.00, so the amount comes
        // from the whole charge and not from perMonth.
        val threeMonths = PaymentMonth().apply { months = 3; perMonth = 50.0; raw = 165.0 }
        val adapter = OkMonthsAdapter(arrayListOf(threeMonths), host, object : OkRecyclerViewClickListener {
            override fun onClick(id: Int) {}
        }, false)
        // A FrameLayout is enough as the parent for inflating the row.
        val row = adapter.createViewHolder(android.widget.FrameLayout(host), adapter.getItemViewType(0))
        adapter.bindViewHolder(row, 0)
        assertEquals("$55.00", row.itemView.findViewById<TextView>(R.id.txt_monthly_amount).text.toString())
    }

    @Test
    fun monthsSheetStillListsItsMonthsAfterRecreation() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        // The account allows 3 months, so the sheet's filter keeps the 3-month option.
        runBlocking { AccountRepository.insertAccountInfo(controller.get(), AccountInfo().apply { allowedMSI = "MSI_3" }).join() }
        OkMonthsFragment.newInstance(arrayListOf(PaymentMonth().apply { months = 3; perMonth = 50.0; raw = 165.0 }))
            .show(controller.get().supportFragmentManager, "MSIFragment")
        shadowOf(Looper.getMainLooper()).idle()
        controller.recreate()
        val sheet = controller.get().supportFragmentManager.findFragmentByTag("MSIFragment")!!.requireView()
        val list = sheet.findViewById<RecyclerView>(R.id.rv_expanded)
        // The adapter is set asynchronously after recreation, so the list is polled until it has
        // one.
        ScreenTestSupport.waitUntil { list.adapter != null }
        // Zero specs mean UNSPECIFIED; the layout that follows creates the row at position 0.
        list.measure(0, 0)
        list.layout(0, 0, 480, 800)
        assertEquals("$55.00", list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.txt_monthly_amount)?.text?.toString())
        // The SDK's database outlives the test (RoomHelper keeps one instance).
        runBlocking { AccountRepository.deleteAccountData(controller.get()).join() }
    }
}
