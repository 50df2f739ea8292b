package talnolor

import android.view.View
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.tracking.Webbug
import de.talnolor.ui.view.CustomListView
import de.talnolor.utils.GeoUtils

/**
 * When one of the instructions is selected in the Quick walk directions view of the Mapflyout,
 * display the map with the matching zoomed in content.
 */
internal class QuickWalkInstructionListener(
    private val screen: WalkDirectionsFlyout,
) : CustomListView.ItemClickListener {

    override fun onItemClick(i: Int, view: View, customListView: CustomListView) {
        Webbug.trackEvent("mapflyout-quickwalk-instruction-selected")
        // This returns null when no points exist for the instruction at index i, and then the
        // click has no effect on the map.
        val navSectionPoints = GeoUtils.getNavigationSectionPoints(
            screen.connectionSection,
            i,
            zoomRatio = screen.zoomRatio,
        )
        if (navSectionPoints != null) {
            val startPoint = GeoUtils.getStartPoint(screen.connectionSection, i)
            // Following is stopped first so the current position does not pull the camera away
            // from the chosen instruction.
            screen.followCurrentPositionHandler.stopFollowing()
            with(screen.mapViewModel) {
                zoomTo(
                    ZoomPositionBuilder()
                        .setIsAnimated(false)
                        .setBoundsValue(*navSectionPoints),
                )
                // The bounds zoom is applied before centering. Centering then moves to the
                // instruction's start point.
                notifyObservers(cameraUpdateEvent)
                centerOn(startPoint)
            }
        }
    }
}
