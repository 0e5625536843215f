/*
 * Shows PaymentMethod values as cards in a RecyclerView and reports a tapped card through
 * PaymentSelectedCallback. onBindViewHolder lowercases the enum name, and the holder uses it to
 * build the names of string and drawable resources and passes it to the callback. Reader status
 * lives in the companion, so all adapter instances share it, and only READER rows receive it. A
 * tap disables the card for one second so repeated taps are not reported.
 */
package com.solvivik.sdk.views.ui.maincharge.adapters

import android.annotation.SuppressLint
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solvivik.sdk.R
import com.solvivik.sdk.customViews.CheckableCardView
import com.solvivik.sdk.views.ui.maincharge.callbacks.PaymentSelectedCallback
import com.solvivik.sdkentities.PaymentMethod
import java.util.Locale

class PaymentMethodAdapter(
    private var paymentsList: ArrayList<PaymentMethod>,
    private val paymentCallback: PaymentSelectedCallback,
) : RecyclerView.Adapter<PaymentMethodAdapter.PaymentMethodViewHolder>() {

    companion object {
        const val STATUS_KEY = "status"
        const val BATTERY_KEY = "battery"
        const val BATTERY_ICON_KEY = "batteryIcon"
        /**
         * Shared across adapters and null until setReaderState runs, so the reader row shows no
         * status before then.
         */
        private var readerState: HashMap<String, String>? = null
    }

    /** VIEW HOLDER **/

    class PaymentMethodViewHolder(
        itemView: View,
        private val paymentCallback: PaymentSelectedCallback
    ) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * Set on a tap and cleared by the delayed handler, so taps inside that second are ignored.
         */
        private var isProcessingMethod = false

        fun setResources(paymentMethod: String, state: HashMap<String, String>?) {
            // For "card" this looks up title_card_method. getIdentifier returns 0 when no resource
            // matches.
            val titleId = itemView.context.resources.getIdentifier(
                "title_${paymentMethod}_method",
                "string",
                itemView.context.packageName
            )
            val iconId = itemView.context.resources.getIdentifier(
                "ic_${paymentMethod}_method",
                "drawable",
                itemView.context.packageName
            )

            itemView.findViewById<CheckableCardView>(R.id.item_payment).hideElements()
            itemView.findViewById<CheckableCardView>(R.id.item_payment).setTitle(titleId)
            itemView.findViewById<CheckableCardView>(R.id.item_payment).setTypeIcon(iconId)
            // Each bind replaces the previous listener, so the name reported is always the row's
            // current method.
            itemView.findViewById<CheckableCardView>(R.id.item_payment).setOnClickListener {
                if (!isProcessingMethod) {
                    it.isEnabled = false
                    isProcessingMethod = true
                    paymentCallback.onPaymentSelected(paymentMethod)
                    // After 1000 ms the card is enabled again and the flag is cleared.
                    Handler().postDelayed({
                        it.isEnabled = true
                        isProcessingMethod = false
                    }, 1000)
                }
            }

            // Non-reader rows pass null, so they skip status and battery setup entirely.
            state?.let {
                // A reader state without the status key throws here.
                val status = it[STATUS_KEY]!!
                itemView.findViewById<CheckableCardView>(R.id.item_payment).setOptionalTitle(status)
                // When the battery key is present, the battery icon key must also be present or
                // the next line throws.
                if (it.containsKey(BATTERY_KEY)) {
                    // Compared ignoring case, so "Loader" shows the loader instead of the battery
                    // text.
                    if (it[BATTERY_ICON_KEY]!!.equals("loader", true)) {
                        itemView.findViewById<CheckableCardView>(R.id.item_payment)
                            .enableLoader()
                    } else {
                        itemView.findViewById<CheckableCardView>(R.id.item_payment)
                            .disableLoader()
                        val battery = it[BATTERY_KEY]!!
                        val batteryIconName = it[BATTERY_ICON_KEY]!!
                        // An empty icon name skips the icon but still sets the battery subtitle.
                        if (batteryIconName.length > 0) {
                            itemView.findViewById<CheckableCardView>(R.id.item_payment).setOptionalIcon(
                                itemView.context.resources.getIdentifier(
                                    batteryIconName,
                                    "drawable",
                                    itemView.context.packageName
                                )
                            )
                        }
                        itemView.findViewById<CheckableCardView>(R.id.item_payment)
                            .setOptionalSubtitle(battery)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentMethodViewHolder {
        return PaymentMethodViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_payment_method,
                parent,
                false
            ), paymentCallback
        )
    }

    override fun getItemCount(): Int {
        return paymentsList.size
    }

    override fun onBindViewHolder(holder: PaymentMethodViewHolder, position: Int) {
        if (paymentsList[position] == PaymentMethod.READER) {
            holder.setResources(
                paymentsList[position].name.lowercase(Locale.getDefault()),
                readerState
            )
        } else
            holder.setResources(
                paymentsList[position].name.lowercase(Locale.getDefault()),
                null
            )
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateList(newList: ArrayList<PaymentMethod>) {
        // Keeps the caller's list object, so later changes to it show on the next rebind.
        paymentsList = newList
        this.notifyDataSetChanged()

    }

    @SuppressLint("NotifyDataSetChanged")
    fun setReaderState(readerState: HashMap<String,String>){
        // The companion prefix is needed because the parameter has the same name as the field.
        Companion.readerState = readerState
        this.notifyDataSetChanged()
    }
}
