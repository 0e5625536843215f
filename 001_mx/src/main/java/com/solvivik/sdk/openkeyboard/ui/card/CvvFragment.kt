/*
 * Shows the CVV input and mirrors every edit into the activity-scoped SharedViewModel. On the
 * keyboard's Done action it validates the stored CVV before asking the flow to advance. A blank
 * field is stored as the placeholder "XXX" so that observers always receive a value, which is why
 * the Done check also looks at the field text itself. The back button on CreditCardEditText sends
 * onPrevClicked so the flow can step back.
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

class CvvFragment: Fragment() {

    private var isDelete: Boolean = false
    private lateinit var sharedViewModel: SharedViewModel
    private val TAG = "CvvFragment"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to the activity, so this fragment and the other card fragments
        // share one SharedViewModel and one InputCard. This line throws when the fragment has no
        // activity.
        sharedViewModel =
            activity?.let { ViewModelProviders.of(it).get(SharedViewModel::class.java) } ?: throw Exception("Invalid Activity")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_cvv, container, false)

        view.findViewById<CreditCardEditText>(R.id.et_cvv).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                val value = editable.toString()
                // For empty text this is -1, so the loop below never runs and the slice is empty.
                val startLen = value.length - 1
                // Trim leading and trailing whitespace before checking for an empty value
                var contiene = false
                var start = 0
                var end = startLen
                while (start <= end) {
                    val index = if (!contiene) start else end
                    // Any character with code 32 or lower counts as whitespace, the same rule as
                    // the trim { it <= ' ' } used in the Done check.
                    val isSpace = value[index].code <= 32
                    if (!contiene) {
                        if (!isSpace) {
                            contiene = true
                        } else {
                            start++
                        }
                    } else {
                        if (!isSpace) {
                            break
                        }

                        end--
                    }
                }
                // For example, "  12 " leaves start at 2 and end at 3, which gives "12", so the
                // value is not blank.
                val isBlank = TextUtils.isEmpty(value.subSequence(start, end + 1).toString())
                if(isBlank) {
                    sharedViewModel.setCvvOnCard("XXX")
                } else {
                    // The untrimmed text is stored, spaces included; only the blank test uses the
                    // trimmed slice.
                    sharedViewModel.setCvvOnCard(editable.toString())
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, p1: Int, p2: Int, p3: Int) {
            }

        })

        view.findViewById<CreditCardEditText>(R.id.et_cvv).setOnEditorActionListener { textView, i, keyEvent ->
            if (i == EditorInfo.IME_ACTION_DONE) {
                // A length under 3 is rejected, so a two-digit entry such as "12" shows the error
                // and does not advance.
                val card = sharedViewModel.card.cvv
                // Checks the value held in the view model, and rejects a blank field whose
                // placeholder is stored there.
                if(textView.text.trim { it <= ' ' }.isEmpty() || card.isEmpty() || card.length < 3) {
                    NewRelicReport.addToStackTrace("Card CVV not accepted")
                    view.findViewById<TextInputLayout>(R.id.tin_cvv).error = "El CVV debe ser de al menos 3 dígitos"
                } else {
                    NewRelicReport.addToStackTrace("Card CVV accepted")
                    // A masked marker is reported here instead of the digits.
                    NewRelicReport.report["cardCvv"] = "***"
                    view.findViewById<TextInputLayout>(R.id.tin_cvv).error = null
                    sharedViewModel.onNextClicked()
                }
                // Returning true consumes Done; other actions return false so the editor handles
                // them normally.
                return@setOnEditorActionListener true
            }
            false
        }

        view.findViewById<CreditCardEditText>(R.id.et_cvv).setOnBackButtonListener {
            Log.e(TAG, "backClicked")
            sharedViewModel.onPrevClicked()
        }
        return view
    }
}
