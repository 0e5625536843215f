package sr.pago.sdk.core.extensions

import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Opens a bottom sheet dialog fragment fully expanded, without the half-open state.
 */
fun DialogFragment.adjustExpandedState() {
    val sheet = (dialog as? BottomSheetDialog)
        ?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet) ?: return
    BottomSheetBehavior.from(sheet).apply {
        skipCollapsed = true
        state = BottomSheetBehavior.STATE_EXPANDED
    }
}
