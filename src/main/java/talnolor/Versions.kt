package talnolor

import de.talnolor.utils.getAppVersionName

/**
 * Version of the running app. Reading [state] once at application start initialises it.
 */
object Versions {
    @JvmStatic
    val state: String = getAppVersionName(true)
}
