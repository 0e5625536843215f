package com.solvivik.sdk.openkeyboard.utils

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import com.google.android.material.textfield.TextInputEditText

/**
 * The card data field: the back key while it has focus goes to the listener (the previous page)
 * instead of closing the screen.
 */
class CreditCardEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.editTextStyle
) : TextInputEditText(context, attrs, defStyleAttr) {

    private var onBackButtonListener: (() -> Unit)? = null

    fun setOnBackButtonListener(listener: () -> Unit) {
        onBackButtonListener = listener
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        val listener = onBackButtonListener
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && listener != null) {
            listener()
            return true
        }
        return super.onKeyPreIme(keyCode, event)
    }
}
