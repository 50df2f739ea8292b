/*
 * Runnable with two behaviours. When kind is 0, it shows a toast, using target as the Context,
 * parent as the text and extent as the duration. For any other kind, it widens the target view's
 * touch area by extent pixels on each side and installs it on parent as a touch delegate.
 */
package talnolor

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.widget.Toast
import de.talnolor.utils.VisibleViewTouchDelegate

class UiTask(val target: Any, val parent: Any, val extent: Int, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> Toast.makeText(target as Context, parent as CharSequence, extent).show()
            else -> {
                val extendExtent = extent
                val view = target as View
                val ancestor = parent as View
                val hitRect = Rect()
                view.getHitRect(hitRect)
                // Translate the hit rect into the coordinate space of the ancestor
                var parentView = view.parent as View
                // parent must be a real ancestor of the view, or this loop walks past it. For
                // example, extent 10 turns a 20x20 hit rect into a 40x40 one.
                while (parentView !== ancestor) {
                    hitRect.offset(parentView.left, parentView.top)
                    parentView = parentView.parent as View
                }
                hitRect.inset(-extendExtent, -extendExtent)
                ancestor.touchDelegate = VisibleViewTouchDelegate(view, hitRect)
            }
        }
    }
}
