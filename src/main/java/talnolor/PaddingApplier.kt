package talnolor

import android.view.View

/**
 * Collects a padding and applies it to a view; [view] is the view it was made for.
 */
class PaddingApplier(val view: View) {
    var left = 0
    var top = 0
    var right = 0
    var bottom = 0

    /** Sets the collected padding on [target], with [extraTop] added to the top. */
    fun applyTo(target: View, extraTop: Int) {
        target.setPadding(left, top + extraTop, right, bottom)
    }
}
