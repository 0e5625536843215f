/*
 * Shows a non-cancelable bottom sheet where the user picks an installment month count for a
 * payment or cancels the payment. onViewCreated wires the sheet behavior, asks MonthsViewModel to
 * filter the months, and starts a 90-second timeout. The filtered list fills two RecyclerViews, a
 * two-column grid shown while the sheet is collapsed and a single column shown while it is
 * expanded, and they cross-fade as the sheet slides. The isExpanded flag, set by the sheet
 * callback, decides whether a tap goes straight to SolviVikTP.selectMonths or first asks for
 * confirmation. A confirmed cancel or the timeout ends in SolviVikTP.cancelPayment and closes the
 * sheet.
 */
package sr.pago.sdk.fragments.payment

import android.app.Dialog
import android.content.res.Resources
import android.graphics.Matrix
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import kotlin.math.roundToInt

import sr.pago.sdk.R
import sr.pago.sdk.SolviVikTP
import sr.pago.sdk.fragments.months.GridItemDecoration
import sr.pago.sdk.fragments.months.MonthsAdapter
import sr.pago.sdk.insights.NewRelicReport
import sr.pago.sdk.`object`.PaymentMonth
import sr.pago.sdk.utils.RecyclerViewClickListener
import sr.pago.sdk.viewmodel.payment.MonthsViewModel

/**
 * Both adapters receive this fragment as their RecyclerViewClickListener, so taps in either list
 * arrive at onClick and onCancelClick below.
 */
class MonthsFragment : BottomSheetDialogFragment, RecyclerViewClickListener {

    // Make sure to pass the Payment Types required
    constructor() : super()

    companion object {
        // Milliseconds, because postDelayed takes a delay in ms: 90000.0 becomes 90000L, which is
        // 90 seconds.
        private const val TIMEOUT_DELAY:Double = 90000.0

        // The months are kept in a field and in the fragment arguments, so a fragment recreated
        // through the no-arg constructor reads them back in onCreate.
        fun newInstance(paymentTypes: ArrayList<PaymentMonth>): MonthsFragment {
            val fragment = MonthsFragment()
            fragment.setMonths(paymentTypes)
            return fragment
        }
    }

    /**
     * Starts as the list passed in and is replaced by the filtered list in the observer. The span
     * lookup and both adapters read this field.
     */
    private var mPaymentMonths: ArrayList<PaymentMonth> = ArrayList()
    private var mParentView: View? = null

    /**
     * Changes only when the sheet settles fully collapsed or fully expanded, so a tap made
     * mid-drag uses the last settled state.
     */
    private var isExpanded = false

    /**
     * Assigned in onViewCreated before setupObserver runs, which uses it.
     */
    private lateinit var mMonthsViewModel: MonthsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs before onCreateDialog, so the theme passed to BottomSheetDialog there is
        // already this custom style.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
        // If no arguments were set, the field keeps its current value instead of being replaced
        // with null.
        mPaymentMonths = arguments?.getSerializable("months") as ArrayList<PaymentMonth>? ?: mPaymentMonths
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back presses and outside taps do not close the sheet, so only a selection, a cancel or
        // the timeout dismisses it.
        this.isCancelable = false
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bottom_msi, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mParentView = view
        mMonthsViewModel = ViewModelProvider(this).get(MonthsViewModel::class.java)

