package talnolor

import de.talnolor.tariff.filters.config.TariffFilterConfig

/**
 * Tariff filter configuration together with its current state.
 */
data class TariffFilterInfo(
    val config: TariffFilterConfig,
    val tariffFilterState: TariffFilterState,
    val hasValidFilter: Boolean,
)
