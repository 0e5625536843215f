/*
 * A bottom sheet that sends a transaction's receipt either to a phone number, typed on a custom
 * keyboard or picked from contacts, or to an email address. newInstance stores the transaction and
 * its type both in fields and in the arguments bundle, and onCreate reads them back from the
 * bundle. onViewCreated gets the activity-scoped ReceiptViewModel, keeps the sheet expanded and
 * wires the listeners. The two switches are mutually exclusive and decide which input is shown.
 * Picked contacts arrive through the view model's contacts LiveData, and sending goes through
 * validateInputs, then sendData, then dismiss.
 */
package com.solvivik.sdk.views.ui.maincharge

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.provider.ContactsContract
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solvivik.sdk.R
import com.solvivik.sdk.customViews.WidgetKeyboard
import com.solvivik.sdk.viewmodel.ReceiptViewModel
import com.solvivik.sdkentities.reader.SolviVikTransaction

class ReceiptBottomDialogFragment: BottomSheetDialogFragment() {

    //Constants
    companion object {
        /**
         * Request code for the contact picker, which is started on the hosting activity; this
         * fragment reads the picked contact from the view model's contacts result instead of from
         * its own result callback.
         */
        const val REQUEST_CODE_SELECT_PHONE_NUMBER = 0x201
        /**
         * Use this factory instead of the constructor so the arguments bundle is filled before the
         * fragment is attached.
         */
        fun newInstance(transaction: SolviVikTransaction, transactionType: Int): ReceiptBottomDialogFragment {
            val fragment = ReceiptBottomDialogFragment()
            fragment.setExtras(transaction, transactionType)
            return fragment
        }
    }

    //Main data
    private var mTransaction: SolviVikTransaction? = null
    /**
     * Only the value 0 makes sendData call sendReceipt; any other value skips the send but still
     * dismisses the sheet.
     */
    private var mTransactionType: Int = 0

    //Normal vars
    private lateinit var mReceiptViewModel: ReceiptViewModel

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With this false, back presses and touches outside do not close the sheet; only the back
        // icon or a successful send do.
        this.isCancelable = false
        return BottomSheetDialog(requireContext(), this.theme)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before onCreateDialog reads this.theme to build the dialog.
        setStyle(
            STYLE_NORMAL,
            R.style.CustomBottomSheetDialogTheme
        )
        // Without arguments the fields keep their values; with arguments, a missing type key reads
        // as 0.
        mTransaction = arguments?.getSerializable("transaction") as SolviVikTransaction?
        mTransactionType = arguments?.getInt("transactionType") ?: mTransactionType
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Resize mode lets the sheet shrink above the soft keyboard when the email field takes
        // focus.
        requireDialog().window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return inflater.inflate(R.layout.fragment_bottom_receipt, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Activity scope gives this fragment the same view model instance as the activity, which
        // is how contact picks and the receipt-sent value pass between them.
        mReceiptViewModel = ViewModelProviders.of(requireActivity()).get(ReceiptViewModel::class.java)
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself so the sheet is forced open only on the first layout
                // pass.
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)

                val dialog = dialog as BottomSheetDialog
                // design_bottom_sheet is the Material container inside BottomSheetDialog; the !!
                // throws if the dialog has not created it yet.
                val sheetInternal: FrameLayout = dialog.findViewById<FrameLayout>(
                    R.id.design_bottom_sheet
                )!!

                val behavior = BottomSheetBehavior.from(sheetInternal)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED

