/*
 * A navigation entry that opens the planner screen, seeded with the request held in
 * ConnectionRequestHolder.
 */
package de.talnolor.app.menu.navigationactions

import de.talnolor.spf.R

import androidx.fragment.app.FragmentActivity as BaseActivity
import talnolor.BaseFragment
import talnolor.ConnectionRequest
import talnolor.ConnectionRequestHolder
import talnolor.PlannerConfiguration
import talnolor.PlannerHost

/**
 * This action shows the connection search / planner screen.
 */
object ConnectionSearch : DefaultStackNavigationAction(
    "connection",
    R.string.haf_nav_title_planner,
    R.drawable.haf_menu_planner
) {
    override fun createScreen(activity: BaseActivity): BaseFragment {
        val requestStore = ConnectionRequestHolder
        val request = requestStore.getConnectionRequest()
        // The shared request has its searchTriggered flag cleared and is written back before the
        // builder receives it. This means the holder and the new screen both see the flag as
        // false.
        request.searchTriggered = false
        requestStore.setConnectionRequest(request)
        val builder = PlannerHost.Builder(PlannerConfiguration())
        builder.request = request
        // Marks the builder as carrying the request set on the line above.
        builder.hasRequest = true
        return builder.build(null) as BaseFragment
    }
}
