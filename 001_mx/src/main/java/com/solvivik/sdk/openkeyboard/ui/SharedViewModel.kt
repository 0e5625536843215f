/*
 * Collects the card details typed into the card fragments in one InputCard and republishes each
 * value through its own LiveData for observers. Setters store a normalised value in card but post
 * the text as typed. onNextClicked and onPrevClicked post an empty string that serves only as a
 * navigation signal. filterAvailableMSI asks AccountRepository for the account's allowed MSI
 * entries, and applyFilter then narrows the offered payment months and posts them to the caller's
 * LiveData.
 */
package com.solvivik.sdk.openkeyboard.ui

import android.content.Context
import androidx.core.util.Consumer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solvivik.sdk.openkeyboard.insights.NewRelicReport
import com.solvivik.sdk.openkeyboard.models.InputCard
import com.solvivik.sdk.openkeyboard.models.PaymentMonth
import com.solvivik.sdkentities.MSI
import com.solvivik.storagemanager.repository.AccountRepository

class SharedViewModel : ViewModel() {

    var newRelicReport: HashMap<String, Any>? = null
    var cardNameLiveData: MutableLiveData<String> = MutableLiveData()
    var cardNumberLiveData: MutableLiveData<String> = MutableLiveData()
    var cardTypeLiveData: MutableLiveData<Int> = MutableLiveData()
    var cardExpiryLiveData: MutableLiveData<String> = MutableLiveData()
    var cardCvvLiveData: MutableLiveData<String> = MutableLiveData()
    var cardZipLiveData: MutableLiveData<String> = MutableLiveData()
    var MSILiveData: MutableLiveData<String> = MutableLiveData()
    var MSILResponseiveData : MutableLiveData<String> = MutableLiveData()
    var nextLiveData: MutableLiveData<String> = MutableLiveData()
    var prevLiveData: MutableLiveData<String> = MutableLiveData()


    /**
     * Holds the fields entered so far; the fragments read it back, for example card.cvv and
     * card.expiration, when they validate.
     */
    var card: InputCard = InputCard()

    fun setNameOnCard(name: String) {
        card.holderName = name
        cardNameLiveData.postValue(name)
    }

    fun setNumberOnCard(cardNumber: String) {
        // Spaces from the display grouping are removed only in the stored value, so "4111 1111" is
        // kept as "41111111" while observers still get the spaced text.
        card.cardNumber = cardNumber.replace(" ","")
        cardNumberLiveData.postValue(cardNumber)
    }
    fun onNextClicked() {
        nextLiveData.postValue("")
    }

    fun onPrevClicked() {
        prevLiveData.postValue("")
    }

    fun setCardType(cardType: Int) {
        // Codes 0, 1 and 6 map to VISA, 2 and 5 to MAST, and 4 to AMEX. Any other code leaves the
        // previous card.type unchanged, and that older value is what gets reported below.
        when (cardType) {
            0 -> card.type = "VISA"
            1 -> card.type = "VISA"
            2 -> card.type = "MAST"
            4 -> card.type = "AMEX"
            5 -> card.type = "MAST"
            6 -> card.type = "VISA"
        }
        cardTypeLiveData.postValue(cardType)
        NewRelicReport.report["cardType"] = card.type
    }
    fun setExpiryOnCard(expiry: String) {
        // The slash is dropped for storage, so "12/25" is kept as "1225".
        card.expiration = expiry.replace("/","")
        cardExpiryLiveData.postValue(expiry)
    }
    fun setCvvOnCard(cvv: String) {
        card.cvv = cvv
        cardCvvLiveData.postValue(cvv)
    }
    fun setZip(zip: String) {
        card.zip = zip
        cardZipLiveData.postValue(zip)
    }

    fun validateMonths(cardNumber: String) {
        MSILiveData.postValue(cardNumber)
    }
    fun setSelectedMonths(promotion: String) {
        MSILResponseiveData.postValue(promotion)
    }

    fun filterAvailableMSI(
        context: Context,
        paymentMonths : ArrayList<PaymentMonth>?,
        liveData: MutableLiveData<ArrayList<PaymentMonth>>
    ) {
        NewRelicReport.addToStackTrace("AvailableMSI: $paymentMonths")
        // A null list does nothing: no lookup runs and liveData is never posted.
        if(paymentMonths != null) {
            val consumer = Consumer<ArrayList<MSI>>{ msis ->
                if(msis.isEmpty()) {
                    MSILResponseiveData.postValue("0")
                }
                NewRelicReport.addToStackTrace("AllowedMSI: $msis")
                applyFilter(msis, paymentMonths, liveData)
            }
            AccountRepository.getAllowedMSI(context, consumer)
        }

    }

    // Keeps single-payment months plus the months allowed for the account (MSI name suffix after "_")
    private fun applyFilter(
        prefsList: ArrayList<MSI>?,
        paymentMonths: ArrayList<PaymentMonth>,
        liveData: MutableLiveData<ArrayList<PaymentMonth>>
    ) {
        val list = arrayListOf<PaymentMonth>()
        if (!prefsList.isNullOrEmpty()) {
            for (month in paymentMonths) {
                // Months 0 and 1 are kept without a lookup, but only when prefsList has entries;
                // an empty or null prefsList yields an empty list.
                if (month.months == 0 || month.months == 1) {
                    list.add(month)
                } else {
                    prefsList.forEach {
                        // Takes the text after the first underscore, or the whole name when there
                        // is none because indexOf gives -1. For example, "MSI_6" gives "6", which
                        // must parse as an integer and matches months == 6.
                        val value = (it.name.substring(it.name.indexOf("_") + 1))
                        if (value.toInt() == month.months) {
                            list.add(month)
                        }
                    }
                }
            }
        }
        liveData.postValue(list)
    }

}
