/*
 * Collects the card number, grouping it in fours as the user types and mirroring every change,
 * with the detected card type, into the activity-scoped SharedViewModel. onTextChanged records
 * whether an edit removed text, and afterTextChanged reads that flag to decide whether to insert
 * or remove a group space. The two callbacks therefore rely on running in that order. The done
 * action validates the digits, records a masked copy in NewRelicReport and advances the flow,
 * while the back key steps it back.
 */
package com.solvivik.sdk.openkeyboard.ui.card

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.textfield.TextInputLayout
import com.solvivik.sdk.openkeyboard.R
import com.solvivik.sdk.openkeyboard.insights.NewRelicReport
import com.solvivik.sdk.openkeyboard.ui.SharedViewModel
import com.solvivik.sdk.openkeyboard.utils.CreditCardEditText
import com.solvivik.sdk.openkeyboard.utils.CreditCardUtils
import java.util.HashMap

class NumberFragment : Fragment() {

    private val TAG = "NumberFragment"
    private lateinit var sharedViewModel: SharedViewModel
    /**
     * Set for each edit in onTextChanged. It is true when the edit replaced or removed characters,
     * so a delete that lands on a group boundary removes the separator instead of adding one.
     */
    private var isDelete: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val activity = activity ?: throw Exception("Invalid Activity")
        sharedViewModel = ViewModelProviders.of(activity).get(SharedViewModel::class.java) ?: throw Exception("Invalid Activity")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_card_number, container, false)

        setupEditText(view)

        // Each time this view is created, the view model's report map starts empty.
        sharedViewModel.newRelicReport = HashMap()

        return view
    }

    private fun setupEditText(view: View) {
        view.findViewById<CreditCardEditText>(R.id.et_number)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                    isDelete = before != 0
                }

                override fun afterTextChanged(editable: Editable?) {
                    var text = editable.toString()
                    val length = text.length

                    val newString = StringBuilder()
                    newString.append(text)

                    // Seven characters are four digits, a space and two more digits. Removing the
                    // space hands six digits to validateMonths, e.g. "411111" from "4111 11".
                    if (length == 7) {
                        sharedViewModel.validateMonths(text.replace(" ", ""))
                    }

                    // Separates the digits into groups of four
                    if (length > 0 && length % 5 == 0) {
                        if (isDelete) {
                            newString.deleteCharAt(length - 1)
                        } else {
                            newString.insert(length - 1, " ")
                        }
                        // setText runs this watcher again on the new text. Its length (6 or 4
                        // above) is no longer a multiple of 5, so the reformatting does not
                        // repeat. The cursor is then moved back to the end because setText resets
                        // it.
                        view.findViewById<CreditCardEditText>(R.id.et_number)
                            .setText(newString)
                        view.findViewById<CreditCardEditText>(R.id.et_number).setSelection(
                            view.findViewById<CreditCardEditText>(R.id.et_number).text!!.length
                        )
                    }

                    // From four characters on, the type is looked up from the text as it was
                    // before reformatting, with group spaces still inside.
                    if (length >= 4) {
                        sharedViewModel.setCardType(CreditCardUtils.getCardType(text.trim()))
                    }

                    // An empty field puts the sample number from resources on the card and resets
                    // the type to 0.
                    if (length == 0) {
                        val number = getString(R.string.card_number_sample)
                        sharedViewModel.setNumberOnCard(number)
                        sharedViewModel.setCardType(0)
                    } else {
                        sharedViewModel.setNumberOnCard(newString.toString())
                    }

                }


            })

        view.findViewById<CreditCardEditText>(R.id.et_number)
            .setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Validation and masking work on digits only, so group spaces are stripped
                    // from the number the view model holds.
                    val cardNumber = sharedViewModel.card.cardNumber.replace(" ", "")
                    if (!CreditCardUtils.isValid(cardNumber)) {
                        NewRelicReport.addToStackTrace("Card number not accepted: ${maskCardNumber(cardNumber)}")
                        view.findViewById<TextInputLayout>(R.id.tin_number).error =
                            "N\u00famero de tarjeta invalido"
                        // Returning true in both branches consumes the done action, so the field
                        // stays shown with its error when the number is refused.
                        true
                    } else {
                        NewRelicReport.addToStackTrace("Card number accepted")
                        NewRelicReport.report["cardNumber"] = maskCardNumber(cardNumber)
                        view.findViewById<TextInputLayout>(R.id.tin_number).error = null
                        sharedViewModel.onNextClicked()
                        true
                    }
                } else {
                    false
                }
            }

        // The custom back key moves the flow to the previous step.
        view.findViewById<CreditCardEditText>(R.id.et_number).setOnBackButtonListener {
            Log.e(TAG, "backClicked")
            sharedViewModel.onPrevClicked()
        }
    }

    /**
     * Leaves the last four digits readable only when the number is longer than four.
     * "4111111111111111" becomes twelve asterisks followed by "1111", "1234" becomes "****", and
     * an empty string stays empty.
     */
    private fun maskCardNumber(cardNumber: String): String {
        val visible = if (cardNumber.length > 4) 4 else 0
        return "*".repeat(cardNumber.length - visible) + cardNumber.takeLast(visible)
    }
}
