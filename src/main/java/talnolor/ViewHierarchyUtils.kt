package talnolor

import android.view.View

/**
 * Helpers around the view hierarchy, called as `ViewHierarchyUtils.x(...)`.
 */
object ViewHierarchyUtils {
    /** The parent of the view when it is a view (not the view root), else null. */
    @JvmStatic
    fun getParentView(view: View): View? = view.parent as? View
}
