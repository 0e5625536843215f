/*
 * Collects the card's postal code, pushing each edit into the activity-scoped SharedViewModel and
 * checking the stored value when the keyboard's done action fires. A code of at least five
 * characters is recorded in NewRelicReport and advances the flow, while a shorter one shows an
 * error on the input layout. The custom back key steps the flow back.
 */
package com.solvivik.sdk.openkeyboard.ui.card

import android.os.Bundle
import android.text.Editable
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

class ZipFragment : Fragment() {

    private val TAG = "ZipFragment"

    private lateinit var sharedViewModel: SharedViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val activity = activity ?: throw Exception("Invalid Activity")
        sharedViewModel = ViewModelProviders.of(activity).get(SharedViewModel::class.java) ?: throw Exception("Invalid Activity")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_zip, container, false)


        view.findViewById<CreditCardEditText>(R.id.et_zip).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable) {
                // A field holding only spaces or control characters stores an empty zip. Otherwise
                // the untrimmed text is stored, so surrounding spaces count toward the length
                // check.
                val value: String = editable.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(value)) {
                    sharedViewModel.setZip("")
                } else {
                    sharedViewModel.setZip(editable.toString())
                }
            }
        })

        view.findViewById<CreditCardEditText>(R.id.et_zip).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {

                // Read from the view model, so it is whatever the watcher last stored.
                val zip = sharedViewModel.card.zip

                // Length counts every character, so "1234" is refused and "12345" is accepted.
                if (zip.isEmpty() || zip.length < 5) {
                    NewRelicReport.addToStackTrace("Card Zip not accepted: $zip")
                    view.findViewById<TextInputLayout>(R.id.tin_zip).error = "C\u00f3digo postal invalido"
                } else {
                    NewRelicReport.addToStackTrace("Card Zip accepted")
                    NewRelicReport.report["cardZip"] = zip
                    view.findViewById<TextInputLayout>(R.id.tin_zip).error = null
                    sharedViewModel.onNextClicked()
                }
            }
            // The action is never consumed, even when it is the done action, so default editor
            // handling still follows both the error and the advance.
            false
        }

        // The back key reported by CreditCardEditText moves the flow to the previous step.
        view.findViewById<CreditCardEditText>(R.id.et_zip).setOnBackButtonListener {
            Log.e(TAG, "backClicked")
            sharedViewModel.onPrevClicked()
        }

        return view
    }

}
