/*
 * Lets the user pick a destination, then plans a trip there from the current position. The result
 * listener is registered under "TakeMeTarget" before the location search opens with that same key,
 * so the chosen location comes back to it.
 */
package talnolor

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.spf.R
import de.talnolor.utils.LocationUtils
import de.talnolor.utils.getLocation

object TakeMeTargetHelper {
    @JvmStatic
    fun showTakeMeTarget(context: Context, lifecycleOwner: LifecycleOwner, viewNavigation: Navigation) {
        FragmentResultManager.registerListener("TakeMeTarget", lifecycleOwner) { result, _ ->
            if (result.getBoolean("LocationSearch.Canceled"))
                return@registerListener

            val target = result.getLocation("LocationSearch.ResultLocation")
            val origin = LocationUtils.createCurrentPosition(context)
            val connectionRequest = ConnectionRequest(origin, target, null)
            val launchArguments = PlannerHost.Builder()
            launchArguments.request = connectionRequest
            // The planner is told to search right away instead of waiting for the user.
            launchArguments.options.setSearchImmediately(true)
            launchArguments.showReplacing(viewNavigation, false)
        }

        val configuration = LocationSearchConfiguration()

        val searchFragment = LocationSearchFragment()

        LocationSearchArguments.prepare(searchFragment, configuration, "TakeMeTarget", null)

        searchFragment.title = context.getString(R.string.haf_hint_target)

        viewNavigation.showViewAt(searchFragment, 7)
    }
}
