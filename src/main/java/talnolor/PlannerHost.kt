package talnolor

import android.os.Bundle
import de.talnolor.app.MainConfig
import de.talnolor.map.screen.MapScreen
import de.talnolor.ui.planner.screen.ConnectionRequestScreen
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import talnolor.Navigation as ViewNavigator
import de.talnolor.app.menu.NavigationAction

interface PlannerHost {
    fun getNavigation(): NavigationAction?
    fun setConfiguration(config: PlannerConfiguration?)

    class PlannerNavigator @JvmOverloads constructor(val configuration: PlannerConfiguration = PlannerConfiguration()) {

        var pendingJob: ConnectionRequest? = null
        var fallbackUsed: Boolean = false

        fun createScreen(rt: ViewNavigator?): PlannerHost {
            val pendingJob = this.pendingJob

            if (pendingJob != null) {
                // Any pending request is cancelled before a new screen is chosen.
                ConnectionRequestHolder.cancel(pendingJob)
            }

            val host: PlannerHost
            val view: BaseFragment

            // The map planner wins. The combined screen is used only while fallbackUsed is false.
            // Otherwise the manual connection request screen is used.
            if (AppSettings.instance.getBoolean("MAP_PLANNER", false)) {
                var existingView: BaseFragment? = null

                if (rt != null) {
                    existingView = rt.currentView
                }

                // Reuses the map planner already on screen instead of creating a second one. Its
                // arguments are kept and only the configuration entry is overwritten.
                if (existingView is MapPlannerScreen) {
                    view = existingView
                    host = existingView
                } else {
                    val screen = MapPlannerScreen()
                    screen.setArguments(MapScreen.buildDefaultArguments("planner"))
                    view = screen
                    host = screen
                }
            } else if (!fallbackUsed && AppSettings.instance.getBoolean("COMBINED_CONN_DEPARTURE_ENABLED", false)) {
                val fl1 = CombinedConnectionDepartureFragment()
                view = fl1
                host = fl1
            } else {
                val screen = ConnectionRequestScreen.create(MainConfig.StartInputMode.MANUAL_ONLY, false, false)
                view = screen
                host = screen
            }

            var arguments = view.getArguments()

            if (arguments == null) {
                arguments = Bundle()
                view.setArguments(arguments)
            }
            // The configuration is stored as JSON in the arguments and also set on the host. The
            // serializer follows the runtime class, so subclass fields are encoded too.
            arguments.putString("PlannerScreen.configuration", Json.encodeToString(serializer(configuration.javaClass), configuration))
            host.setConfiguration(configuration)
            return host

        }

        fun setConfigurationMode(mode: Int) {
            configuration.mode = mode
        }

        fun show(talnolorViewNavigation: ViewNavigator) {
            showScreen(talnolorViewNavigation, false)
        }

        fun showScreen(talnolorViewNavigation: ViewNavigator, isRoot: Boolean) {
            val host = createScreen(talnolorViewNavigation)
            val pageAction = host.getNavigation()

            // Only a root display makes the host's navigation action the current page.
            if (isRoot) {
                talnolorViewNavigation.setCurrentPage(pageAction)
            }

            val currentView = talnolorViewNavigation.currentView

            // A connection list or overview on screen handles its back action before the planner
            // is shown.
            if (currentView is ConnectionListFragment || currentView is ConnectionOverviewFragment) {
                currentView!!.handleBackAction()
            }

            talnolorViewNavigation.showView(host as BaseFragment, pageAction, 12)
        }
    }
}
