/*
 * Shows payment month options in a RecyclerView, in a collapsed or expanded style fixed at
 * construction. The constructor appends a cancel entry to the caller's list. getItemViewType maps
 * each entry's month count to one of six view types, and onCreateViewHolder and onBindViewHolder
 * turn that type into a layout and a holder that fills it. Clickable rows report through the
 * shared clickListener: month rows pass their month count to onClick, and the cancel row calls
 * onCancelClick.
 */
package sr.pago.sdk.fragments.months

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.solvivik.sdkentities.utils.AmountParser
import sr.pago.sdk.R
import sr.pago.sdk.`object`.PaymentMonth
import sr.pago.sdk.utils.RecyclerViewClickListener
import sr.pago.sdk.utils.setSafeOnClickListener

class MonthsAdapter(
    val items: ArrayList<PaymentMonth>,
    val context: Context?,
    val clickListener: RecyclerViewClickListener,
    private val collapsed: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This runs on the list passed in, so the caller's ArrayList grows too. The none check stops a
     * second adapter over the same list from adding a second cancel entry. Example: months [1, 3,
     * 6] become [1, 3, 6, -10], so getItemCount returns 4.
     */
    init {
        // Always offer a cancel option at the end of the list
        if(items.none { it.months == CANCEL_MONTH_OPTION })
            items.add(PaymentMonth().apply { months = CANCEL_MONTH_OPTION })
    }

    /**
     * Month counts 0 and 1 both mean a single charge, and the collapsed flag only picks which set
     * of type ids comes back. Example, expanded: [1, 3, 6, -10] give types 3, 2, 2, 4.
     */
    override fun getItemViewType(position: Int): Int {
        if(collapsed)
            return when(items[position].months) {
                0,1 -> VIEW_COLLAPSED_ONE_CHARGE
                CANCEL_MONTH_OPTION -> VIEW_COLLAPSED_CANCEL
                else -> VIEW_COLLAPSED
            }
        else
            return when (items[position].months){
                0,1 -> VIEW_EXPANDED_ONE_CHARGE
                CANCEL_MONTH_OPTION -> VIEW_EXPANDED_CANCEL
                else -> VIEW_EXPANDED
            }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType){
                VIEW_COLLAPSED -> {
                    val itemView = LayoutInflater.from(context).inflate(R.layout.item_msi_collapsed, parent, false)
                    return CollapsedViewHolder(itemView)
                }
                VIEW_COLLAPSED_ONE_CHARGE -> {
                    val itemView = LayoutInflater.from(context).inflate(R.layout.item_msi_direct, parent, false)
                    // The collapsed single-charge row uses the same direct layout as the expanded
                    // one, but its holder hides the commission.
                    return ExpandedBottomNoDetailsViewHolder(itemView)
                }
                VIEW_EXPANDED -> {
                    val itemView = LayoutInflater.from(context).inflate(R.layout.item_msi_expanded, parent, false)
                    return ExpandedViewHolder(itemView)
                }
                VIEW_EXPANDED_ONE_CHARGE -> {
                    val itemView = LayoutInflater.from(context).inflate(R.layout.item_msi_direct, parent, false)
                    return ExpandedBottomViewHolder(itemView)
                }
                else -> {
                    val itemView = LayoutInflater.from(context).inflate(R.layout.item_msi_cancel, parent, false)
                    return CollapsedCancelViewHolder(itemView)
                }
            }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Cancel rows match no branch and get no binding; their holder sets its click listener
        // once in init.
        when (holder.itemViewType){
            VIEW_COLLAPSED -> (holder as CollapsedViewHolder).bindItems(item)
            VIEW_COLLAPSED_ONE_CHARGE -> (holder as ExpandedBottomNoDetailsViewHolder).bindItems(item)
            VIEW_EXPANDED -> (holder as ExpandedViewHolder).bindItems(item)
            VIEW_EXPANDED_ONE_CHARGE -> (holder as ExpandedBottomViewHolder).bindItems(item)
        }
    }

    /**
     * Holds no item, and its click calls onCancelClick instead of onClick, so the cancel month
     * value is never passed to the listener.
     */
    inner class CollapsedCancelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        init {
            itemView.setOnClickListener {
                clickListener.onCancelClick()
            }
        }
    }

    inner class CollapsedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        fun bindItems(paymentMonth: PaymentMonth){
            // Months 0 and 1 show the single-payment string at the larger size and hide the
            // collapsed label. Any other count is shown as its number, for example 6 as "6".
            if(paymentMonth.months in 0..1){
                itemView.findViewById<TextView>(R.id.txt_month).setText(R.string.months_one_payment_charge)
                itemView.findViewById<TextView>(R.id.txt_month).textSize = CELL_INFORMATIVE_SIZE
                itemView.findViewById<TextView>(R.id.lbl_msi_collapsed).visibility = android.view.View.GONE
            }
            else itemView.findViewById<TextView>(R.id.txt_month).text = paymentMonth.months.toString()

            // Each bind sets a new listener on the container, so a recycled holder reports the
            // month of the item it shows now.
            itemView.findViewById<ConstraintLayout>(R.id.msi_collapsed_container).setSafeOnClickListener {
                clickListener.onClick(paymentMonth.months)
            }
        }
    }

    inner class ExpandedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        /**
         * Shows the month count, the per-month and net amounts as currency, and the commission as
         * a percentage, all formatted through AmountParser.
         */
        fun bindItems(paymentMonth: PaymentMonth){
            itemView.findViewById<TextView>(R.id.txt_msi).text = paymentMonth.months.toString()
            itemView.findViewById<TextView>(R.id.txt_monthly_amount).text = AmountParser.formatToCurrency(paymentMonth.moneyPerMonth)
            itemView.findViewById<TextView>(R.id.txt_gets).text = AmountParser.formatToCurrency(paymentMonth.net)
            itemView.findViewById<TextView>(R.id.txt_commission).text = AmountParser.formatToPercentage(paymentMonth.commission)

            itemView.findViewById<ConstraintLayout>(R.id.msi_expanded_container).setSafeOnClickListener {
                clickListener.onClick(paymentMonth.months)
            }
        }
    }

    inner class ExpandedBottomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        fun bindItems(paymentMonth: PaymentMonth){
            // Shows the raw amount as currency and the commission as a percentage.
            itemView.findViewById<TextView>(R.id.txt_contado_expanded).text = AmountParser.formatToCurrency(paymentMonth.raw)
            itemView.findViewById<TextView>(R.id.txt_commission_expanded_bottom).text = AmountParser.formatToPercentage(paymentMonth.commission)


            itemView.findViewById<ConstraintLayout>(R.id.direct_expanded_container).setSafeOnClickListener {
                clickListener.onClick(paymentMonth.months)
            }
        }
    }

    inner class ExpandedBottomNoDetailsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        fun bindItems(paymentMonth: PaymentMonth){
            // Hides the commission label and value; the value's text is still set on the hidden
            // view.
            itemView.findViewById<TextView>(R.id.lbl_commission_msi_direct).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.txt_commission_expanded_bottom).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.txt_contado_expanded).text = AmountParser.formatToCurrency(paymentMonth.raw)
            itemView.findViewById<TextView>(R.id.txt_commission_expanded_bottom).text = AmountParser.formatToPercentage(paymentMonth.commission)

            itemView.findViewById<ConstraintLayout>(R.id.direct_expanded_container).setSafeOnClickListener {
                clickListener.onClick(paymentMonth.months)
            }
        }
    }

}

/**
 * Assigned to TextView.textSize, which reads it in scaled pixels.
 */
private const val CELL_INFORMATIVE_SIZE = 24F
/**
 * View type ids returned by getItemViewType; both cancel ids fall to the else branch of
 * onCreateViewHolder.
 */
private const val VIEW_COLLAPSED = 0
private const val VIEW_COLLAPSED_ONE_CHARGE = 1
private const val VIEW_COLLAPSED_CANCEL = -1
private const val VIEW_EXPANDED = 2
private const val VIEW_EXPANDED_ONE_CHARGE = 3
private const val VIEW_EXPANDED_CANCEL = 4
/**
 * Public month value that marks the cancel entry; as a negative number it stays apart from the 0
 * and 1 single-charge values and positive month counts.
 */
const val CANCEL_MONTH_OPTION = -10
