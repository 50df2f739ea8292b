/*
 * Parses a URL-style query string into named tariff search settings: text filters for start and
 * destination, visibility flags, date offsets and a tariff context. All values are read once in
 * init from a key map. Equality and hash depend only on the raw filter string.
 */
package talnolor

import android.net.Uri

class TariffSearchFilter(val filterString: String?) {
    private val params = HashMap<String, String?>()
    val sFilter: String?
    val sHide: Boolean
    val zFilter: String?
    val zHide: Boolean
    val trfContext: String?
    val dateHide: Boolean
    val timeShow: Boolean
    val dateOffsetMin: Int
    val dateOffsetMax: Int
    val start: Boolean
    val isUnrestricted: Boolean

    init {
        if (filterString != null) {
            // Prefixing a placeholder scheme and '?' lets Uri treat the whole string as its query;
            // for a repeated key, the first value is kept.
            val uri = Uri.parse("scheme://?$filterString")
            for (key in uri.queryParameterNames) {
                params[key] = uri.getQueryParameter(key)
            }
        }
        sFilter = params["sFltr"]
        sHide = isFlagSet("sHide")
        zFilter = params["zFltr"]
        zHide = isFlagSet("zHide")
        trfContext = params["trfCtx"]
        dateHide = isFlagSet("dateHide")
        timeShow = isFlagSet("timeShow")
        dateOffsetMin = getIntParam("dateOffsetMin")
        dateOffsetMax = getIntParam("dateOffsetMax")
        start = isFlagSet("start")
        // Unrestricted when there is no filter string or a trfCtx is present.
        isUnrestricted = filterString == null || trfContext != null
    }

    /** The filter's parameters by key, as the search parameters are built from them. */
    val searchParams: Map<String, String?>
        get() = params

    /**
     * Whether a search can run without asking the user: start and destination are each given by
     * the filter or hidden.
     */
    val canSearch: Boolean
        get() = (sFilter != null || sHide) && (zFilter != null || zHide)

    private fun isFlagSet(key: String): Boolean {
        // Only the exact value "1" counts; "true" or a missing key gives false.
        return "1" == params[key]
    }

    private fun getIntParam(key: String): Int {
        val stringParam = params[key]
        // A missing key gives -1. For example, dateOffsetMin=2 with no dateOffsetMax yields 2 and
        // -1, and a non-numeric value throws NumberFormatException.
        return stringParam?.toInt() ?: -1
    }

    override fun toString(): String {
        return "TariffFilterString(filterString=$filterString)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TariffSearchFilter) return false

        if (filterString != other.filterString) return false

        return true
    }

    override fun hashCode(): Int {
        return filterString?.hashCode() ?: 0
    }
}
