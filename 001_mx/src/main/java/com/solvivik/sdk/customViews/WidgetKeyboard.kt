/*
 * Provides a numeric keypad, laid out as a table, that writes into an external TextView passed in
 * by setLblToWrite. Each digit key and the dot key send their first child's label text through
 * onClick. Delete's short press and long press send the "delete" and "clear" commands. All of them
 * reach addText, which appends or edits the target label. Each press triggers a 70 ms vibration.
 * setLblToWrite must be called before the first key press.
 */
package com.solvivik.sdk.customViews

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TextView

import com.solvivik.sdk.R

class WidgetKeyboard : TableLayout, View.OnClickListener{

    /**
     * Target of every key press. It is lateinit, so a press before setLblToWrite throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var lblToWrite: TextView

    private lateinit var lnl1: LinearLayout
    private lateinit var lnl2: LinearLayout
    private lateinit var lnl3: LinearLayout
    private lateinit var lnl4: LinearLayout
    private lateinit var lnl5: LinearLayout
    private lateinit var lnl6: LinearLayout
    private lateinit var lnl7: LinearLayout
    private lateinit var lnl8: LinearLayout
    private lateinit var lnl9: LinearLayout
    private lateinit var lnl0: LinearLayout

    private lateinit var lnlPoint: LinearLayout
    private lateinit var lnlDelete: LinearLayout

    /**
     * Fetched once in init. The vibrate(VibrationEffect) calls need API 26 or higher.
     */
    private lateinit var vibe: Vibrator

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }


    /**
     * Shared by both constructors. It inflates widget_keyboard into this table and binds the keys
     * by id, so those ids must exist in that layout.
     */
    private fun init(context: Context){

        vibe =  context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        val mInflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val layoutView = mInflater.inflate(R.layout.widget_keyboard, this, true)

        lnl1 = layoutView.findViewById<LinearLayout>(R.id.lnl_1)
        lnl2 = layoutView.findViewById<LinearLayout>(R.id.lnl_2)
        lnl3 = layoutView.findViewById<LinearLayout>(R.id.lnl_3)

        lnl4 = layoutView.findViewById<LinearLayout>(R.id.lnl_4)
        lnl5 = layoutView.findViewById<LinearLayout>(R.id.lnl_5)
        lnl6 = layoutView.findViewById<LinearLayout>(R.id.lnl_6)

        lnl7 = layoutView.findViewById<LinearLayout>(R.id.lnl_7)
        lnl8 = layoutView.findViewById<LinearLayout>(R.id.lnl_8)
        lnl9 = layoutView.findViewById<LinearLayout>(R.id.lnl_9)

        lnl0 = layoutView.findViewById<LinearLayout>(R.id.lnl_0)
        lnlPoint = layoutView.findViewById<LinearLayout>(R.id.lnl_dot)
        lnlDelete = layoutView.findViewById<LinearLayout>(R.id.lnl_delete)

        lnl1.setOnClickListener(this)
        lnl2.setOnClickListener(this)
        lnl3.setOnClickListener(this)

        lnl4.setOnClickListener(this)
        lnl5.setOnClickListener(this)
        lnl6.setOnClickListener(this)

        lnl7.setOnClickListener(this)
        lnl8.setOnClickListener(this)
        lnl9.setOnClickListener(this)

        lnl0.setOnClickListener(this)
        lnlPoint.setOnClickListener(this)
        // The delete key gets its own listeners instead of onClick, so its label text is never
        // appended.
        lnlDelete.setOnClickListener {
            vibe.vibrate(VibrationEffect.createOneShot(70, VibrationEffect.DEFAULT_AMPLITUDE))
            addText("delete")
        }

        lnlDelete.setOnLongClickListener {
            vibe.vibrate(VibrationEffect.createOneShot(70, VibrationEffect.DEFAULT_AMPLITUDE))
            addText("clear")
            // Returning true consumes the long press, so the short-click delete does not also
            // fire.
            true
        }

    }

    override fun onClick(v: View) {
        vibe.vibrate(VibrationEffect.createOneShot(70, VibrationEffect.DEFAULT_AMPLITUDE));
        var linearLayout: LinearLayout = v as LinearLayout
        // Each key layout's first child is cast to TextView. Its text is passed on unchanged, so a
        // key labelled exactly "delete" or "clear" would act as that command.
        var txtValue: TextView = linearLayout.getChildAt(0) as TextView

        addText(txtValue.text.toString())
    }

    // "delete" drops the last character, "clear" empties the label, anything else is appended
    private fun addText(newText: String) {

        if (newText.equals("delete")) {

            var text = lblToWrite.text.toString()

            // Only text longer than one character is trimmed here.
            if (text.length > 1) {

                // With a dollar sign, all commas, dots and dollar signs are stripped before the
                // last character is dropped. For example, "$1,234.5" becomes "12345" and then
                // "1234", without the symbols.
                if (text.contains("$")) {
                    text = text.replace(Regex(","), "")
                    text = text.replace(Regex("\\."), "")
                    text = text.replace(Regex("\\$"), "")
                } else if( text.contains("%") ){
                    // A percent sign is removed first, so "45%" becomes "45" and then "4".
                    text = text.replace("%", "")
                }

                text = text.substring(0, text.length - 1)

                lblToWrite.text = ""
                lblToWrite.text = text

            } else if (text.contains("$") || text.contains("%")){
            } else {
                // This branch is reached for an empty or single-character label. A lone "$" or "%"
                // is left as is, while something like "7" becomes empty.
                lblToWrite.text = ""
            }

        } else if (newText.equals("clear")) {
            lblToWrite.text = ""
        } else {
            // Digits and the dot are appended after the current label text.
            lblToWrite.append(newText)
        }
    }

    /**
     * Must be called before any key is pressed.
     */
    fun setLblToWrite(lblToWrite: TextView){
        this.lblToWrite = lblToWrite
    }
}
