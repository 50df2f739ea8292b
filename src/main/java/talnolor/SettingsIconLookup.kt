/*
 * Function object that finds the icon view inside a settings button each time it is invoked.
 */
package talnolor

import android.widget.ImageView
import de.talnolor.android.R
import de.talnolor.ui.view.SettingsButton

class SettingsIconLookup(
    val button: SettingsButton,
) : (() -> ImageView?) {
    override fun invoke(): ImageView? {
        return button.findViewById(R.id.settings_button_icon)
    }
}
