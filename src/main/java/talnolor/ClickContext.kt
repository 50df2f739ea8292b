package talnolor

import de.talnolor.ui.view.SettingsButton

/**
 * What the click on a settings row works with: the settings screen, the row's item and its button
 * (null when the layout has none).
 */
internal class ClickContext(
    val fragment: SettingsFragment,
    val item: SettingsFragment.SettingsItem,
    val view: SettingsButton?
) {
    /** Shows the item's current description and switch state on its button again. */
    fun refresh() {
        view?.let { SettingsFragment.bindSettingsButton(item, it) }
    }
}
