package talnolor

import android.app.Activity
import talnolor.Navigation as ViewNavigator

/**
 * Turns the external content of a message into a tariff link that opens through
 * [TariffActionHandler] on the given activity and navigation.
 */
class TariffLinkHandler(
    private val activity: Activity,
    private val viewNavigation: ViewNavigator?
) : TariffLinkProvider {

    /**
     * Null when the content resolves to no tariff action or to one whose type cannot be opened.
     * The interchange connection goes with the action.
     */
    override fun createLink(
        externalContent: ExternalContentObject?,
        interchange: Connection?
    ): TariffLinkProvider.TariffLinkAction? {
        val action = TariffActionHandler.resolveTariff(activity, externalContent, null)
        val type = action.type
        if (type == null || !TariffActionHandler.supportsTariffAction(type)) {
            return null
        }
        action.connection = interchange
        return object : TariffLinkProvider.TariffLinkAction {
            override fun perform() {
                TariffActionHandler.openTariffAction(activity, action, viewNavigation, null)
            }
        }
    }
}
