package talnolor

import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.ui.view.SettingsButton

/**
 * Looks up the description view inside the button; returns null if the layout has none.
 */
class DescriptionLookup(private val button: SettingsButton) : Function0<TextView?> {
	override fun invoke(): TextView? {
		return button.findViewById<TextView>(R.id.settings_button_description)
	}
}
