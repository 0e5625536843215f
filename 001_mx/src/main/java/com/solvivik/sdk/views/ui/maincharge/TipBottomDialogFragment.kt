/*
 * Shows a bottom sheet where the user picks a tip for a charge total. The choices are three fixed
 * percentages, no tip, or a custom value typed on a keyboard widget in cash or percent mode. The
 * factories put the total, and optionally a finish flag, into both fields and the arguments
 * bundle, and onCreate reads them back. onViewCreated builds the two tabs, wires the listeners,
 * keeps the sheet expanded and fills the amount labels after a short delay. The tab listener and
 * the text watcher share mCustomType, which controls how typed input is reformatted and which
 * TipType the accept button sends.
 */
package com.solvivik.sdk.views.ui.maincharge

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout
import com.solvivik.sdk.R
import com.solvivik.sdk.SolviVik
import com.solvivik.sdk.customViews.WidgetKeyboard
import com.solvivik.sdk.utils.setSafeOnClickListener
import com.solvivik.sdkentities.Amount
import com.solvivik.sdkentities.Tip
import com.solvivik.sdkentities.TipType
import com.solvivik.sdkentities.utils.AmountParser
import com.solvivik.sprinter.utils.Logger

class TipBottomDialogFragment : BottomSheetDialogFragment() {

    /**
     * When true, the back arrow finishes the host activity with result 1 instead of only closing
     * the sheet; only setFinishOption sets it.
     */
    private var mustFinishActivity = false
    /**
     * Charge total used for the title, the tip previews, and as the upper cap on a custom cash
     * tip.
     */
    private var mAmount : Double           = 0.0
    /**
     * Starts as PERCENTAGE to match tab position 0, which is the "%" tab because createTabs adds
     * it first.
     */
    private var mCustomType : TipType      = TipType.PERCENTAGE

