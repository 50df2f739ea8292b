/*
 * Collects view transitions per screen for a named container. A transition is stored for MAIN only
 * when that screen is among the available ones.
 */
package talnolor

import java.util.LinkedHashMap
import talnolor.Navigation as ViewNavigator

class MainContainerActions(val name: String?, availableContainers: Set<ViewNavigator.Screen>) {

    val availableContainers: Collection<ViewNavigator.Screen> = availableContainers

    val actions = LinkedHashMap<ViewNavigator.Screen, ViewNavigator.ViewTransition>()

    fun recordMainAction(action: () -> ViewNavigator.ViewTransition) {
        // The early return means the lambda is never invoked, so no transition is built. A later
        // call replaces the stored MAIN entry.
        if(!availableContainers.contains(ViewNavigator.Screen.MAIN)) return
        actions[ViewNavigator.Screen.MAIN] = action.invoke()
    }
}
