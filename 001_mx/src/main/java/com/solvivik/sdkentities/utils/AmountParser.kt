package com.solvivik.sdkentities.utils

import java.text.NumberFormat
import java.util.Locale

class AmountParser {
    companion object {
        /**
         * Shared and mutable: each user resets the fraction digits before formatting, and
         * concurrent calls share this one instance.
         */
        val formatter: NumberFormat = NumberFormat.getInstance(Locale.US)

        fun formatToCurrency(amount: Int): String? {
            formatter.maximumFractionDigits = 2
            formatter.minimumFractionDigits = 2
            return "$" + formatter.format(amount)
        }

        fun formatToCurrency(amount: Double): String? {
            formatter.maximumFractionDigits = 2
            formatter.minimumFractionDigits = 2
            return "$" + formatter.format(amount)
        }

        fun formatToCurrency(amount: String): String? {
            // Symbols and grouping are stripped before parsing, e.g. "$1,234.5" gives 1234.5 and
            // then "$1,234.50".
            val formatedAmount = toDouble(
                amount.replace("$", "")
                    .replace(",", "")
            )

            formatedAmount?.let {
                formatter.maximumFractionDigits = 2
                formatter.minimumFractionDigits = 2
                return "$" + formatter.format(it)
            }

            return null
        }

        /*
            the format with locales uses the grouping and decimal separators of the given locale, e.g.:
            123456789 -> en_US format -> 123,456,789.00
         */
        fun formatAmountWithLocale(amount: Int, locale: Locale): String {
            // A new instance per call lets the locale's own separators apply, e.g. 1234 with
            // Locale.GERMANY gives "1.234,00".
            val format = NumberFormat.getInstance(locale)
            format.maximumFractionDigits = 2
            format.minimumFractionDigits = 2

            return format.format(amount)
        }

        fun formatAmountWithLocale(amount: Double, locale: Locale): String {
            val format = NumberFormat.getInstance(locale)
            format.maximumFractionDigits = 2
            format.minimumFractionDigits = 2

            return format.format(amount)
        }

        fun formatAmountWithLocale(amount: String, locale: Locale): String? {
            val formatedAmount = toDouble(amount)

            formatedAmount?.let {
                val format = NumberFormat.getInstance(locale)
                format.maximumFractionDigits = 2
                format.minimumFractionDigits = 2
                return format.format(it)
            }

            return null
        }

        fun calculateTip(amount: Double, percentage: Int): String? {
            // Dividing by 100.0 avoids integer division, e.g. 200.0 at 15 gives 30.0 and then
            // "$30.00".
            return formatToCurrency((amount*(percentage/100.0)))
        }

        /**
         * "15%" gives 15.0 and "$1,000" gives 1000.0; empty or other unparseable text gives null.
         */
        fun toDouble(amount: String): Double? {
            return amount.replace("%", "")
                .replace("$", "")
                .replace(",", "")
                .toDoubleOrNull()
        }

        fun formatToPercentage(amount: Double): String {
            formatter.maximumFractionDigits = 2
            formatter.minimumFractionDigits = 2
            return "" + formatter.format(amount) + "%"
        }

    }
}
