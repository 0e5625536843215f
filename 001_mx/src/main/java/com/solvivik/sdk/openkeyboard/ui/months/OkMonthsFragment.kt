/*
 * Shows payment-month options in a bottom-sheet dialog, as a two-column grid while collapsed and a
 * single-column list while expanded, cross-fading between them as the sheet is dragged. The
 * starting list comes from newInstance, is sent to the activity-scoped SharedViewModel for
 * filtering, and the first filtered list it posts builds both lists and, for up to four entries,
 * the peek height. A one-shot layout listener then attaches the sheet callback that swaps the
 * toggle label and turns the arrow. A tapped entry closes the sheet and reports its id to the
 * shared view model.
 */
package com.solvivik.sdk.openkeyboard.ui.months

import android.app.Dialog
import android.content.Context
import android.graphics.Matrix
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solvivik.sdk.openkeyboard.R
import com.solvivik.sdk.openkeyboard.models.PaymentMonth
import com.solvivik.sdk.openkeyboard.ui.SharedViewModel
import kotlin.math.roundToInt
import sr.pago.sdk.fragments.months.OkGridItemDecoration
import sr.pago.sdk.fragments.months.OkMonthsAdapter

class OkMonthsFragment : BottomSheetDialogFragment(), OkRecyclerViewClickListener {

    private val TAG = "MonthsFragment"

    private var mParentView: View? = null
    /**
     * Read by the span lookup and both adapters, so it must be set before either list is built.
     */
    private var mPaymentMonths : ArrayList<PaymentMonth>? = null

    private lateinit var sharedViewModel: SharedViewModel

