package talnolor

import android.content.Context
import de.talnolor.app.MainConfig

/**
 * Creates the location repository for the configured search method: the offline kernel for
 * OFFLINE, the journey-planner server otherwise.
 */
object RequestFactory {
    @JvmStatic
    fun create(context: Context): LocationRepository =
        if (MainConfig.instance.searchMethod == MainConfig.SearchMethod.OFFLINE) KernelLocationRepository(context)
        else HciLocationRepository(context)
}
