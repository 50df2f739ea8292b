package talnolor

/**
 * Carries out the menu actions of a screen shown in [navigation]: the screen's content is loaded
 * again.
 */
class MenuController(private val navigation: Navigation) {
    fun runMenuFunctionality(screen: BaseFragment) {
        screen.refresh()
    }
}
