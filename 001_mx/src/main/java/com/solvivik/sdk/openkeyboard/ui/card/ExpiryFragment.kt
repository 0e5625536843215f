/*
 * Shows the expiry input, inserts the slash as the user types and mirrors each edit into the
 * activity-scoped SharedViewModel, which stores the date without the slash. onTextChanged records
 * whether an edit replaced characters. afterTextChanged then uses that flag to add or remove the
 * separator at the third character. On Done, the stored value is checked with
 * CreditCardUtils.isValidDate before onNextClicked advances the flow, and the back button sends
 * onPrevClicked.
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

class ExpiryFragment: Fragment() {

    private var isDelete: Boolean = false
    private lateinit var sharedViewModel: SharedViewModel
    private val TAG = "ExpiryFragment"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedViewModel =
            activity?.let { ViewModelProviders.of(it).get(SharedViewModel::class.java) } ?: throw Exception("Invalid Activity")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_expiry, container, false)

        view.findViewById<CreditCardEditText>(R.id.et_validity).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val expiry = s.toString()
                val length = expiry.length
                val number = StringBuilder()
                number.append(expiry)
                if (length > 0) {
                    // Only length 3 is changed. Typing "122" becomes "12/2", while deleting from
                    // "12/2" down to "12/" removes the slash too, which leaves "12".
                    if (length == 3) {
                        if (isDelete) {
                            number.deleteCharAt(length - 1)
                        } else {
                            number.insert(length - 1, "/")
                        }

                        // setText fires this watcher again with the new text, which no longer has
                        // length 3, so the nested call only stores it; the cursor is then moved to
                        // the end.
                        view.findViewById<CreditCardEditText>(R.id.et_validity).setText(number)
                        view.findViewById<CreditCardEditText>(R.id.et_validity)
                            .setSelection(view.findViewById<CreditCardEditText>(R.id.et_validity).text!!.length)
                    }
                }

                if (length == 0) {
                    // Empty text stores the "MM/YY" placeholder, which is kept as "MMYY" once
                    // setExpiryOnCard strips the slash.
                    sharedViewModel.setExpiryOnCard("MM/YY")
                } else {
                    sharedViewModel.setExpiryOnCard(number.toString())
                }
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any edit that replaced existing characters counts as a delete for the next
                // afterTextChanged.
                isDelete = before != 0
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
        })

        view.findViewById<CreditCardEditText>(R.id.et_validity).setOnEditorActionListener { textView, i, keyEvent ->
            if (i == EditorInfo.IME_ACTION_DONE) {
                val card = sharedViewModel.card.expiration
                // card is the slash-free value from the view model, for example "1225" for
                // "12/25".
                if(!CreditCardUtils.isValidDate(card)) {
                    NewRelicReport.addToStackTrace("Expiration date not accepted: $card")
                    view.findViewById<TextInputLayout>(R.id.tin_validity).error = "Fecha de expiración invalida"
                } else {
                    NewRelicReport.addToStackTrace("Expiration date accepted")
                    // Unlike the CVV, the accepted date is reported as stored, without masking.
                    NewRelicReport.report["cardExpDate"] = card
                    view.findViewById<TextInputLayout>(R.id.tin_validity).error = null
                    sharedViewModel.onNextClicked()
                }
                return@setOnEditorActionListener true
            }
            false
        }

        view.findViewById<CreditCardEditText>(R.id.et_validity).setOnBackButtonListener {
            Log.e(TAG, "backClicked")
            sharedViewModel.onPrevClicked()
        }
        return view
    }
}