        // setupBehavior and setupObserver both look up the dialog's design_bottom_sheet container,
        // so both rely on the dialog already existing at this point.
        setupBehavior()
        setupObserver()
        setupTimer()
    }

    // Timer Handler - Timer Runnable
    private val timerHandler = Handler(Looper.getMainLooper())

    /**
     * Runs on the main looper, so it may touch views and the FragmentManager directly. It needs an
     * attached fragment for requireContext.
     */
    private val timerRunnable = Runnable {
        this.cancelPayment()
        Toast.makeText(requireContext(), R.string.months_cancelled_transaction, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        // Unposting the runnable stops it from firing after destruction, where requireContext
        // would throw.
        timerHandler.removeCallbacks(timerRunnable)
        super.onDestroy()
    }

    private fun setupTimer() {
        // This is posted once and is not reset when the user interacts, so the deadline counts
        // from view creation.
        timerHandler.postDelayed(timerRunnable, TIMEOUT_DELAY.toLong())
    }

    private fun setupObserver() {

        // A local LiveData serves as a one-shot callback: filterAvailableMSI delivers the filtered
        // list into it, and the observer below builds the lists.
        val mFilteringAvailableMonthsObserver = MutableLiveData<ArrayList<PaymentMonth>>()
        // Observing with viewLifecycleOwner keeps updates from reaching a destroyed view.
        mFilteringAvailableMonthsObserver.observe(viewLifecycleOwner) { data ->

            mPaymentMonths = data

            setCollapsedMonths()
            setExpandedMonths()

            val dialogBS = dialog as BottomSheetDialog
            val sheet = dialogBS.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            val behaviour = BottomSheetBehavior.from(sheet!!)

            if(mPaymentMonths.isNotEmpty()) {
                // Integer division, one row per two items. For example, 5 months give 2 rows.
                val noOfRows = mPaymentMonths.size / 2
                val metrics = DisplayMetrics()
                requireActivity().windowManager.defaultDisplay.getMetrics(metrics)
                // Row height depends on the physical screen height in pixels. On screens taller
                // than 1600 px the blank spacer is also set to 220 dp.
                val singleRowHeight = when {
                    metrics.heightPixels <= 800 -> {
                        getDpInPixels(40.0f)
                    }
                    metrics.heightPixels <= 1600 -> {
                        getDpInPixels(45.0f)
                    }
                    else -> {
                        requireView().findViewById<View>(R.id.blank).layoutParams.apply {
                            height = getDpInPixels(220.0f)
                        }
                        getDpInPixels(50.0f)
                    }
                }
                // For example, a 1500 px tall screen with density 2 and 4 months gives 2 × 90 px,
                // plus the root view's measured height, plus 32 px. The 16 dp fallback is used
                // only when view is null.
                behaviour.peekHeight = singleRowHeight * noOfRows + (view?.measuredHeight ?: getDpInPixels(16.0f)) + getDpInPixels(16.0f)
            }

            mFilteringAvailableMonthsObserver.removeObservers(this)

        }

        // Passes the months currently held. Whatever the view model posts to the LiveData is
        // handled by the observer above.
        mMonthsViewModel.filterAvailableMSI(requireContext(), mPaymentMonths, mFilteringAvailableMonthsObserver)

    }

    private fun setupBehavior(){
        val parentLayout = view
        parentLayout?.let {
            val vto = parentLayout.viewTreeObserver
            // Waits for a layout pass so the dialog's sheet container exists. The listener removes
            // itself on its first run with a dialog, so the setup happens once.
            vto?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {

                    // When the dialog is still null, the listener stays registered and tries again
                    // on the next layout pass.
                    if (dialog != null) {
                        view?.let {
                            val vto : ViewTreeObserver = it.viewTreeObserver
                            vto.removeOnGlobalLayoutListener(this)
                        }

                        val dialogBS = dialog as BottomSheetDialog
                        val sheet = dialogBS.findViewById<FrameLayout>(R.id.design_bottom_sheet)

                        val behavior = BottomSheetBehavior.from(sheet!!)

                        // Only the settled COLLAPSED and EXPANDED states swap the texts and the
                        // spacer. Dragging and settling leave them unchanged.
                        behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {

                                override fun onStateChanged(bottomSheet: View, newState: Int) {
                                    when (newState) {
                                        BottomSheetBehavior.STATE_COLLAPSED -> {
                                            requireView().findViewById<View>(R.id.blank).visibility = View.VISIBLE
                                            requireView().findViewById<TextView>(R.id.txt_details).setText(R.string.fr_msi_details)
                                            requireView().findViewById<TextView>(R.id.txt_tittle).setText(R.string.fr_msi_title)
                                            isExpanded = false
                                        }
                                        BottomSheetBehavior.STATE_EXPANDED -> {
                                            requireView().findViewById<View>(R.id.blank).visibility = View.INVISIBLE
                                            requireView().findViewById<TextView>(R.id.txt_details).setText(R.string.fr_msi_close_details)
                                            requireView().findViewById<TextView>(R.id.txt_tittle).setText(R.string.fr_msi_select_option)
                                            isExpanded = true
                                        }
                                    }
                                }

                                // slideOffset runs from 0 when collapsed to 1 when expanded and
                                // goes negative toward hidden. Negative values match neither
                                // branch of updateViews.
                                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                                    updateViews(slideOffset)
                                    updateImageView(slideOffset)
                                }
                            })

                        behavior.state = BottomSheetBehavior.STATE_EXPANDED

                        // Expand first, then collapse shortly after so the sheet settles at its peek height
                        view?.invalidate()
                        // Handler() with no arguments uses the current thread's looper, which is
                        // the main thread here because this runs inside a layout callback.
                        Handler().postDelayed({
                            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
                            view?.invalidate()
                        }, 200)

                    }
                }
            })
        }
    }

    /**
     * Rotates the arrow about its drawable's center by progress × 180 degrees. For example, 0.5
     * gives 90° and 1.0 gives a full flip. The MATRIX scale type is what makes imageMatrix take
     * effect.
     */
    fun updateImageView(progress: Float) {
        val matrix = Matrix()
        requireView().findViewById<ImageView>(R.id.img_arrow_toggle).scaleType = ImageView.ScaleType.MATRIX
        matrix.postRotate((progress * 180 / 1).toFloat(), requireView().findViewById<ImageView>(R.id.img_arrow_toggle).drawable.bounds.width() / 2f, requireView().findViewById<ImageView>(R.id.img_arrow_toggle).drawable.bounds.height() / 2f)
        requireView().findViewById<ImageView>(R.id.img_arrow_toggle).imageMatrix = matrix
    }

    /**
     * Converts dp to px with the display density and rounds to the nearest pixel. For example, 16
     * dp at density 2.0 gives 32 px.
     */
    private fun getDpInPixels(dp: Float) : Int {
        val r: Resources =  requireContext().resources
        val dpAsPixels = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            r.displayMetrics
        )
        return dpAsPixels.roundToInt()
    }

    /**
     * Cross-fades the two lists around the midpoint. At 0.75 the expanded list has alpha 0.5. At
     * 0.25 the collapsed list has alpha 1 − 0.5 = 0.5. At exactly 0.5 the first branch wins, so
     * both lists have alpha 0.
     */
    fun updateViews(progress: Float) {
        if (progress >= 0.5 && progress <= 1.0) {
            requireView().findViewById<RecyclerView>(R.id.rv_collapsed).visibility = View.INVISIBLE
            requireView().findViewById<RecyclerView>(R.id.rv_collapsed).alpha = 0.0f
            if (requireView().findViewById<RecyclerView>(R.id.rv_expanded).visibility != View.VISIBLE) {
                requireView().findViewById<RecyclerView>(R.id.rv_expanded).visibility = View.VISIBLE
            }
            requireView().findViewById<RecyclerView>(R.id.rv_expanded).alpha = (progress - 0.5f) / (1.0f - 0.5f)
        } else if (progress >= 0.0 && progress <= 0.5) {
            requireView().findViewById<RecyclerView>(R.id.rv_expanded).visibility = View.INVISIBLE
            requireView().findViewById<RecyclerView>(R.id.rv_expanded).alpha = 0.0f
            if (requireView().findViewById<RecyclerView>(R.id.rv_collapsed).visibility != View.VISIBLE) {
                requireView().findViewById<RecyclerView>(R.id.rv_collapsed).visibility = View.VISIBLE
            }
            requireView().findViewById<RecyclerView>(R.id.rv_collapsed).alpha = 1 - (progress / (0.5f + 0.0f))
        }
    }

    private fun setCollapsedMonths() {
        // Two spans per row, and each item takes one or both spans.
        val manager = GridLayoutManager(activity, 2)

        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val months = mPaymentMonths[position].months
                // Counts from -10 to 1 inclusive, such as 0 or 1, fill a whole row. Counts like 3
                // or 6 take half a row, so they pair up side by side.
                return if (months in -10..1) {
                    2
                } else {
                    1
                }
            }
        }

        requireView().findViewById<RecyclerView>(R.id.rv_collapsed).layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.rv_collapsed)
            .addItemDecoration(GridItemDecoration(10, 2))
        // The adapter holds the same list instance as mPaymentMonths. It gets true here and false
        // in setExpandedMonths.
        requireView().findViewById<RecyclerView>(R.id.rv_collapsed).adapter = MonthsAdapter(mPaymentMonths, context, this, true)
    }

    private fun setExpandedMonths() {
        requireView().findViewById<RecyclerView>(R.id.rv_expanded).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_expanded).adapter =
            MonthsAdapter(mPaymentMonths, context, this, false)
    }

    /**
     * In the collapsed state a tap selects at once. In the expanded state a dialog confirms first.
     * On "Sí" both the sheet and the dialog close, and then the months go to SolviVikTP.
     */
    override fun onClick(months: Int) {
        if(isExpanded) {
            try {
                val builder: AlertDialog.Builder =
                    AlertDialog.Builder(requireContext())
                builder.setTitle(R.string.app_name)
                // 0 and 1 both mean a single payment. Any other count is put into the text, for
                // example "6 meses sin intereses".
                if (months == 0 || months == 1) {
                    builder.setMessage("¿Deseas realizar el cargo a un solo pago?")
                } else {
                    builder.setMessage("¿Deseas realizar el cargo a $months meses sin intereses?")
                }
                builder.setPositiveButton("Sí") { dialog, _ ->
                    dismiss()
                    dialog.dismiss()
                    SolviVikTP.getInstance().selectMonths(months)
                }
                builder.setNegativeButton("No") { _, _ -> }
                builder.create()
                builder.show()
            } catch (ex : Exception) {
                // If the dialog cannot be built or shown, the tap is logged and the months are
                // selected without confirmation.
                NewRelicReport.addToStackTrace("errorShowingMSIConfirmDialog")
                dismiss()
                SolviVikTP.getInstance().selectMonths(months)
            }
        } else {
            dismiss()
            SolviVikTP.getInstance().selectMonths(months)
        }
    }

    /**
     * Asks before cancelling. Only "yes" reaches cancelPayment, and "no" leaves the sheet and the
     * timer running.
     */
    override fun onCancelClick() {
        try {
            val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext())
            builder.setTitle(R.string.app_name)
            builder.setMessage(R.string.months_cancel_transaction)
            builder.setPositiveButton(R.string.sr_pago_yes) { _, _ ->
                cancelPayment()
            }
            builder.setNegativeButton(R.string.sr_pago_no) { _, _ -> }
            builder.create()
            builder.show()
        } catch (ex : Exception) {
            NewRelicReport.addToStackTrace("cantCancelMonthsSelectionError")
            dismiss()
        }
    }

    /**
     * Shared by the timeout and the confirmed cancel. It logs the cancel, cancels the payment,
     * then closes the sheet, even when the timeout fires after the app went to the background and
     * its state was saved.
     */
    private fun cancelPayment() {
        NewRelicReport.addToStackTrace("paymentCancelledAtMSISelection")
        SolviVikTP.getInstance().cancelPayment()
        dismissAllowingStateLoss()
    }

    private fun setMonths(paymentTypes: ArrayList<PaymentMonth>) {
        mPaymentMonths = paymentTypes
        // The key "months" must match the one read in onCreate, or a recreated fragment would
        // start with an empty list.
        arguments = Bundle().apply { putSerializable("months", paymentTypes) }
    }
}
