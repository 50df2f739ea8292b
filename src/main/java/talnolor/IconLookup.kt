package talnolor

import android.widget.ImageView
import de.talnolor.android.R
import de.talnolor.ui.view.SettingsButton

/**
 * Looks up the icon view inside the button; returns null if the layout has none.
 */
class IconLookup(private val button: SettingsButton) : Function0<ImageView?> {
	override fun invoke(): ImageView? {
		return button.findViewById<ImageView>(R.id.settings_button_icon)
	}
}
