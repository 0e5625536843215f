/*
 * Callbacks reporting an over-the-air reader update's success, failure kind and whole-number
 * progress.
 */
package sr.pago.sdk.readers.bbpos.ota

import sr.pago.sdk.readers.bbpos.OtaErrorType

interface UpdateOtaListener {
    fun onUpdateSuccess()
    fun onUpdateError(error: OtaErrorType)
    fun onUpdateProgress(progress: Int)
}
