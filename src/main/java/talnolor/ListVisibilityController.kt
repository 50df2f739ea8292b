/*
 * Shows or hides a list and its header together, adjusts accessibility of the views referenced by
 * a layout group, then animates the list's expand or collapse.
 */
package talnolor

import android.view.View
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.utils.ViewUtils

class ListVisibilityController(
        val list: RecyclerView,
        val header: View,
        val controller: ConnectionOverviewFragment,
        val layout: View
) : ConnectionGroupController.OnExpandListener {

    override fun setVisibleState(visible: Boolean) {
        ViewUtils.setVisible(list, visible)
        ViewUtils.setVisible(header, visible)

        layout.apply {
            // A missing group or missing referenced view is skipped by the safe calls, so the
            // visibility and animation steps still run.
            findViewById<Group>(R.id.group_covered_by_group_list)?.apply {
                val ids = referencedIds
                for (id in ids) {
                    layout.findViewById<View>(id)?.apply {
                        // While the list is shown, each referenced view is removed from
                        // accessibility along with its descendants; when hidden, they return to
                        // AUTO.
                        importantForAccessibility = when (visible) {
                            true -> View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
                            false -> View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
                        }
                    }
                }
            }
        }

        when (visible) {
            true -> ViewUtils.expand(list, true)
            false -> ViewUtils.collapse(list, true)
        }
    }
}
