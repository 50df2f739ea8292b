/*
 * Wraps a view with an optional pending action and overridable label, show and reset hooks.
 */
package talnolor

import android.view.View

open class ViewComponent(val view: View) {
    var pendingAction: (() -> Unit)? = null

    open fun getLabel(): String? = null

    open fun onShow() {}

    open fun reset() {}
}
