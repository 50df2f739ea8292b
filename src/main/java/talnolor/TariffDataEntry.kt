package talnolor

import kotlinx.serialization.Serializable

/**
 * One entry of a [TariffEntryTable]; its first text is the one shown.
 */
@Serializable
data class TariffDataEntry(val texts: List<String>? = null)
