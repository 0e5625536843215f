package sr.pago.sdk.utils

/**
 * Choice made in the months list: a number of months, or cancelling the payment.
 */
interface RecyclerViewClickListener {
    fun onClick(months: Int)
    fun onCancelClick()
}