                // Any drag down to the collapsed state is turned straight back into expanded, so
                // the sheet never rests half open.
                behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        when (newState) {
                            BottomSheetBehavior.STATE_COLLAPSED -> {
                                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                            }
                        }
                    }
                    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
                })
            }
        })
        //Get components
        requireView().findViewById<Switch>(R.id.fr_bottom_receipt_phone).textOn = ""
        requireView().findViewById<Switch>(R.id.fr_bottom_receipt_phone).textOff = ""
        requireView().findViewById<Switch>(R.id.fr_bottom_receipt_mail).textOn = ""
        requireView().findViewById<Switch>(R.id.fr_bottom_receipt_mail).textOff = ""

        val keyboard: WidgetKeyboard = requireView().findViewById(R.id.fr_bottom_receipt_keyboard)
        val inputPhone: TextView = requireView().findViewById(R.id.fr_bottom_receipt_input_phone)
        // The custom keyboard is given the phone label, which is the same view validateInputs
        // measures and sendData reads.
        keyboard.setLblToWrite(inputPhone)
        setListeners()
        observeForContacts()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Observation uses the fragment as owner, so the observers are dropped here when the
        // fragment is destroyed.
        mReceiptViewModel.getContactsResult().removeObservers(this)
    }

    private fun observeForContacts(){
        // LiveData hands an already held value to a new observer at once, so a pick stored earlier
        // fills the phone field as soon as this runs.
        mReceiptViewModel.getContactsResult().observe(this, Observer {
            onActivityResult(it)
        })
    }

    private fun setListeners(){
        requireView().findViewById<ImageView>(R.id.fr_bottom_receipt_back).setOnClickListener {
            hideKeyboard(it)
            dismiss()
        }

        // Setting the mail switch to false fires its own listener, which hides the email field and
        // the soft keyboard. The phone switch then hides itself, so the only way back is to check
        // the mail switch.
        requireView().findViewById<Switch>(R.id.fr_bottom_receipt_phone).setOnCheckedChangeListener { buttonView, isChecked ->
            if(isChecked){
                requireView().findViewById<Switch>(R.id.fr_bottom_receipt_mail).isChecked = false
                requireView().findViewById<Switch>(R.id.fr_bottom_receipt_mail).visibility = View.VISIBLE
                requireView().findViewById<WidgetKeyboard>(R.id.fr_bottom_receipt_keyboard).visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.fr_bottom_receipt_phone_parent).visibility = View.VISIBLE
                requireView().findViewById<EditText>(R.id.fr_bottom_receipt_input_mail).visibility = View.GONE

                requireView().findViewById<Switch>(R.id.fr_bottom_receipt_phone).visibility = View.INVISIBLE
                hideKeyboard(buttonView)
            } else {
                requireView().findViewById<WidgetKeyboard>(R.id.fr_bottom_receipt_keyboard).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.fr_bottom_receipt_phone_parent).visibility = View.GONE
            }
        }

        // Unchecking the phone switch first fires its else branch, which sets the phone parent to
        // GONE. The line after it then sets the parent to INVISIBLE, so it ends up keeping its
        // layout space.
        requireView().findViewById<Switch>(R.id.fr_bottom_receipt_mail).setOnCheckedChangeListener { buttonView, isChecked ->
            if(isChecked){
                requireView().findViewById<Switch>(R.id.fr_bottom_receipt_phone).isChecked = false
                requireView().findViewById<Switch>(R.id.fr_bottom_receipt_phone).visibility = View.VISIBLE
                requireView().findViewById<WidgetKeyboard>(R.id.fr_bottom_receipt_keyboard).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.fr_bottom_receipt_phone_parent).visibility = View.INVISIBLE

                requireView().findViewById<Switch>(R.id.fr_bottom_receipt_mail).visibility = View.INVISIBLE
                requireView().findViewById<EditText>(R.id.fr_bottom_receipt_input_mail).visibility = View.VISIBLE
                requireView().findViewById<EditText>(R.id.fr_bottom_receipt_input_mail).requestFocus()
                showKeyboard(buttonView)
            } else {
                requireView().findViewById<EditText>(R.id.fr_bottom_receipt_input_mail).visibility = View.GONE
                hideKeyboard(buttonView)
            }
        }

        requireView().findViewById<ImageView>(R.id.fr_bottom_receipt_input_contact).setOnClickListener {
            val intent = Intent(Intent.ACTION_PICK)
            intent.type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
            // If no installed app handles a phone-type pick intent, a toast is shown instead of
            // starting it.
            if (intent.resolveActivity(requireContext().packageManager) == null) {
                Toast.makeText(requireContext(), "Imposible acceder a la aplicación de contactos.", Toast.LENGTH_SHORT).show()
            } else {
                // The request starts on the activity, so the result goes to the activity and not
                // to this fragment.
                requireActivity().startActivityForResult(intent, REQUEST_CODE_SELECT_PHONE_NUMBER)
            }
        }

        requireView().findViewById<Button>(R.id.fr_bottom_receipt_send).setOnClickListener {
            //Validate inputs
            validateInputs()
            hideKeyboard(it)
        }
    }

    /**
     * Only the checked switch's input is tested, and when neither switch is checked nothing
     * happens and no toast is shown. The phone text must be exactly 10 characters: "5512345678"
     * passes, while 9 or 11 characters fail.
     */
    private fun validateInputs() {
        if (requireView().findViewById<Switch>(R.id.fr_bottom_receipt_phone).isChecked) {
            if (requireView().findViewById<TextView>(R.id.fr_bottom_receipt_input_phone).text.length == 10)
                sendData()
            else
                Toast.makeText(
                    requireContext(),
                    R.string.fr_receipt_invalid_phone,
                    Toast.LENGTH_SHORT
                ).show()
        } else if(requireView().findViewById<Switch>(R.id.fr_bottom_receipt_mail).isChecked) {
            val mail = requireView().findViewById<EditText>(R.id.fr_bottom_receipt_input_mail).text.toString()
            // Android's built-in email address pattern decides validity.
            if (Patterns.EMAIL_ADDRESS.matcher(mail).matches()){
                sendData()
            } else
                Toast.makeText(
                    requireContext(),
                    R.string.fr_receipt_invalid_mail,
                    Toast.LENGTH_SHORT
                ).show()
        }
    }

    private fun sendData() {
        // The transaction is held in a field set by newInstance and read back from the arguments
        // in onCreate. When it is null, an error pair is posted and the sheet stays open.
        if (mTransaction != null) {
            // The phone switch picks which of the two receipt arguments is filled, and the other
            // one is passed as an empty string.
            if (mTransactionType == 0) {
                if(requireView().findViewById<Switch>(R.id.fr_bottom_receipt_phone).isChecked) {
                    mReceiptViewModel.sendReceipt(
                        requireContext(),
                        mTransaction!!.transactionId,
                        "",
                        requireView().findViewById<TextView>(R.id.fr_bottom_receipt_input_phone).text.toString()
                    )
                } else {
                    mReceiptViewModel.sendReceipt(
                        requireContext(),
                        mTransaction!!.transactionId,
                        requireView().findViewById<EditText>(R.id.fr_bottom_receipt_input_mail).text.toString(),
                        ""
                    )
                }
            }
            // The receipt-sent value is cleared to null, and the sheet closes right after the
            // request is handed to the view model.
            mReceiptViewModel.setReceiptSentLiveData(null)
            hideKeyboard(requireView().findViewById(R.id.fr_bottom_receipt_back))
            dismiss()
        } else mReceiptViewModel.setReceiptSentLiveData(Pair(
            false,
            "Ocurrió un error al enviar el comprobante, por favor intente más tarde."
        ))
    }

    private fun showKeyboard(view: View){
        val inputMethodManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Called after the email field requests focus, so the forced soft keyboard types into that
        // field.
        inputMethodManager.toggleSoftInputFromWindow(view.applicationWindowToken, InputMethodManager.SHOW_FORCED, 0)
    }

    private fun hideKeyboard(view: View) {
        val inputMethodManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Any view attached to the window gives the token, which is why sendData can pass the back
        // icon.
        inputMethodManager.hideSoftInputFromWindow(view.applicationWindowToken, 0)
    }

    /**
     * Despite its name, this is a private method fed by the contacts observer. A null URI, a null
     * cursor or an empty cursor each show the same toast. Otherwise the NUMBER column of the first
     * row is reduced to digits and written to the phone label.
     */
    private fun onActivityResult(data: Intent) {
        if (data.data != null) {
            val projection = arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER)
            val cursor: Cursor = requireActivity().contentResolver?.query(data.data!!, projection, null, null, null)
                ?: return Toast.makeText(requireContext(), "No se pudo extraer la información de contacto.", Toast.LENGTH_SHORT).show()

            if (!cursor.moveToFirst()) {
                Toast.makeText(requireContext(), "No se pudo extraer la información de contacto.", Toast.LENGTH_SHORT).show()
                cursor.close()
            }else {
                val number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                val inputPhone = requireView().findViewById<TextView>(R.id.fr_bottom_receipt_input_phone)
                inputPhone.text = getRawPhone(number)
                cursor.close()
            }
        } else
            Toast.makeText(requireContext(), "No se pudo extraer la información de contacto.", Toast.LENGTH_SHORT).show()
    }

    /**
     * Keeps only the digits, then their last 10. For example, "+52 (55) 1234-5678" gives the 12
     * digits "525512345678", so startIndex is 2 and the result is "5512345678". Shorter input such
     * as "123-45" returns "12345" whole, which later fails the 10-character check.
     */
    private fun getRawPhone(formattedPhone: String): String {
        val sb = StringBuilder()
        for (i in 0 until formattedPhone.length) {
            if (Character.isDigit(formattedPhone[i]))
                sb.append(formattedPhone[i])
        }

        val startIndex = sb.length - 10
        return if (startIndex <= 0)
            sb.toString()
        else
            sb.substring(startIndex)
    }

    /**
     * The fields serve the first creation, and the bundle copy is what onCreate reads back when
     * the fragment is recreated.
     */
    private fun setExtras(transaction: SolviVikTransaction, transactionType: Int) {
        this.mTransaction = transaction
        this.mTransactionType = transactionType
        arguments = Bundle().apply { putSerializable("transaction", transaction); putInt("transactionType", transactionType) }
    }
}
