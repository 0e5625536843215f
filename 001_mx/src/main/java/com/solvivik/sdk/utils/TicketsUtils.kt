/*
 * Builds printed-ticket text: references are cut or given a fixed label, currency strings are
 * stripped, and amounts and interest months become strings.
 */
package com.solvivik.sdk.utils

import com.solvivik.sdkentities.utils.AmountParser

fun getReferencePrinter(reference: String?): String {
    return if (!reference.isNullOrEmpty()) {
        if(reference.length > 20) {
            // A 25-character reference keeps only its first 20 characters.
            reference.toString().substring(0, 20)
        } else
            reference
    } else {
        "SIN REFERENCIA"
    }
}

fun removeCurrencySign(currency: String?): String {
    return if (!currency.isNullOrEmpty()) {
        // Keeps only digits and dots, so "$1,234.50" becomes "1234.50".
        currency.replace(Regex("[^0-9.]"), "")
    } else {
        ""
    }
}

fun Double.formatToAmount(showSignCurrency: Boolean = false): String {
    // These settings are written to the shared AmountParser formatter and stay on it after this
    // call.
    AmountParser.formatter.maximumFractionDigits = 2
    AmountParser.formatter.minimumFractionDigits = 2
    return AmountParser.formatter.format(this).toString()
}

fun formatMonthsInterest(msi: Int): String {
    return if (msi > 0) {
        "$msi"
    } else ""
}

fun isValidateMsi(msi: String?): String {
    return if (!msi.isNullOrEmpty()) {
        "MESES SIN INTERESES"
    } else ""
}
