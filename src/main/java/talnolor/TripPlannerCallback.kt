package talnolor

import de.talnolor.app.menu.actions.ShowStackMenuAction

/**
 * Gives the trip planner menu action the screen navigation of the main activity.
 */
class TripPlannerCallback(private val kind: Int, private val activity: TalnolorBaseActivity) :
    ShowStackMenuAction.ViewNavigationProvider {
    override fun getViewNavigation(): Navigation = activity.navigation!!
}
