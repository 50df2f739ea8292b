/*
 * Finds the settings button's description text view on each call, or null when no such child
 * exists.
 */
package talnolor

import android.widget.TextView

import de.talnolor.android.R
import de.talnolor.ui.view.SettingsButton

import kotlin.jvm.functions.Function0

class SettingsDescriptionLookup(private val button: SettingsButton) : Function0<TextView?> {
    override fun invoke(): TextView? = button.findViewById<TextView?>(R.id.settings_button_description)
}
