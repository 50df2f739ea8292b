package talnolor

import talnolor.Navigation as ViewNavigator

/**
 * Puts a fixed screen into the main container of a stack when the stack is populated.
 */
class ScreenSupplier(private val screen: BaseFragment) : (MainContainerActions) -> Unit {
    override fun invoke(actions: MainContainerActions) {
        actions.recordMainAction { ViewNavigator.ViewTransition.ShowView(screen) }
    }
}
