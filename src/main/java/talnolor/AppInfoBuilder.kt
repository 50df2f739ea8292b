package talnolor

import android.app.Activity
import android.os.Build
import de.talnolor.utils.AppInfoFormatter
import de.talnolor.utils.AppInfoUtils
import de.talnolor.utils.getAppVersionName

/**
 * The rows of the app info screen (app version, device and language settings) and its link to
 * the legal information.
 */
class AppInfoBuilder(activity: Activity?) {

    /** The screen's activity; the app info screen is only built while attached to one. */
    val activity: Activity = activity!!


    /** One row: a label, its value and, for some rows, what a click on the value does. */
    class Item(val title: String, val value: String, val action: Runnable? = null)

    val items: List<Item> by lazy {
        listOf(
            Item("App", getAppVersionName(true)),
            Item("Model", AppInfoFormatter.getModelName()),
            Item("System version", Build.VERSION.SDK_INT.toString()),
            Item("Language", AppInfoFormatter.getLanguage(activity)),
            Item("Locale", AppInfoFormatter.getLocale(activity)),
            Item("Timezone", AppInfoFormatter.getTimezone()),
        )
    }

    /** Shows the imprint with liability, copyright and licence information. */
    fun openLegalPage() {
        AppInfoUtils.showDialog(activity)
    }
}
