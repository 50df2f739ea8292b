/*
 * One observer serves three targets, picked by kind. Kind 0 shows a Text value as a dialog on a
 * NavigateFragment, and kind 1 refreshes a TakeMeThereSettingsFragment from a list of locations.
 * Any other kind copies a Boolean onto a CompoundButton. target and value must have the types
 * their kind expects, or the casts throw ClassCastException.
 */
package talnolor

import android.widget.CompoundButton
import androidx.lifecycle.Observer
import de.talnolor.spf.R
import de.talnolor.utils.Text
import de.talnolor.utils.ViewUtils

class ObserverDispatcher2(
    private val kind: Int,
    private val target: Any
) : Observer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> { // NavigateFragment
                val text = value as Text
                val context = (target as NavigateFragment).requireContext()
                // The Text is resolved against the fragment's context before the dialog is built.
                val text2 = text.get(context)
                fun onShowError(fragment: NavigateFragment? = null, text: CharSequence) {
                    val b = androidx.appcompat.app.b.a(fragment!!.requireContext())
                    b.a.f = text
                    b.d(R.string.haf_cancel, DialogButtonListener(4))
                    b.h()
                }
                onShowError(target, text2)
            }

            1 -> { // TakeMeThereSettingsFragment
                val fragment = target as TakeMeThereSettingsFragment
                // A null list is treated as empty by the checks below.
                val _locations = value as List<SDKWrapper<LocationWithPosition>>?
                val locations = if (_locations == null) emptyList() else _locations

                // A missing or non-numeric TAKEMETHERE_MAX_ITEM_COUNT setting makes parseInt
                // throw, so the limit falls back to 5.
                val maxItemCount = try {
                    val value = AppSettings.instance.properties.getOrDefault("TAKEMETHERE_MAX_ITEM_COUNT", null)
                    Integer.parseInt(value)
                } catch (ignored: Exception) {
                    5
                }

                // The empty text and the list are shown alternately, never both at once.
                ViewUtils.setVisible(fragment.emptyText, locations.isEmpty())
                ViewUtils.setVisible(fragment.locationList, locations.isNotEmpty())
                // Example with a limit of 5: 4 locations show only the add button, and 5 or more
                // show only the limit notice.
                ViewUtils.setVisible(fragment.maxItemCountView, locations.size >= maxItemCount)
                ViewUtils.setVisible(fragment.addButton, locations.size < maxItemCount)
                fragment.adapter.setItems(locations)
            }

            else -> { // CompoundButton
                val button = target as CompoundButton
                // Null leaves the button alone, and any value other than true unchecks it. The
                // setter is skipped when the state already matches.
                if (value != null && button.isChecked != value) button.isChecked = value == true
            }
        }
    }
}
