/*
 * Wraps a CardView as a checkable, clickable card whose background color follows the checked state
 * through the card_selector color state list. A click flips the checked flag. The change then runs
 * through refreshDrawableState into onCreateDrawableState, which adds state_checked to the
 * drawable state. The layout inflated in init supplies a title, an icon, an optional label, a
 * secondary label, an optional icon and a loader. Each setter makes its child visible and fills
 * it. hideElements, hideBattery and the loader methods only toggle visibility.
 */
package com.solvivik.sdk.customViews

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

import com.solvivik.sdk.R

class CheckableCardView : CardView, Checkable {

    /**
     * Backing flag for Checkable, changed only through setChecked so the drawable state is
     * refreshed with it.
     */
    private var checked: Boolean = false
    /**
     * Holds the drawable from the last setOptionalIcon call; it is null until then or if creation
     * failed.
     */
    private var batteryAnimation: AnimatedVectorDrawableCompat? = null

    companion object {
        /**
         * Single-entry state array merged into the drawable state while the card is checked.
         */
        private val CHECKED_STATE_SET = intArrayOf(android.R.attr.state_checked)
    }

    constructor(context: Context) : this(context, null) {

    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {

    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {

    }

    /**
     * Runs after the super constructor in whichever constructor chain is used, so the layout is
     * inflated once per instance. The child ids used by the setters below exist only after this
     * inflate.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.checkable_card_view, this, true)
        this.isClickable = true
        this.checked = false
        this.setCardBackgroundColor(ContextCompat.getColorStateList(context, R.color.card_selector))
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Asks for one extra slot so that merging the one-element CHECKED_STATE_SET fits in the
        // returned array.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (this.isChecked) {
            CardView.mergeDrawableStates(drawableState, CheckableCardView.CHECKED_STATE_SET)
        }
        return drawableState
    }

    override fun performClick(): Boolean {
        // Toggling before super.performClick means click listeners already see the new checked
        // state.
        this.toggle()
        return super.performClick()
    }

    override fun toggle() {
        this.setChecked(!this.checked)
    }

    /**
     * Takes a string resource id, while the optional labels below take plain strings.
     */
    fun setTitle(title: Int){
        this.findViewById<TextView>(R.id.checkable_card_title).visibility = View.VISIBLE
        this.findViewById<TextView>(R.id.checkable_card_title).setText(title)
    }

    fun setTypeIcon(resource: Int){
        this.findViewById<ImageView>(R.id.checkable_card_icon).visibility = View.VISIBLE
        this.findViewById<ImageView>(R.id.checkable_card_icon).setImageResource(resource)
    }

    fun setOptionalTitle(optionalTitle: String){
        this.findViewById<TextView>(R.id.checkable_card_optional_label).visibility = View.VISIBLE
        this.findViewById<TextView>(R.id.checkable_card_optional_label).setText(optionalTitle)
    }

    fun setOptionalSubtitle(subtitle: String){
        this.findViewById<TextView>(R.id.checkable_card_optional_secondary).visibility = View.VISIBLE
        this.findViewById<TextView>(R.id.checkable_card_optional_secondary).setText(subtitle)
    }

    fun setOptionalIcon(resource: Int){
        Log.v("CheckableCardView", resource.toString())
        // If create returns null, the image view is cleared and the safe call skips start.
        batteryAnimation = AnimatedVectorDrawableCompat.create(this.context, resource)
        this.findViewById<ImageView>(R.id.checkable_card_optional_icon).visibility = View.VISIBLE
        this.findViewById<ImageView>(R.id.checkable_card_optional_icon).setImageDrawable(batteryAnimation)
        batteryAnimation?.start()
    }

    /**
     * Hides all five content children; the loader keeps its current visibility.
     */
    fun hideElements(){
        this.findViewById<TextView>(R.id.checkable_card_title).visibility = View.GONE
        this.findViewById<ImageView>(R.id.checkable_card_icon).visibility = View.GONE
        this.findViewById<TextView>(R.id.checkable_card_optional_label).visibility = View.GONE
        this.findViewById<ImageView>(R.id.checkable_card_optional_icon).visibility = View.GONE
        this.findViewById<TextView>(R.id.checkable_card_optional_secondary).visibility = View.GONE
    }

    /**
     * Hides only the secondary label and the optional icon, leaving the title, type icon and
     * optional label as they are.
     */
    fun hideBattery() {
        this.findViewById<TextView>(R.id.checkable_card_optional_secondary).visibility = View.GONE
        this.findViewById<ImageView>(R.id.checkable_card_optional_icon).visibility = View.GONE
    }

    fun enableLoader(){
        this.findViewById<ProgressBar>(R.id.checkable_card_loader).visibility = View.VISIBLE
    }

    fun disableLoader(){
        this.findViewById<ProgressBar>(R.id.checkable_card_loader).visibility = View.GONE
    }

    override fun isChecked(): Boolean {
        return this.checked
    }

    override fun setChecked(checked: Boolean) {
        this.checked = checked
        // Makes Android call onCreateDrawableState again, so the background selector picks up the
        // new checked state.
        refreshDrawableState()
    }


}
