package talnolor

import android.view.View
import de.talnolor.map.screen.MapScreen
import de.talnolor.utils.livedata.setEvent

/**
 * Click on the map of a map screen in preview mode (e.g. the home screen map module): tells the
 * view model, whose owner then opens the full map. Outside preview mode a click does nothing.
 */
class PreviewModeClickListener(private val screen: MapScreen, private val isPreviewMode: Boolean) : View.OnClickListener {
    override fun onClick(v: View) {
        if (isPreviewMode) {
            screen.viewModel.previewClickEvent.setEvent()
        }
    }
}
