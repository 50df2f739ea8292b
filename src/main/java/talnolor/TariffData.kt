package talnolor

import talnolor.ExternalLink as TariffAction

/**
 * The tariff of the connection shown in the details: its [summary] and the info box groups
 * ([details]) listed below it. Both are null while the tariff is being loaded.
 */
class TariffData(val summary: TariffSummary?, val details: List<TariffInfoBoxGroup>?) {

    /** The action of the tariff's external-content button, or null. */
    fun getAction(): TariffAction? = summary?.externalContent
}
