/*
 * Looks up the overlay mode preview image in the layout on each call, returning null when absent.
 */
package talnolor

import android.view.View
import android.widget.ImageView
import de.talnolor.android.map.R

internal class OverlayPreviewLookup(val layout: View) :
	Function0<ImageView?>
{
	override fun invoke(): ImageView? {
		return layout.findViewById<ImageView>(R.id.image_map_overlay_mode_select_preview)
	}
}
