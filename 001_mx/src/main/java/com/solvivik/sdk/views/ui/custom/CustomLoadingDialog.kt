package com.solvivik.sdk.views.ui.custom

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import com.solvivik.sdk.databinding.DialogLoadingBinding

/**
 * A non-cancelable dialog showing the dialog_loading spinner while the charge screen waits.
 */
class CustomLoadingDialog(context: Context) : Dialog(context) {

    init {
        setContentView(DialogLoadingBinding.inflate(LayoutInflater.from(context)).root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(false)
    }
}
