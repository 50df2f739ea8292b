package talnolor

import android.view.View
import android.widget.TextView
import de.talnolor.android.map.R

/**
 * Looks up the title view of a map mode row in its layout.
 */
internal class MapOverlayTitleProvider(val layout: View) : Function0<TextView> {
    override fun invoke(): TextView = layout.findViewById(R.id.text_map_overlay_mode_select_title)
}