    companion object {
        /**
         * Goes through setMonths so the list is stored in the arguments as well as the field.
         */
        fun newInstance(paymentTypes: ArrayList<PaymentMonth>): OkMonthsFragment {
            val fragment = OkMonthsFragment()
            fragment.setMonths(paymentTypes)
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
        // Reads back the list stored by setMonths; it is null if the fragment was created without
        // arguments.
        mPaymentMonths = arguments?.getSerializable("months") as ArrayList<PaymentMonth>?

        activity?.let {
            // The view model is scoped to the host activity; with no activity the elvis branch
            // throws instead.
            sharedViewModel = ViewModelProviders.of(it)
                    .get(SharedViewModel::class.java)
        } ?: throw Exception("Invalid Activity")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The sheet can be dismissed by tapping outside it or pressing back.
        isCancelable = true
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bottom_msi, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mParentView = view

        // The dialog's sheet container is looked up only after the first layout pass.
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed right away so the sheet callback is attached only once.
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val bottomSheetDialog  = dialog as BottomSheetDialog

                val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                val behavior = BottomSheetBehavior.from<View>(bottomSheet!!)
                requireView().findViewById<View>(R.id.blank).visibility= View.VISIBLE
                behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        when (newState) {
                            BottomSheetBehavior.STATE_EXPANDED -> {
                                requireView().findViewById<TextView>(R.id.txt_details).text = "Cerrar detalles"
                            }
                            BottomSheetBehavior.STATE_COLLAPSED -> {
                                requireView().findViewById<TextView>(R.id.txt_details).text = "Ver detalles"
                            }
                        }
                    }

                    // The offset runs from 0 when collapsed to 1 when expanded and drives both the
                    // fade and the arrow turn.
                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                        updateViews(slideOffset)
                        updateImageview(slideOffset)
                    }
                })

            }
        })

        val liveFilteredMSI = MutableLiveData<ArrayList<PaymentMonth>>()
        // The observer runs when filterAvailableMSI posts a list, and that list replaces the
        // unfiltered one.
        liveFilteredMSI.observe(this, Observer {
            mPaymentMonths = it
            setCollapsedMonths()
            setExpandedMonths()


            val bottomSheetDialog = dialog as BottomSheetDialog
            val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            val behavior = BottomSheetBehavior.from<View>(bottomSheet!!)


            // Only short lists get a peek height sized to their rows
            if (mPaymentMonths!!.size <= 4 && mPaymentMonths!!.isNotEmpty()) {

                // Maps the entry count to a row count: 1 and 2 stay as they are, 3 becomes 2 and 4
                // becomes 3.
                val observeSize = when(mPaymentMonths?.size) {
                    3 -> 2
                    4-> 3
                    else -> mPaymentMonths?.size
                }

                val displaymetrics = DisplayMetrics()
                requireActivity().windowManager.defaultDisplay.getMetrics(displaymetrics)


                // Row height is bucketed by screen height in pixels. For example, a
                // 1280-pixel-tall screen gives 160.
                val dpi = when {
                    displaymetrics.heightPixels <= 800 -> {
                        130
                    }
                    displaymetrics.heightPixels <= 1600 -> {
                        160
                    }
                    else -> {
                        200
                    }
                }

                // For example, 3 entries on a 1280-pixel screen give 160 * 2 plus the fragment
                // view's measured height.
                behavior.peekHeight = (dpi * observeSize!!) + view.measuredHeight

                val paddingInDp = 16
                val context: Context = requireContext()
                dpToPx(paddingInDp.toFloat(), context)
            }

            // Stops observing after the first list, so any later post is ignored.
            liveFilteredMSI.removeObservers(this)

        })
        // Must run after the observer is registered so the filtered result is received.
        sharedViewModel.filterAvailableMSI(requireContext(), mPaymentMonths, liveFilteredMSI)
    }

    /**
     * Turns the arrow from 0 to 180 degrees around the centre of its drawable. For example, an
     * offset of 0.5 gives 90 degrees.
     */
    internal fun updateImageview(progress: Float) {

        val matrix = Matrix()
        val imageView = requireView().findViewById<ImageView>(R.id.img_arrow_toggle)
        // The image matrix only takes effect with the MATRIX scale type.
        imageView.scaleType = ImageView.ScaleType.MATRIX
        matrix.postRotate(progress * 180 / 1, requireView().findViewById<ImageView>(R.id.img_arrow_toggle).drawable.bounds.width() / 2f, requireView().findViewById<ImageView>(R.id.img_arrow_toggle).drawable.bounds.height() / 2f)
        requireView().findViewById<ImageView>(R.id.img_arrow_toggle).imageMatrix = matrix
    }

    /**
     * Scales by screen density. For example, 16 dp at density 2.0 rounds to 32 px.
     */
    fun dpToPx(dp: Float, context: Context): Int {
        return (dp * context.resources.displayMetrics.density).roundToInt()
    }

    /**
     * Splits the offset at 0.5. Above it, the expanded list fades in with alpha 2 * offset - 1, so
     * 0.75 gives 0.5. Below it, the collapsed list fades in with alpha 1 - 2 * offset, so 0.25
     * gives 0.5. At exactly 0.5 the first branch wins and both lists sit at alpha 0. Offsets
     * outside 0 to 1 change nothing.
     */
    internal fun updateViews(offset: Float) {
        if (0.5f <= offset && offset <= 1f) {
            val hideView = requireView().findViewById<RecyclerView>(R.id.rv_collapsed)
            hideView.visibility = View.INVISIBLE
            hideView.alpha = 0f
            val showView = requireView().findViewById<RecyclerView>(R.id.rv_expanded)
            if (showView.visibility != View.VISIBLE)
                showView.visibility = View.VISIBLE
            showView.alpha = offset * 2 - 1
        } else if (0f <= offset && offset <= 0.5f) {
            val hideView = requireView().findViewById<RecyclerView>(R.id.rv_expanded)
            hideView.visibility = View.INVISIBLE
            hideView.alpha = 0f
            val showView = requireView().findViewById<RecyclerView>(R.id.rv_collapsed)
            if (showView.visibility != View.VISIBLE)
                showView.visibility = View.VISIBLE
            showView.alpha = 1 - offset * 2
        }
    }

    /**
     * Entries whose months value is 0 or 1 span both grid columns, and all others take one column.
     */
    private fun setCollapsedMonths() {
        val mLayoutManager = GridLayoutManager(activity, 2)
        mLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (mPaymentMonths!![position].months == 1 || mPaymentMonths!![position].months == 0) 2 else 1

            }
        }
        requireView().findViewById<RecyclerView>(R.id.rv_collapsed).layoutManager = mLayoutManager
        // Each call adds another decoration, and the one-shot observer keeps this to a single
        // call.
        requireView().findViewById<RecyclerView>(R.id.rv_collapsed).addItemDecoration(OkGridItemDecoration(10, 2))
        // The last argument is true here and false for the expanded list.
        requireView().findViewById<RecyclerView>(R.id.rv_collapsed).adapter = OkMonthsAdapter(mPaymentMonths, context, this, true)
    }

    private fun setExpandedMonths() {
        requireView().findViewById<RecyclerView>(R.id.rv_expanded).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_expanded).adapter = OkMonthsAdapter(mPaymentMonths, context, this, false)
    }

    /**
     * Closes the sheet first, then publishes the tapped id as a string.
     */
    override fun onClick(id: Int) {
        dismiss()
        sharedViewModel.setSelectedMonths("$id")
    }

    /**
     * Holds the unfiltered list until the filtered one replaces it. The arguments keep it too, so
     * a recreated sheet reads it back in onCreate.
     */
    private fun setMonths(paymentTypes: ArrayList<PaymentMonth>) {
        mPaymentMonths = paymentTypes
        arguments = Bundle().apply { putSerializable("months", paymentTypes) }
    }
}
