/*
 * Shows payment-month options in a RecyclerView, giving each item one of four row layouts based on
 * the adapter-wide collapsed flag and on whether the item's month count is 0 or 1. getItemViewType
 * picks the type, onCreateViewHolder inflates the matching holder, and onBindViewHolder casts the
 * holder back using the same type number, so these three mappings must stay in step. Each row
 * forwards its month count to the shared click listener when its container is tapped.
 */
package sr.pago.sdk.fragments.months

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.solvivik.sdk.openkeyboard.R
import com.solvivik.sdk.openkeyboard.models.PaymentMonth
import com.solvivik.sdk.openkeyboard.ui.months.OkRecyclerViewClickListener
import com.solvivik.sdkentities.utils.AmountParser

import java.util.ArrayList

/**
 * items is nullable but is dereferenced with !! on every counting and binding path, so a null list
 * throws as soon as the RecyclerView asks for the count; collapsed is a val, so one adapter
 * instance never switches between collapsed and expanded rows.
 */
class OkMonthsAdapter(val items: ArrayList<PaymentMonth>?, val context: Context?, val clickListener: OkRecyclerViewClickListener, val collapsed: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    /*
        View types: 0 = collapsed month, 3 = collapsed single payment,
        2 = expanded month, 1 = expanded single payment. Months 0 and 1 count as a single payment.
     */
    override fun getItemViewType(position: Int): Int
    {
        // For example, months = 1 with collapsed true gives type 3, and months = 6 with collapsed
        // false gives type 2.
        if(collapsed)
        {
            return if(items!![position].months == 0 || items[position].months == 1) 3 else 0
        }
        else
        {
            return if(items!![position].months == 0 || items[position].months == 1) 1 else 2
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    {
            // Any type other than 0, 1 or 2, which here means 3, falls to the no-details holder;
            // it reuses the direct layout of type 1 and hides that layout's commission views when
            // bound.
            return when (viewType)
        {
            0 -> OkCollapsedViewHolder(LayoutInflater.from(context).inflate(R.layout.item_msi_collapsed, parent, false))
            1 -> OkExpandedBottomViewHolder(LayoutInflater.from(context).inflate(R.layout.item_msi_direct, parent, false))
            2 -> OkExpandedViewHolder(LayoutInflater.from(context).inflate(R.layout.item_msi_expanded, parent, false))
            else -> OkExpandedBottomNoDetailsViewHolder(LayoutInflater.from(context).inflate(R.layout.item_msi_direct, parent, false))
        }
    }

    override fun getItemCount(): Int
    {
        return items!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
    {
        // itemViewType is the value getItemViewType returned for this holder's position, so each
        // cast below matches the class that onCreateViewHolder built for that number.
        val type = holder.itemViewType

        when (type)
        {
            0 -> (holder as OkCollapsedViewHolder).bindItems(items!![position])
            1 -> (holder as OkExpandedBottomViewHolder).bindExpandedBottomItems(items!![position])
            2 -> (holder as OkExpandedViewHolder).bindExpandedItems(items!![position])
            else -> (holder as OkExpandedBottomNoDetailsViewHolder).bindExpandedBottomDetailsItems(items!![position])
        }
    }

    inner class OkCollapsedViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView)
    {

        fun bindItems(paymentMonth: PaymentMonth)
        {
            if(paymentMonth.months == 0 || paymentMonth.months == 1)
            {
                itemView.findViewById<TextView>(R.id.txt_month).text = "Pago de contado"
                itemView.findViewById<TextView>(R.id.txt_month).textSize = 24.0f
                itemView.findViewById<TextView>(R.id.lbl_msi_collapsed).visibility = View.GONE
            }
            else {itemView.findViewById<TextView>(R.id.txt_month).text = paymentMonth.months.toString()}
            val container = itemView.findViewById<ConstraintLayout>(R.id.msi_collapsed_container)

            // The raw month count is reported, so 0 and 1 reach the listener as different values
            // even though both are shown as a single payment.
            container.setOnClickListener {
                clickListener.onClick(paymentMonth.months)
            }
        }
    }

    inner class OkExpandedViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView)
    {

        fun bindExpandedItems(paymentMonth: PaymentMonth)
        {
            // The month count is shown as a plain number, while the amounts go through
            // AmountParser as currency and the commission as a percentage.
            itemView.findViewById<TextView>(R.id.txt_msi).text = paymentMonth.months.toString()
            itemView.findViewById<TextView>(R.id.txt_monthly_amount).text = AmountParser.formatToCurrency(paymentMonth.moneyPerMonth)
            itemView.findViewById<TextView>(R.id.txt_gets).text = AmountParser.formatToCurrency(paymentMonth.net)
            itemView.findViewById<TextView>(R.id.txt_commission).text = AmountParser.formatToPercentage(paymentMonth.commission)
            val container = itemView.findViewById<ConstraintLayout>(R.id.msi_expanded_container)

            container.setOnClickListener {
                clickListener.onClick(paymentMonth.months)
            }
        }
    }

    inner class OkExpandedBottomViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView)
    {

        fun bindExpandedBottomItems(paymentMonth: PaymentMonth)
        {
            // Single-payment rows show the raw amount in place of the per-month and net figures
            // that expanded month rows display.
            itemView.findViewById<TextView>(R.id.txt_contado_expanded).text = AmountParser.formatToCurrency(paymentMonth.raw)
            itemView.findViewById<TextView>(R.id.txt_commission_expanded_bottom).text = AmountParser.formatToPercentage(paymentMonth.commission)
            val container = itemView.findViewById<ConstraintLayout>(R.id.direct_expanded_container)

            container.setOnClickListener {
                clickListener.onClick(paymentMonth.months)
            }
        }
    }

    inner class OkExpandedBottomNoDetailsViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView)
    {

        fun bindExpandedBottomDetailsItems(paymentMonth: PaymentMonth)
        {
            // Both commission views are hidden before the texts are filled in, so the commission
            // text set below is stored on the view but not shown.
            itemView.findViewById<TextView>(R.id.lbl_commission_msi_direct).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.txt_commission_expanded_bottom).visibility = View.GONE

            itemView.findViewById<TextView>(R.id.txt_contado_expanded).text = AmountParser.formatToCurrency(paymentMonth.raw)
            itemView.findViewById<TextView>(R.id.txt_commission_expanded_bottom).text = AmountParser.formatToPercentage(paymentMonth.commission)
            val container = itemView.findViewById<ConstraintLayout>(R.id.direct_expanded_container)

            // As in the other holders, only the container carries the click handler, and every tap
            // reports the bound item's month count.
            container.setOnClickListener {
                clickListener.onClick(paymentMonth.months)
            }
        }
    }
}
