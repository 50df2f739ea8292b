/*
 * Keeps a lookup from tag to NavigationAction, filled when the object is first used from whichever
 * menus MainConfig enables. The side drawer is on unless configured off, and the bottom navigation
 * is off unless configured on.
 */
package de.talnolor.app.menu

import de.talnolor.app.MainConfig

object NavigationActionProvider {
    private val actions = createActions()

    private fun createActions(): HashMap<String, NavigationAction> {
        val availableActions = HashMap<String, NavigationAction>()

        val menuBuilder = NavigationMenuBuilder().apply {
            if (MainConfig.instance.getBoolean("USE_NAVIGATION_DRAWER", true)) {
                sideDrawer()
            }
            if (MainConfig.instance.getBoolean("USE_BOTTOM_NAVIGATION", false)) {
                bottomNavigation()
            }
        }

        // The bottom navigation runs after the side drawer, so a tag present in both keeps the
        // bottom navigation's action.
        menuBuilder.items.filterIsInstance<NavigationMenuBuilder.ActionBuilder>().forEach {
            availableActions[it.tag] = it.action
        }

        return availableActions
    }

    @JvmStatic
    fun getAction(id: String?): NavigationAction? {
        return id?.let { actions[it] }
    }

    /**
     * Register [action] as available navigation action
     */
    fun addAvailableAction(action: NavigationAction) {
        actions[action.tag] = action
    }

    /**
     * Reinitialize all available actions from the menu configuration
     */
    fun resetActions() {
        // Rereads the configuration flags, and actions added through addAvailableAction are
        // dropped.
        actions.clear()
        actions.putAll(createActions())
    }
}
