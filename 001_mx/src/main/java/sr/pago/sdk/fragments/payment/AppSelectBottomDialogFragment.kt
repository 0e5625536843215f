/*
 * Shows a bottom sheet that the user cannot cancel, listing payment application names for the
 * amount being charged, and reports through AppSelectorListener which one the user taps or that
 * they cancelled. newInstance fills the fields and the arguments before the sheet is shown, and
 * onCreate reads the arguments back. onViewCreated forces the sheet open, then schedules the
 * amount title and the list to be filled 250 ms later. A list tap or the close button calls the
 * listener once and dismisses the sheet.
 */
package sr.pago.sdk.fragments.payment

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solvivik.sdkentities.utils.AmountParser

import sr.pago.sdk.R
import sr.pago.sdk.core.extensions.adjustExpandedState
import sr.pago.sdk.insights.NewRelicReport
import sr.pago.sdk.utils.Logger

class AppSelectBottomDialogFragment : BottomSheetDialogFragment() {

    /**
     * These fields are set only through newInstance, which also stores the amount and applications
     * in the arguments for onCreate to read back when the sheet is recreated; a fragment built any
     * other way throws on first use of applications. The listener cannot go into the arguments and
     * no caller keeps it elsewhere, so a recreated sheet has none and its choice reaches no one.
     */
    private lateinit var applications : List<String>
    private var mAmount : Double = 0.0

    private var listener: AppSelectorListener? = null

    /**
     * Callbacks fire just before the sheet dismisses itself. onApplicationSelected receives the
     * list position, not the application name.
     */
    interface AppSelectorListener {
        fun onApplicationSelected(application: Int)
        fun onCancelled()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back presses and outside touches no longer dismiss the sheet, so the close button and a
        // list tap are the only ways out, and each of them notifies the listener.
        isCancelable = false
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onCreateDialog, which passes this theme into the BottomSheetDialog it
        // builds.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
        // getDouble yields 0.0 when the key is absent. With no arguments at all, the amount set by
        // newInstance is kept.
        mAmount = arguments?.getDouble("amount") ?: mAmount
        // Assigns only when the list is present, so a missing key leaves applications as
        // newInstance set it.
        arguments?.getStringArrayList("applications")?.let { applications = it }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bottom_app_select, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adjustExpandedState()
        // Forces the bottom sheet view's state to be expanded
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed on the first callback so that expansion and the sheet callback are set
                // up once, not on every later layout pass.
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val dialog = dialog as? BottomSheetDialog
                val bottomSheet =
                    dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(
                    bottomSheet!!
                )
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
                    // Snaps the sheet back open whenever it settles collapsed, so it never rests
                    // half visible. Other states pass through unchanged.
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        if (newState == BottomSheetBehavior.STATE_COLLAPSED)
                            behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                })
            }
        })

        fillAmountTexts()
        setAppList()
        setCloseButton()
    }

    private fun setCloseButton() {
        //Set cancel button
        view!!.findViewById<ImageView>(R.id.fr_bottom_appsel_cancel).setOnClickListener {
            listener?.onCancelled()
            dialog?.dismiss()
        }
    }

    private fun fillAmountTexts() {
        // Runs 250 ms after view creation on this thread's looper. If the view is gone by then,
        // view!! throws, and the NullPointerException is reported and logged instead of crashing.
        Handler().postDelayed({
            try{
                //Set amount text
                view!!.findViewById<TextView>(R.id.fr_bottom_appsel_title_amount).text = "Cobrando ${
                    AmountParser.formatToCurrency(mAmount)
                }"
            } catch (e : java.lang.NullPointerException){
                NewRelicReport.addToStackTrace("viewsWasNull: DataBinding && findViewById")
                Logger.logError(e)
            }
        },250)
    }

    private fun setAppList(){
        Handler().postDelayed({
            try{
                // Each string becomes one row styled by item_appsel, in the order given to
                // newInstance.
                val adapter = ArrayAdapter(requireContext(), R.layout.item_appsel, applications)
                view!!.findViewById<ListView>(R.id.appsel_listview).adapter = adapter
                view!!.findViewById<ListView>(R.id.appsel_listview).setOnItemClickListener { av, _, i, _ ->
                    val item = av.getItemAtPosition(i) as String
                    Log.e("AppSel", "onAppSelected -> $item -> position $i")
                    listener?.onApplicationSelected(i)
                    dialog?.dismiss()
                }
                //Set amount text
                view!!.findViewById<TextView>(R.id.fr_bottom_appsel_title_amount).text = "Cobrando ${
                    AmountParser.formatToCurrency(mAmount)
                }"
            }catch (e : NullPointerException){
                NewRelicReport.addToStackTrace("viewsWasNull: DataBinding && findViewById")
                Logger.logError(e)
            }

        },250)
    }


    /**
     * Called only from newInstance, which also writes the same amount into the arguments.
     */
    private fun setAmount(totalAmount: Double) {
        this.mAmount = totalAmount
    }

    private fun setApplications(applications: List<String>) {
        this.applications = applications
    }

    private fun setListener(listener: AppSelectorListener) {
        this.listener = listener
    }

    companion object {
        @JvmStatic
        fun newInstance(totalAmount: Double, applications : List<String>, listener: AppSelectorListener): AppSelectBottomDialogFragment {
            val fragment = AppSelectBottomDialogFragment()
            fragment.setAmount(totalAmount)
            fragment.setApplications(applications)
            fragment.setListener(listener)
            // The list is copied into an ArrayList because putStringArrayList takes that type.
            // These arguments, unlike the listener, are what onCreate reads back.
            fragment.arguments = Bundle().apply { putDouble("amount", totalAmount); putStringArrayList("applications", ArrayList(applications)) }
            return fragment
        }
    }


}
