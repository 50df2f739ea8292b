package talnolor

import android.app.Activity
import android.view.View
import de.talnolor.data.Location
import talnolor.ExternalLink as TariffAction
import talnolor.Navigation as ViewNavigator

/**
 * The tariff actions a map flyout offers for a location: each [Entry] holds one tariff action and opens it through
 * [TariffActionHandler] on [activity] and [navigator] when clicked.
 */
class TariffMenu(val activity: Activity, private val navigator: ViewNavigator?) {

    /** One tariff action of the menu; a click opens it, an entry without an action does nothing. */
    inner class Entry(val action: TariffAction?) : View.OnClickListener {

        fun open() {
            action?.let { TariffActionHandler.openTariffAction(activity, it, navigator, null) }
        }

        override fun onClick(v: View?) {
            open()
        }
    }

    /**
     * The entry for the tariff [location] carries: its external content resolved to a tariff action that can be
     * opened here, or null when the location has none.
     */
    fun findEntry(location: Location): Entry? {
        val tariff = location.tariff ?: return null
        val content = tariff.externalContent ?: return null
        val action = TariffActionHandler.resolveTariff(activity, content, tariff)
        val type = action.type
        if (type == null || !TariffActionHandler.supportsTariffAction(type)) {
            return null
        }
        action.location = location
        return Entry(action)
    }
}
