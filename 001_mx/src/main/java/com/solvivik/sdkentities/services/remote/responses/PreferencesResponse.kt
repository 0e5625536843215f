/*
 * Maps the preferences response body with Gson: the "result" object becomes a PreferencesWrapper
 * holding per-device contactless entries, monthly installment options, a tip flag and a swipe
 * flag. Each nested object starts from its own defaults, so a key missing from the JSON leaves
 * that default in place, while contactless stays null unless the key is sent. All classes
 * implement Serializable so the whole tree can be passed on as one object.
 */
package com.solvivik.sdkentities.services.remote.responses

import com.google.gson.annotations.SerializedName
import com.solvivik.sdkentities.utils.EMPTY_VALUE
import java.io.Serializable

class PreferencesResponse : SerializableResponse() {

    @SerializedName("result")
    var preferences: PreferencesWrapper = PreferencesWrapper()

    class PreferencesWrapper : Serializable {
        @SerializedName("contactless")
        var contactless: List<PaymentSettingsContactlessResponse>? = null

        @SerializedName("monthly_installments")
        var monthOptions: MonthOptions = MonthOptions()

        @SerializedName("tip")
        var tipOptions: TipOptions = TipOptions()

        @SerializedName("payment_methods")
        var paymentTypeOptions: PaymentTypeOptions = PaymentTypeOptions()
    }

    class MonthOptions : Serializable {
        @SerializedName("enabled")
        var monthsEnabled: Boolean = true

        @SerializedName("available")
        var msiAvailable: ArrayList<String> = ArrayList()

        @SerializedName("selected")
        var msiSelected: ArrayList<String> = ArrayList()

        /**
         * Both amounts arrive as text and default to EMPTY_VALUE rather than a number, so callers
         * must check before parsing.
         */
        @SerializedName("min_amount")
        var minMSIAmount: String = EMPTY_VALUE

        @SerializedName("selected_amount")
        var selectedMinAmount: String = EMPTY_VALUE
    }

    class TipOptions : Serializable {
        @SerializedName("enabled")
        var tipEnabled: Boolean = true
    }

    class PaymentTypeOptions : Serializable {
        @SerializedName("swipe")
        var bandCardEnabled: Boolean = false
    }

    data class PaymentSettingsContactlessResponse(
        @SerializedName("active") val isContactlessEnabled: Boolean? = false,
        @SerializedName("device") val device: String? = null,
        @SerializedName("lastFirmwareVersion")   val lastFirmwareVersion: String? = null,
        @SerializedName("lastConfigVersion")     val lastConfigVersion: String? = null,
        @SerializedName("urlDownloadFirmware")   val urlDownloadFirmware: String? = null,
        @SerializedName("urlDownloadConfig")     val urlDownloadConfig: String? = null,
        @SerializedName("forceUpdate")           val forceUpdate: Boolean? = null
    )
}
