/*
 * Shows a bottom sheet that offers an over-the-air firmware update for the connected card reader,
 * runs the update through OtaManager, and hands a true/false result to a caller-supplied listener
 * before it dismisses itself. A private OtaUpdateState value decides what the single update button
 * does. Each state has a draw method that rewrites the same set of views. initView starts in
 * AVAILABLE, and pressing update moves to DOWNLOAD and passes this fragment to OtaManager as its
 * UpdateOtaListener; the success and error callbacks then set SUCCESS or FAILED and redraw.
 * Register setOnOtaResultListener before a result is reached, because a null listener is skipped
 * while the sheet still closes.
 */
package sr.pago.sdk.readers.view.ota

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import sr.pago.sdk.R
import sr.pago.sdk.SolviVikTP
import sr.pago.sdk.databinding.DialogPaymentOtaBinding
import sr.pago.sdk.readers.bbpos.OtaErrorType
import sr.pago.sdk.readers.bbpos.ota.OtaManager
import sr.pago.sdk.readers.bbpos.ota.UpdateOtaListener

/**
 * Implements UpdateOtaListener so that OtaManager's progress, success and error callbacks arrive
 * here and drive the state changes.
 */
class PaymentOtaDialog : BottomSheetDialogFragment(), UpdateOtaListener {

    // --------------------------------- Variables ---------------------------------------------
    private var otaListener: ((isSuccessResult: Boolean) -> Unit)? = null
    /**
     * Assigned in initView before any click listener exists, so onValidateUpdateOption never reads
     * it uninitialised.
     */
    private lateinit var updateState : OtaUpdateState

    /**
     * Written to the progress bar when the update fails or succeeds; DEFAULT_PROGRESS_UPDATE
     * resets the bar to 0 when a download starts.
     */
    private val COMPLETE_PROGRESS_UPDATE = 100
    private val DEFAULT_PROGRESS_UPDATE = 0


    // ================================= ↓↓↓↓↓↓↓ Binding ↓↓↓↓↓↓↓ ======================================
    private var _binding: DialogPaymentOtaBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window, including
     * from an OTA callback, throws NullPointerException.
     */
    private val binding get() = _binding!!
    // ================================= ↑↑↑↑↑↑↑ Binding ↑↑↑↑↑↑↑ ======================================

    // ///////////////////////////////// ↓↓↓↓↓↓↓ Override Methods ↓↓↓↓↓↓↓ ////////////////////////////////
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Blocks back presses and outside taps, so the sheet is meant to close through
        // onNotifyOtaResult, which reports a result first.
        isCancelable = false
        // theme here is the style that setStyle set in onCreate, which runs before onCreateDialog.
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is built, so it stays in onCreate rather than in a
        // later callback.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogPaymentOtaBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so the fragment does not keep the destroyed view hierarchy alive.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Disable all collapsing
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed on the first pass so the sheet setup runs once, after layout, when the
                // dialog's design_bottom_sheet container exists.
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val dialog = dialog as? BottomSheetDialog
                // The !! throws if the dialog is not a BottomSheetDialog or the container is
                // missing; onCreateDialog always builds a BottomSheetDialog.
                val bottomSheet = dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
                val behavior = BottomSheetBehavior.from(bottomSheet)

                // Set the state to expanded initially
                behavior.state = BottomSheetBehavior.STATE_EXPANDED

