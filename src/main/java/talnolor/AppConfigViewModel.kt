/*
 * Passes the overview base a flag that is false only for online search with group mode other than
 * 1.
 */
package talnolor

import android.app.Application
import de.talnolor.app.MainConfig

class AppConfigViewModel(application: Application) : ConnectionOverviewViewModel(
    application,
    AppSettings.instance.searchMethod != MainConfig.SearchMethod.ONLINE || AppSettings.instance.connectionGroupMode == 1
)
