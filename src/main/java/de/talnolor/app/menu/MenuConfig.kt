/*
 * Declares the menus as DSL calls on NavigationMenuBuilder, so the order of the action calls fixes
 * each entry's priority: the nth entry gets n times 1000.
 */
package de.talnolor.app.menu

import de.talnolor.android.R
import de.talnolor.app.menu.navigationactions.*
import de.talnolor.app.menu.navigationactions.ConnectionSearch
import de.talnolor.app.menu.navigationactions.Info
import de.talnolor.app.menu.navigationactions.MobilityMap
import de.talnolor.app.menu.navigationactions.Settings
import de.talnolor.app.menu.navigationactions.StationTable

/**
 * Sets its own icons over each action's default icon, and gives ConnectionSearch, StationTable and
 * Settings the priorities 1000, 2000 and 3000.
 */
fun NavigationMenuBuilder.bottomNavigation() {
    action(ConnectionSearch) {
        icon = R.drawable.haf_bottom_navigation_planner
    }
    action(StationTable) {
        icon = R.drawable.haf_bottom_navigation_timetable
    }
    action(Settings) {
        icon = R.drawable.haf_bottom_navigation_setting
    }
}

/**
 * Lists the same three actions as the bottom navigation but keeps each action's default icon.
 */
fun NavigationMenuBuilder.homeModuleShortcuts() {
    action(ConnectionSearch)
    action(StationTable)
    action(Settings)
}

/**
 * Holds 36 actions and no dividers or headlines, so Home gets priority 1000 and TicketWeb gets
 * 36000.
 */
fun NavigationMenuBuilder.sideDrawer() {
    action(Home)
    action(ConnectionSearch)
    action(StationTable)
    action(TrainSearch)
    action(MobilityMap.INSTANCE)
    action(LiveMap.INSTANCE)
    action(TrafficNews.INSTANCE)
    action(Favorites)
    action(Push)
    action(News)
    action(Events)
    action(OnTime)
    action(Settings)
    action(Info)
    action(SavedConnections)
    action(EditTakeMeThere)
    action(NetworkMaps)
    action(TariffMaps.INSTANCE)
    action(Construction.INSTANCE)
    action(Login)
    action(Logout)
    action(EmergencyContacts)
    action(KidsConnection)
    action(KidsFavorites)
    action(KidsConnectionOptions)
    action(Faq)
    action(MSPSupport)
    action(Privacy)
    action(More)
    action(DepartureQR)
    action(Tutorial)
    action(TrmContent)
    action(UpdateManager)
    action(TicketShop)
    action(TariffSearch)
    action(TicketWeb)
}