                // Add a callback to handle state changes
                behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        // Prevent collapsing by keeping the state as expanded
                        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                            // Only the COLLAPSED state is caught: a drag that settles there snaps
                            // the sheet back to expanded.
                            behavior.state = BottomSheetBehavior.STATE_EXPANDED
                        }
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                        // Optional: Handle sliding events if needed
                    }
                })
            }
        })

        // Init current dialog
        initView()
    }
    // ///////////////////////////////// ↑↑↑↑↑↑↑ Override Methods ↑↑↑↑↑↑↑ ////////////////////////////////

    // ///////////////////////////////// ↓↓↓↓↓↓↓ Listener Methods ↓↓↓↓↓↓↓ ////////////////////////////////
    // //////////////////////////// ↓↓↓↓↓↓↓ Main Methods ↓↓↓↓↓↓↓ ////////////////////////////////
    private fun initView() {
        // Every new view starts at AVAILABLE, whatever state an earlier view reached.
        updateState = OtaUpdateState.AVAILABLE
        onDrawUpdateStateAvailableUI()

        // Click listeners
        binding.btnPaymentOtaClose.setOnClickListener { onNotifyOtaResult(false) }
        binding.btnPaymentOtaUpdate.setOnClickListener { onValidateUpdateOption() }
        // The secondary text always reports false. With retry available it acts as a decline,
        // while the update button does the retry.
        binding.tvPaymentOtaOther.setOnClickListener { onNotifyOtaResult(false) }
    }

    private fun onValidateUpdateOption(){
        // DOWNLOAD falls through to the empty branch; the button is also disabled in that state,
        // so a tap during download does nothing.
        when (updateState){
            OtaUpdateState.AVAILABLE -> initUpdateOta()
            OtaUpdateState.FAILED -> onValidateFailedUpdate()
            OtaUpdateState.SUCCESS -> onNotifyOtaResult(true)
            else -> {}
        }
    }

    private fun initUpdateOta(){
        // With no attached context or no reader, nothing happens: the state, the UI and the button
        // all stay as they were.
        context?.let { context ->
            SolviVikTP.getInstance().reader?.let { reader ->
                updateState = OtaUpdateState.DOWNLOAD
                onDrawUpdateStateDownloadUI()
                // Passing this makes the fragment receive onUpdateProgress, onUpdateSuccess and
                // onUpdateError.
                OtaManager.getInstance().initOtaUpdate(context, reader, this)
            }
        }
    }

    private fun onValidateFailedUpdate(){
        // The visibility of the secondary text records whether a retry is allowed, as set by
        // onDrawUpdateStateFailedUI. The update button either retries or closes with false.
        if (binding.tvPaymentOtaOther.isVisible){
            initUpdateOta()
        } else {
            onNotifyOtaResult(false)
        }
    }

    // //////////////////////////// ↑↑↑↑↑↑↑ Main Methods ↑↑↑↑↑↑↑ ////////////////////////////////

    // //////////////////////////// ↓↓↓↓↓↓↓ State Methods ↓↓↓↓↓↓↓ ////////////////////////////////
    // ///////////// ↓↓↓↓↓ UI Methods ↓↓↓↓↓ //////////////
    private fun onDrawUpdateStateAvailableUI(){
        binding.tvPaymentOtaTitle.text = resources.getString(R.string.dialog_ota_state_available_title)
        binding.tvPaymentOtaMessage.text = resources.getString(R.string.dialog_ota_state_available_message)
        binding.ivPaymentOtaReader.setImageResource(R.drawable.ic_ota_state_available)
        binding.tvPaymentOtaOther.text = resources.getString(R.string.dialog_ota_state_available_other)
        binding.tvPaymentOtaOther.isVisible = true
        binding.tvPaymentOtaProgressTitle.text = resources.getString(R.string.dialog_ota_state_available_progress)
        binding.btnPaymentOtaUpdate.isEnabled = true
        binding.btnPaymentOtaClose.isVisible = true
    }

    private fun onDrawUpdateStateDownloadUI(){
        binding.tvPaymentOtaTitle.text = resources.getString(R.string.dialog_ota_state_download_title)
        binding.tvPaymentOtaMessage.text = resources.getString(R.string.dialog_ota_state_download_message)
        binding.ivPaymentOtaReader.setImageResource(R.drawable.ic_ota_state_download)
        // isInvisible keeps the text's layout space so the sheet does not jump, while the close
        // button uses isGone and gives its space up.
        binding.tvPaymentOtaOther.isInvisible = true
        binding.tvPaymentOtaProgressTitle.text = resources.getString(R.string.dialog_ota_state_download_progress)
        binding.pbPaymentOtaProgress.progress = DEFAULT_PROGRESS_UPDATE
        binding.btnPaymentOtaUpdate.isEnabled = false
        binding.btnPaymentOtaClose.isGone = true
    }

    private fun onDrawUpdateStateFailedUI(title: String, message: String, isRetryAvailable: Boolean){
        binding.tvPaymentOtaTitle.text = title
        binding.tvPaymentOtaMessage.text = message
        // Without retry the text is emptied and, on the next lines, made invisible, so the update
        // button becomes an accept that closes the sheet.
        binding.tvPaymentOtaOther.text = if (isRetryAvailable) resources.getString(R.string.dialog_ota_state_error_other) else ""
        binding.tvPaymentOtaProgressTitle.text = if (isRetryAvailable) resources.getString(R.string.dialog_ota_state_error_progress_retry) else resources.getString(R.string.dialog_ota_state_error_progress_accept)
        binding.tvPaymentOtaOther.isInvisible = isRetryAvailable.not()
        binding.ivPaymentOtaReader.setImageResource(R.drawable.ic_ota_state_failed)
        // The failed state puts the bar at COMPLETE_PROGRESS_UPDATE, the same as the success
        // state.
        binding.pbPaymentOtaProgress.progress = COMPLETE_PROGRESS_UPDATE
        binding.btnPaymentOtaUpdate.isEnabled = true
        binding.btnPaymentOtaClose.isGone = true
    }

    private fun onDrawUpdateStateSuccessUI(){
        binding.tvPaymentOtaTitle.text = resources.getString(R.string.dialog_ota_state_success_title)
        binding.tvPaymentOtaMessage.text = resources.getString(R.string.dialog_ota_state_success_message)
        binding.ivPaymentOtaReader.setImageResource(R.drawable.ic_ota_state_success)
        binding.tvPaymentOtaOther.isInvisible = true
        binding.tvPaymentOtaProgressTitle.text = resources.getString(R.string.dialog_ota_state_success_progress)
        binding.pbPaymentOtaProgress.progress = COMPLETE_PROGRESS_UPDATE
        // Re-enabled so that a tap in SUCCESS reaches onNotifyOtaResult(true).
        binding.btnPaymentOtaUpdate.isEnabled = true
        binding.btnPaymentOtaClose.isGone = true
    }
    // ///////////// ↑↑↑↑↑ UI Methods ↑↑↑↑↑ //////////////
    // //////////////////////////// ↑↑↑↑↑↑↑ State Methods ↑↑↑↑↑↑↑ ////////////////////////////////


    // ///////////// ↓↓↓↓↓ OTA Callback Methods ↓↓↓↓↓ //////////////
    override fun onUpdateProgress(progress: Int) {
        // Logs each progress value at error level.
        Log.e(TAG, "onUpdateProgress: $progress", )
        // The value from OtaManager goes straight to the bar, with no clamping or scaling.
        binding.pbPaymentOtaProgress.progress = progress
    }

    override fun onUpdateSuccess() {
        // The state changes before the redraw, so the next button tap sees SUCCESS.
        updateState = OtaUpdateState.SUCCESS
        onDrawUpdateStateSuccessUI()
    }

    override fun onUpdateError(error: OtaErrorType) {
        updateState = OtaUpdateState.FAILED
        onValidateUpdateError(error)
    }

    private fun onValidateUpdateError(error: OtaErrorType){
        // Example: READER_NOT_CONNECTED gets the connection title and no retry; SERVICE_ERROR gets
        // the general title with retry true; any other type gets the general title and no retry.
        val message = OtaErrorType.getErrorMessage(error)
        val title = when (error){
            OtaErrorType.READER_NOT_CONNECTED -> resources.getString(R.string.dialog_ota_state_error_connection_title)
            else -> resources.getString(R.string.dialog_ota_state_error_general_title)
        }
        val retry = error == OtaErrorType.SERVICE_ERROR
        onDrawUpdateStateFailedUI(title, message, retry)
    }
    // ///////////// ↑↑↑↑↑ OTA Callback Methods ↑↑↑↑↑ //////////////

    private fun onNotifyOtaResult(isSuccessfully: Boolean){
        // The listener runs before dismiss, while the fragment and its view still exist.
        otaListener?.invoke(isSuccessfully)
        dismiss()
    }

    /**
     * Holds a single listener; a second call replaces the first.
     */
    fun setOnOtaResultListener(listener: (isSuccessResult: Boolean) -> Unit ) {
        this.otaListener = listener
    }
    // ///////////////////////////////// ↑↑↑↑↑↑↑ Listener Methods ↑↑↑↑↑↑↑ ////////////////////////////////

    private enum class OtaUpdateState{
        AVAILABLE,
        DOWNLOAD,
        FAILED,
        SUCCESS
    }

    companion object {
        @JvmStatic
        val TAG: String = PaymentOtaDialog::class.java.simpleName
        /**
         * Takes no arguments and stores nothing in a Bundle; the result listener has to be set
         * separately after creation.
         */
        fun newInstance() : PaymentOtaDialog {
            return PaymentOtaDialog()
        }
    }
}