    /**
     * Rewrites the custom amount label on every edit, so the keyboard's raw input is replaced by a
     * formatted value.
     */
    private var changeListener = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Detach while reformatting so setting the text does not re-trigger this watcher
            requireView().findViewById<TextView>(R.id.fr_bottom_tip_mode_amount).removeTextChangedListener(this)
            if (mCustomType == TipType.CASH){
                // Cash mode treats all digits as cents: "$12.34" plus a typed "5" gives "12345",
                // which is 123.45.
                val justNumbers = s.toString().replace("[$,.]".toRegex(), "")
                val realntValue = if (justNumbers == "") 0.0 else justNumbers.toDouble()
                val realValue = realntValue / 100
                // Caps the cash tip at the total; with mAmount 100.0, a value of 123.45 is
                // replaced by the formatted 100.0.
                if (realValue > mAmount){
                    val exactTotal = AmountParser.formatToCurrency(mAmount)
                    // When no digits remain, the label is emptied rather than set to a zero
                    // amount, so the hint shows again.
                    if (realntValue == 0.0) requireView().findViewById<TextView>(R.id.fr_bottom_tip_mode_amount).text = "" else requireView().findViewById<TextView>(R.id.fr_bottom_tip_mode_amount).text = exactTotal
                }else{
                    val exactTotal = AmountParser.formatToCurrency(realValue)
                    if (realntValue == 0.0) requireView().findViewById<TextView>(R.id.fr_bottom_tip_mode_amount).text = "" else requireView().findViewById<TextView>(R.id.fr_bottom_tip_mode_amount).text = exactTotal
                }
            }else{
                // Percent mode removes only "%" and parses the rest as a Double.
                val justNumbers = s.toString().replace("%", "")
                val realValue = if (justNumbers == "") 0.0 else justNumbers.toDouble()
                if (realValue == 0.0){
                    requireView().findViewById<TextView>(R.id.fr_bottom_tip_mode_amount).text = ""
                }else{
                    // Clamps to 100, so typing "150" shows "100%"; otherwise the typed digits are
                    // kept and "%" is appended, so "15" becomes "15%".
                    if (realValue > 100){
                        requireView().findViewById<TextView>(R.id.fr_bottom_tip_mode_amount).text = "100%"
                    }else{
                        requireView().findViewById<TextView>(R.id.fr_bottom_tip_mode_amount).text = "$justNumbers%"
                    }
                }
            }
            // Reattached after each branch so the next edit is handled again.
            requireView().findViewById<TextView>(R.id.fr_bottom_tip_mode_amount).addTextChangedListener(this)
        }

        override fun afterTextChanged(s: Editable) {

        }
    }

    /**
     * With isCancelable false, back presses and outside taps do not close the sheet; only its own
     * buttons dismiss it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the dialog is built, because onCreateDialog passes the resulting theme
        // to BottomSheetDialog.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
        // Reads back the values the factories stored in the arguments; with no arguments bundle,
        // the field defaults stay.
        mAmount = arguments?.getDouble("amount") ?: mAmount
        mustFinishActivity = arguments?.getBoolean("mustFinishActivity") ?: mustFinishActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bottom_tip, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        createTabs()
        setListeners()
        // Waits for the first layout so the dialog's design_bottom_sheet container exists; the
        // listener removes itself so this runs once.
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val d: BottomSheetDialog = dialog as BottomSheetDialog
                val bottomSheet = d.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomSheet!!)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                // Any move to the collapsed state is pushed back to expanded, so the sheet never
                // rests half open.
                behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                            behavior.state = BottomSheetBehavior.STATE_EXPANDED
                        }
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {

                    }
                })
            }
        })
        fillAmountTexts(view)
    }

    /**
     * Fills the labels 250 ms later on the current thread's looper; the time and tip previews come
     * from AmountParser.
     */
    private fun fillAmountTexts(view: View) {
        Handler().postDelayed({
            try {
                // getView()!! throws if the view is gone by the time this runs; the catch below
                // records that case instead of crashing.
                if (getView()!!.findViewById<TextView>(R.id.fr_bottom_tip_mode_amount) != null) {
                    getView()!!.findViewById<TextView>(R.id.fr_bottom_tip_title_amount).text =
                        "Cobrando ${AmountParser.formatToCurrency(mAmount)}"
                    getView()!!.findViewById<TextView>(R.id.fr_bottom_ten_amount).text =
                        AmountParser.calculateTip(mAmount, 10)
                    getView()!!.findViewById<TextView>(R.id.fr_bottom_tip_fifteen_amount).text =
                        AmountParser.calculateTip(mAmount, 15)
                    getView()!!.findViewById<TextView>(R.id.fr_bottom_tip_twenty_amount).text =
                        AmountParser.calculateTip(mAmount, 20)
                    // Points the keyboard at the custom amount label; its writes trigger
                    // changeListener.
                    getView()!!.findViewById<WidgetKeyboard>(R.id.fr_bottom_tip_keyboard)
                        .setLblToWrite(
                            getView()!!.findViewById<TextView>(R.id.fr_bottom_tip_mode_amount)
                        )
                } else {
                    // Records the path, then writes through the view passed in when the sheet
                    // opened.
                    SolviVik.addToStackTrace("tipSelection: viewsWasNull")
                    view.findViewById<TextView>(R.id.fr_bottom_tip_mode_amount).text =
                        "Cobrando ${AmountParser.formatToCurrency(mAmount)}"
                    view.findViewById<TextView>(R.id.fr_bottom_ten_amount).text =
                        AmountParser.calculateTip(mAmount, 10)
                    view.findViewById<TextView>(R.id.fr_bottom_tip_fifteen_amount).text =
                        AmountParser.calculateTip(mAmount, 15)
                    view.findViewById<TextView>(R.id.fr_bottom_tip_twenty_amount).text =
                        AmountParser.calculateTip(mAmount, 20)
                }
            } catch (ex: NullPointerException) {
                // Records the failure in the SDK trace and logs the exception.
                SolviVik.addToStackTrace("viewsWasNull: DataBinding && findViewById")
                Logger.logError(ex)
            }
        }, 250)
    }

    /**
     * Builds two tabs whose custom views show "$" and "%" in 30 sp text.
     */
    private fun createTabs(){
        val tabOne = requireView().findViewById<TabLayout>(R.id.fr_bottom_tip_custom_tabs).newTab()
        val tabTwo = requireView().findViewById<TabLayout>(R.id.fr_bottom_tip_custom_tabs).newTab()
        val oneView = LayoutInflater.from(requireContext()).inflate(R.layout.custom_tip_tab, null) as TextView
        val twoView = LayoutInflater.from(requireContext()).inflate(R.layout.custom_tip_tab, null) as TextView
        oneView.text = "$"
        oneView.textSize = 30F
        twoView.text = "%"
        twoView.textSize = 30F
        tabOne.customView = oneView
        tabTwo.customView = twoView
        // The order fixes the positions, "%" at 0 and "$" at 1, which the tab listener relies on.
        requireView().findViewById<TabLayout>(R.id.fr_bottom_tip_custom_tabs).addTab(tabTwo)
        requireView().findViewById<TabLayout>(R.id.fr_bottom_tip_custom_tabs).addTab(tabOne)
    }

    private fun setListeners(){
        requireView().findViewById<ConstraintLayout>(R.id.fr_bottom_tip_five).setSafeOnClickListener {
            // Sends a 10 percent tip in MXN, clears the activity's tip flag and closes. The cast
            // fails if the host is not MainChargeActivity.
            SolviVik.setTip(Tip(Amount(10.0, Amount.Currency.MXN), TipType.PERCENTAGE), requireActivity())
            (requireActivity() as MainChargeActivity).isShowingTip(false)
            dismiss()
        }

        requireView().findViewById<ConstraintLayout>(R.id.fr_bottom_tip_ten).setSafeOnClickListener {
            // Same flow as above with a 15 percent tip.
            SolviVik.setTip(Tip(Amount(15.0, Amount.Currency.MXN), TipType.PERCENTAGE), requireActivity())
            (requireActivity() as MainChargeActivity).isShowingTip(false)
            dismiss()
        }

        requireView().findViewById<ConstraintLayout>(R.id.fr_bottom_tip_fifteen).setSafeOnClickListener {
            // Same flow as above with a 20 percent tip.
            SolviVik.setTip(Tip(Amount(20.0, Amount.Currency.MXN), TipType.PERCENTAGE), requireActivity())
            (requireActivity() as MainChargeActivity).isShowingTip(false)
            dismiss()
        }

        requireView().findViewById<ConstraintLayout>(R.id.fr_bottom_tip_other).setSafeOnClickListener {
            // Swaps the preset options panel for the custom entry panel; nothing is sent yet.
            requireView().findViewById<ConstraintLayout>(R.id.fr_bottom_tip_options).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.fr_bottom_tip_other_details).visibility = View.VISIBLE
        }

        requireView().findViewById<ConstraintLayout>(R.id.fr_bottom_tip_none).setSafeOnClickListener {
            // Records an explicit zero tip, so closing through this button still calls setTip.
            SolviVik.setTip(Tip(Amount(0.0, Amount.Currency.MXN), TipType.PERCENTAGE), requireActivity())
            (requireActivity() as MainChargeActivity).isShowingTip(false)
            dismiss()
        }

        requireView().findViewById<ImageView>(R.id.fr_bottom_tip_back).setSafeOnClickListener {
            // In the closable variant, leaving the tip step ends the activity with result code 1
            // for the caller to read.
            if (mustFinishActivity) {
                requireActivity().setResult(1)
                requireActivity().finish()
            }else{
                (requireActivity() as MainChargeActivity).isShowingTip(false)
                dismiss()
            }
        }

        requireView().findViewById<ImageButton>(R.id.fr_bottom_tip_custom_back).setSafeOnClickListener {
            // Returns to the presets and leaves any typed custom value in the label.
            requireView().findViewById<ConstraintLayout>(R.id.fr_bottom_tip_options).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.fr_bottom_tip_other_details).visibility = View.GONE
        }

        requireView().findViewById<TextView>(R.id.fr_bottom_tip_other_accept).setSafeOnClickListener {
            // Strips "$", commas and "%" but keeps the dot, so "$1,234.56" becomes "1234.56" and
            // "15%" becomes "15".
            val getCash = requireView().findViewById<TextView>(R.id.fr_bottom_tip_mode_amount).text.toString()
                .replace("[$,]".toRegex(), "")
                .replace("%", "")
            // An empty or zero value does nothing, and the sheet stays open.
            if (getCash.isNotEmpty() && getCash.toDouble() > 0) {
                // The TipType comes from the selected tab, so the same number is read as cash or
                // as a percent.
                SolviVik.setTip(Tip(Amount(getCash.toDouble(), Amount.Currency.MXN), mCustomType), requireActivity())
                dismiss()
            }
        }

        requireView().findViewById<TabLayout>(R.id.fr_bottom_tip_custom_tabs).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Clearing the label fires the watcher, which leaves empty text unchanged, before
                // the mode switches.
                requireView().findViewById<TextView>(R.id.fr_bottom_tip_mode_amount).text = ""
                // Position 0 ("%") selects percent; any other position, or a null tab, selects
                // cash.
                if (tab != null && tab.position == 0) {
                    requireView().findViewById<TextView>(R.id.fr_bottom_tip_mode_amount).hint = "0%"
                    mCustomType = TipType.PERCENTAGE
                } else {
                    requireView().findViewById<TextView>(R.id.fr_bottom_tip_mode_amount).hint = "$0.00"
                    mCustomType = TipType.CASH
                }
            }
        })

        // Attached last, after the tabs and listeners exist, so the watcher starts working only
        // when the view is fully wired.
        requireView().findViewById<TextView>(R.id.fr_bottom_tip_mode_amount).addTextChangedListener(
            changeListener
        )
    }

    /**
     * The total is held in this field, read by fillAmountTexts and the cash cap, and kept in the
     * arguments too, so a recreated sheet reads it back in onCreate.
     */
    private fun setAmount(totalAmount: Double) {
        mAmount = totalAmount
        // Reuses the existing bundle when there is one, so the amount and the finish flag are kept
        // together.
        arguments = (arguments ?: Bundle()).apply { putDouble("amount", totalAmount) }
    }

    private fun setFinishOption() {
        // Also stored in the arguments so a recreated sheet keeps the finish behaviour.
        mustFinishActivity = true
        arguments = (arguments ?: Bundle()).apply { putBoolean("mustFinishActivity", true) }
    }

    companion object{
        /**
         * The back arrow on this variant only closes the sheet.
         */
        fun newInstance(totalAmount: Double): TipBottomDialogFragment {
            val fragment = TipBottomDialogFragment()
            fragment.setAmount(totalAmount)
            return fragment
        }

        /**
         * The back arrow on this variant finishes the host activity.
         */
        fun newClosableInstance(totalAmount: Double): TipBottomDialogFragment {
            val fragment = TipBottomDialogFragment()
            fragment.setAmount(totalAmount)
            fragment.setFinishOption()
            return fragment
        }
    }

}
