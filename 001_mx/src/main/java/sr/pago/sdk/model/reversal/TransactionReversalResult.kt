package sr.pago.sdk.model.reversal

import androidx.annotation.Keep

/**
 * Transaction reversal result.
 *
 */
@Keep
data class TransactionReversalResult(

    /**
     * Success
     */
    val isSuccess: Boolean = false,

    /**
     * Authorization code
     */
    val authorizationCode: String? = "",

    /**
     * Error code
     */
    val errorCode: String? = "",

    /**
     * Error message
     */
    val errorMessage: String? = "",
)
