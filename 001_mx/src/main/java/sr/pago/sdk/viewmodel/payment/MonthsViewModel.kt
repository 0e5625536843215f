/*
 * Filters payment month options against the account's allowed MSI entries: the repository hands
 * the allowed list to a callback, which filters and posts the kept options to the caller's
 * LiveData.
 */
package sr.pago.sdk.viewmodel.payment

import android.content.Context
import androidx.core.util.Consumer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solvivik.sdkentities.MSI
import com.solvivik.storagemanager.repository.AccountRepository
import sr.pago.sdk.`object`.PaymentMonth

internal class MonthsViewModel : ViewModel() {

    /**
     * A null list returns without posting, so the LiveData keeps its old value.
     */
    fun filterAvailableMSI(context: Context, paymentMonths: ArrayList<PaymentMonth>?, liveData : MutableLiveData<ArrayList<PaymentMonth>>){
        if(paymentMonths != null) {
            AccountRepository.getAllowedMSI(context, Consumer { prefsList ->
                applyFilter(prefsList, paymentMonths, liveData)
            })
        }
    }

    private fun applyFilter(prefsList: ArrayList<MSI>?, paymentMonths: ArrayList<PaymentMonth>, liveData : MutableLiveData<ArrayList<PaymentMonth>>){
        val validMonths = arrayListOf<PaymentMonth>()

        // A null or empty allowed list posts an empty result, dropping even the 0 and 1 month
        // options.
        if (!prefsList.isNullOrEmpty()) {
            for (paymentMonth in paymentMonths) {
                if (paymentMonth.months == 0 || paymentMonth.months == 1) { // will always be included
                    validMonths.add(paymentMonth)
                } else {
                    var isEq = false
                    for (msi in prefsList) {
                        // Parses the text after the first underscore, so "X_6" gives 6; with no
                        // underscore the whole name is parsed, and non-digits throw.
                        val months =
                            msi.name.substring(msi.name.indexOf("_") + 1).toInt()
                        if (months == paymentMonth.months) {
                            isEq = true
                            break
                        } else if (paymentMonth.months == 3 || paymentMonth.months == 6 || paymentMonth.months == 9 || paymentMonth.months == 12) {
                            // keep looking for a matching allowed MSI
                        } else {
                            // Counts other than 3, 6, 9 and 12, such as 18, are kept at the first
                            // non-matching entry.
                            isEq = true
                            break
                        }
                    }
                    if (isEq) {
                        validMonths.add(paymentMonth)
                    }
                }
            }
        }
        // postValue lets this run off the main thread.
        liveData.postValue(validMonths)
    }

}
