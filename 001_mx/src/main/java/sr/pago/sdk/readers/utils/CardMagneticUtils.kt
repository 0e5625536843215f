package sr.pago.sdk.readers.utils

//Filtering characters
private val FILTER_MAGNETIC_CHARACTERS = arrayListOf("%", "B")

/**
 * Filter the track from magnetic reader
 * @param track - String of track read
 * @return Filtered track
 * */
internal fun getFilteredTrack(track: String?): String {
    // A null or empty track gives an empty string.
    return if (track != null && track.isNotEmpty()) {
        var filtered = track.trim()
        for (value in FILTER_MAGNETIC_CHARACTERS) {
            // Prefixes are removed in list order, so "%B..." loses both, but "B%..." loses only
            // the "B".
            filtered = filtered.removePrefix(value)
        }
        filtered
    } else {
        ""
    }
}
