package talnolor

import android.view.View
import de.talnolor.android.R
import de.talnolor.ui.view.SettingsButton

/**
 * Looks up the divider view inside the button; returns null if the layout has none.
 */
class DividerLookup(private val button: SettingsButton) : Function0<View?> {
	override fun invoke(): View? {
		return button.findViewById<View>(R.id.settings_button_divider)
	}
}
