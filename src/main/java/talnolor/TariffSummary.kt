package talnolor

import talnolor.ExternalLink as TariffAction

/**
 * What the connection details show of a connection's tariff above the tariff list: the price and
 * the actions of the external-content buttons (the plain button, the sticky one and the tariff
 * list button); null where the tariff has none.
 */
class TariffSummary(
    val price: String?,
    val externalContent: TariffAction?,
    val stickyExternalContent: TariffAction?,
    val tariffListAction: TariffAction?
)
