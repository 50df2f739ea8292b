/*
 * Opens a planner screen of whichever kind the app settings select and returns it as a
 * PlannerHost. Builder collects a request, options and a PlannerConfiguration. build stores the
 * request in ConnectionRequestHolder, picks or reuses a screen, writes the configuration into the
 * screen's arguments and also passes it to setConfiguration. show and showReplacing build with the
 * navigator, then show the screen under its navigation entry.
 */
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
    /**
     * The navigation entry of the planner screen, which the navigation stack shows it under. A host gives either
     * this or [getSearchType] (the same entry as a menu action); stack entries are both.
     */
    val navigationAction: NavigationStackAction
        get() = getSearchType() as NavigationStackAction

    /**
     * The defaults of navigationAction and getSearchType call each other, so a host that overrides
     * neither recurses without end when either is read.
     */
    fun getSearchType(): NavigationAction = navigationAction as NavigationAction

    fun getNavigation(): NavigationStackAction = navigationAction

    /**
     * Applies [configuration] to the planner screen. A host implements either this or [applyConfiguration].
     */
    fun setConfiguration(config: ScreenConfiguration) {
        applyConfiguration(config)
    }

    /**
     * As with the pair above, a host that overrides neither setConfiguration nor
     * applyConfiguration recurses without end on a call.
     */
    fun applyConfiguration(configuration: ScreenConfiguration) {
        setConfiguration(configuration)
    }

    class Builder @JvmOverloads constructor(@JvmField val configuration: PlannerConfiguration = PlannerConfiguration()) {

        /**
         * The request the planner opens with; setting it marks [hasRequest].
         */
        var request: ConnectionRequest? = null
            set(value) {
                field = value
                hasRequest = value != null
            }
        var hasRequest: Boolean = false
        var fallbackUsed: Boolean = false

        @JvmField
        val options = Options()

        /**
         * Options for how the planner treats the request it opens with.
         */
        inner class Options {
            var reverse: Boolean = false
                private set

            fun setSearchImmediately(searchImmediately: Boolean) {
                // Writes straight into the builder's configuration, so it takes effect at once
                // rather than in build.
                configuration.autoStartSearch = searchImmediately
            }

            /**
             * Start and target of the request swap places when the planner opens.
             */
            fun setReverse(reverse: Boolean) {
                this.reverse = reverse
            }
        }

        fun build(rt: ViewNavigator?): PlannerHost {
            val request = this.request

            if (hasRequest && request != null) {
                // The swap changes the caller's request object in place, so building twice with
                // reverse set swaps start and target back.
                if (options.reverse) {
                    val start = request.start
                    request.start = request.target
                    request.target = start
                }
                // The request is handed to the holder, which the planner screen reads its input from.
                ConnectionRequestHolder.setConnectionRequest(request)
            }

            val host: PlannerHost
            val view: BaseFragment

            // MAP_PLANNER takes priority over the other settings. fallbackUsed only rules out the
            // combined screen, which leaves ConnectionRequestScreen.
            if (AppSettings.instance.getBoolean("MAP_PLANNER", false)) {
                var existingView: BaseFragment? = null

                if (rt != null) {
                    existingView = rt.currentView
                }

                // A MapPlannerScreen that is already current in the navigator is reused with its
                // existing arguments instead of being created again.
                if (existingView is MapPlannerScreen) {
                    view = existingView
                    host = existingView
                } else {
                    val screen = MapPlannerScreen()
                    screen.setArguments(MapScreen.buildDefaultArguments("planner", null, 30))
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

            // Only a screen without arguments gets a fresh Bundle, so default map arguments set
            // above are kept and the configuration key is added to them.
            if (arguments == null) {
                arguments = Bundle()
                view.setArguments(arguments)
            }
            // The serializer is looked up for the runtime class of configuration, so a subclass is
            // written with its own fields.
            arguments.putString("PlannerScreen.configuration", Json.encodeToString(serializer(configuration.javaClass), configuration))
            host.setConfiguration(configuration)
            return host

        }

        fun setConfigurationMode(mode: Int) {
            configuration.mode = mode
        }

        fun show(talnolorViewNavigation: ViewNavigator) {
            showReplacing(talnolorViewNavigation, false)
        }

        fun showReplacing(talnolorViewNavigation: ViewNavigator, isRoot: Boolean) {
            val host = build(talnolorViewNavigation)
            val pageAction = host.getNavigation()

            if (isRoot) {
                talnolorViewNavigation.setCurrentPage(pageAction)
            }

            val currentView = talnolorViewNavigation.currentView

            // These two screens get handleBackAction before the new view is shown. The is checks
            // guarantee that currentView is not null here.
            if (currentView is KidsAppOverviewScreen || currentView is ConnectionOverviewFragment) {
                currentView!!.handleBackAction()
            }

            talnolorViewNavigation.showView(host as BaseFragment, pageAction, 12)
        }
    }
}
