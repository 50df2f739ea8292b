package talnolor

import kotlinx.serialization.Serializable

/**
 * The shared entries (operators, descriptions, zones, locations) of a [TariffContent].
 */
@Serializable
data class TariffEntryTable(val entries: List<TariffDataEntry>? = null)
