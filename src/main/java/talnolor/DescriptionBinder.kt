/*
 * Turns a nullable flag into the view's swipe setting; null counts as disabled.
 */
package talnolor

import de.talnolor.ui.view.OptionDescriptionView

class DescriptionBinder(val view: OptionDescriptionView) : (Boolean?) -> Unit {
    override fun invoke(value: Boolean?) {
        view.setSwipeEnabled(value==true)
    }
}
