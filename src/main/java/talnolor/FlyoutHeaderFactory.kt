/*
 * Builds a new header view for the map list flyout on each invocation: it inflates the layout
 * without a parent, sets the title text and marks the title as an accessibility heading.
 */
package talnolor

import android.app.Activity
import android.view.View
import android.widget.TextView
import de.talnolor.android.map.R
import androidx.core.view.ViewCompat as ViewCompatHelper

class FlyoutHeaderFactory(private val activity: Activity) : () -> View {
    override fun invoke(): View {
        val headerView = View.inflate(activity, R.layout.haf_flyout_simple_header, null)
        val textTitle = headerView.findViewById<TextView>(R.id.text_title)
        textTitle.setText(R.string.haf_title_map_list_flyout)
        ViewCompatHelper.setAccessibilityHeading(textTitle, true)
        return headerView
    }
}
