package talnolor

/**
 * Makes a tariff link out of a message's external content, for the message views to show.
 */
interface TariffLinkProvider {

    /** Null when the content leads to no tariff that can be opened. */
    fun createLink(externalContent: ExternalContentObject?, interchange: Connection?): TariffLinkAction?

    /** A tariff link ready to be opened. */
    interface TariffLinkAction {
        fun perform()
    }
}
