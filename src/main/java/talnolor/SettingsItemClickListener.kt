/*
 * Runs one of three click actions depending on kind. Kind 0 opens a web view screen for a URL,
 * titled with a button's label. Kind 1 records a settings item press and then runs that item's own
 * click handler. Any other kind opens a date-time picker for a map with the departure, arrival and
 * preset controls hidden. The bound objects are cast to the types their kind expects, so a
 * mismatch throws ClassCastException.
 */
package talnolor

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import de.talnolor.ui.view.SettingsButton
import de.talnolor.utils.ViewUtils
import talnolor.WebViewScreenBase as WebViewScreen

/**
 * Click listener shared by several screens; [kind] selects the action that is run with the bound objects.
 */
class SettingsItemClickListener(
    private val bound1: Any?,
    private val bound2: Any?,
    private val bound3: Any?,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        when (kind) {
            0 -> { // BookingDetailsFragment
                // url may be null and is put into the arguments unchanged.
                val url = bound1 as String?
                val button = bound2 as Button
                val source = bound3 as BookingDetailsFragment
                NavigationUtils.getNavigation(source).showViewAt(WebViewScreen().apply {
                    arguments = Bundle().apply {
                        putString("de.talnolor.framework.WebViewScreen.URL", url)
                        putString("de.talnolor.framework.WebViewScreen.TITLE", button.text.toString())
                    }
                }, 7)
            }

            1 -> {
                val fragment = bound1 as SettingsFragment
                val item = bound2 as SettingsFragment.SettingsItem
                val view = bound3 as SettingsButton?

                SettingsFragment.trackButtonPressed(item.trackName())
                item.onClick(ClickContext(fragment, item, view))
            }

            else -> { // MapFragment
                val mapFragment = bound1 as MapFragment
                val fromTextView = bound2 as TextView?
                val fragment = bound3 as View?

                val dateTimeListener = MapDateTimeListener(mapFragment, fromTextView, fragment)
                val dialog = DateTimePickerDialog(
                    mapFragment.context, dateTimeListener, mapFragment.initialTime, false
                )
                // Both toggles are set before updateViews, so the refreshed dialog already
                // reflects them when it is shown.
                dialog.departureVisible = false
                dialog.arrivalVisible = false
                dialog.updateViews()
                ViewUtils.setVisible(dialog.presetsLayout, false)
                dialog.show()
            }
        }
    }
}
