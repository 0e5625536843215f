package sr.pago.sdk.readers.view

import java.util.Locale

/**
 * Matches only when the initials are already uppercase; uppercasing uses the default locale.
 */
fun String.isReaderName(initials: String): Boolean = this.uppercase(Locale.getDefault()).contains(initials)
