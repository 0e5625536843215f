/*
 * Collects the cardholder name as one step of a card-entry flow whose state lives in an
 * activity-scoped SharedViewModel. Each text change is pushed to the view model at once, so the
 * card preview follows typing. An input filter limits the field to ASCII letters and spaces. The
 * keyboard's done action checks the stored holder name before asking the view model to advance,
 * and the custom back key moves the flow one step back.
 */
package com.solvivik.sdk.openkeyboard.ui.card

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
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

class NameFragment : Fragment() {

    private val TAG = "NameFragment"
    /**
     * Set in onCreate, which runs before onCreateView, so the listeners attached there always find
     * it set.
     */
    private lateinit var sharedViewModel: SharedViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoping the view model to the hosting activity gives every fragment that does the same
        // one shared instance. A fragment with no activity fails here instead.
        val activity = activity ?: throw Exception("Invalid Activity")
        sharedViewModel = ViewModelProviders.of(activity).get(SharedViewModel::class.java) ?: throw Exception("Invalid Activity")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_name, container, false)

        view.findViewById<CreditCardEditText>(R.id.et_name).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                // Trimming drops spaces and control characters only for the emptiness test. A
                // blank field shows a fixed sample name on the card, while non-blank text is
                // passed on untrimmed, spaces included.
                val value: String = editable.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(value)) {
                    sharedViewModel.setNameOnCard("Nombre Apellido")
                } else {
                    sharedViewModel.setNameOnCard(editable.toString())
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
                Log.e(TAG, "beforeTextChanged: charSequence -> $charSequence")
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                Log.e(TAG, "onTextChanged: charSequence -> $charSequence")
            }
        })

        // Only letters and spaces are accepted
        view.findViewById<CreditCardEditText>(R.id.et_name).filters = arrayOf(InputFilter { cs: CharSequence, _: Int, _: Int, _: Spanned, _: Int, _: Int ->
            val stopPosition: Int = cs.toString().indexOfFirst { it !in 'a'..'z' && it !in 'A'..'Z' && it !in ' '..' ' }
            // The filter sees only the text being inserted. If any character is outside a–z, A–Z
            // or space, returning an empty string drops the whole insertion, while returning cs
            // keeps it as typed. Pasting "Ana1" therefore inserts nothing, and accented letters
            // are refused as well.
            if (stopPosition == -1) {
                cs
            } else {
                ""
            }
        })

        view.findViewById<CreditCardEditText>(R.id.et_name).setOnEditorActionListener { _, actionId, event ->
            Log.e(TAG, "Event -> $event")
            // Only the done action is handled. Returning true in both branches consumes it, so a
            // refused name leaves the field in place with its error; other actions return false
            // for default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val cardUserName = sharedViewModel.card.holderName
                // The check reads the holder name kept by the view model, not the field text. Its
                // length counts every character, spaces included, so "Ana" (3) is refused and "Ana
                // L" (5) passes.
                if (cardUserName.isEmpty() || cardUserName.length < 4) {
                    NewRelicReport.addToStackTrace("User name not accepted: $cardUserName")
                    view.findViewById<TextInputLayout>(R.id.tin_name).error = "El nombre debe tener al menos 4 caracteres"
                    true
                } else {
                    NewRelicReport.addToStackTrace("User name accepted")
                    NewRelicReport.report["cardUserName"] = cardUserName
                    sharedViewModel.onNextClicked()
                    // Clearing the error removes a message left by an earlier refused attempt.
                    view.findViewById<TextInputLayout>(R.id.tin_name).error = null
                    true
                }
            } else {
                false
            }
        }

        // CreditCardEditText reports the back key through this listener, which steps the flow to
        // the previous screen.
        view.findViewById<CreditCardEditText>(R.id.et_name).setOnBackButtonListener {
            Log.e(TAG, "backClicked")
            sharedViewModel.onPrevClicked()
        }

        return view
    }

}
