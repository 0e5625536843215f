package com.solvivik.sdkentities.features.core.domain.formatters

import java.util.Date

interface TranslatableDateFormatter {
    /**
     * A date written out in words in the user's language; null for a null timestamp.
     */
    fun friendlyFormat(timestamp: Date?): String?
}
