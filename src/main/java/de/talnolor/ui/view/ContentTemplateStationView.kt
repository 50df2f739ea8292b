package de.talnolor.ui.view

import talnolor.TariffLinkProvider

/**
 * Content template for the station layout. Its location rows ([LocationAdapter]) open the tariff
 * of a location through their [LocationAdapter.tariffHandler] (RssChannelClickListener, else branch).
 */
interface ContentTemplateStationView {

    /** The rows of the locations of the station template. */
    interface LocationAdapter {
        /** Turns the external content of a location into a tariff link. */
        val tariffHandler: TariffLinkProvider
    }
}
