package talnolor

import android.view.View
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.ui.view.CustomListView
import de.talnolor.utils.getStartPoint

/**
 * A click on a walk instruction of the walk directions flyout stops following the current
 * position and moves the camera to where that part of the walk starts.
 */
class WalkDirectionItemClickListener(private val flyout: WalkDirectionsFlyout) : CustomListView.ItemClickListener {
    override fun onItemClick(position: Int, view: View, parent: CustomListView) {
        val point = flyout.ivConSection.getStartPoint(position) ?: return
        flyout.followCurrentPositionHandler.stopFollowing()
        flyout.mapViewModel.zoomToBuilder(
            ZoomPositionBuilder().setBoundsValue(point).setIsAnimated(true)
        )
    }
}
