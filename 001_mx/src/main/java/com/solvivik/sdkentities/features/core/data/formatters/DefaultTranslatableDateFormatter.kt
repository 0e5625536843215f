package com.solvivik.sdkentities.features.core.data.formatters

import android.content.Context
import com.solvivik.sdkentities.features.core.domain.formatters.TranslatableDateFormatter
import java.util.Calendar
import java.util.Date
import java.util.Locale

internal class DefaultTranslatableDateFormatter(context: Context) : TranslatableDateFormatter {
    /**
     * Pattern is: dd de MMMM del yyyy.
     * example is: 4 de Abril del 2019.
     * Format of getting 'dd', 'MMMM', 'yyyy' is done manually.
     */
    /**
     * > [TranslatableDateFormatter] implementation.
     */
    override fun friendlyFormat(timestamp: Date?): String? {
        if (timestamp == null)
            return null

        val spanish_months = arrayOf("Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre")
        // Uses the device's default time zone, so one timestamp can give a different day
        // elsewhere.
        val cal = Calendar.getInstance()
        cal.timeInMillis = timestamp.time

        // MONTH is zero-based and indexes the array directly; %d does not pad, so 4 April 2019
        // gives "4 de Abril del 2019".
        return String.format(Locale.US, "%d de %s del %d", cal.get(Calendar.DAY_OF_MONTH), spanish_months[cal.get(Calendar.MONTH)], cal.get(Calendar.YEAR))
    }

}
