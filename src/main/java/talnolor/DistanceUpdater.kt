package talnolor

import android.widget.TextView
import androidx.fragment.app.Fragment
import de.talnolor.utils.StringUtils

/**
 * Shows the observed distance, in metres, formatted in [textView]; null clears the text.
 */
class DistanceUpdater(private val textView: TextView, private val fragment: Fragment) : (Any?) -> Unit {
    override fun invoke(distance: Any?) {
        textView.text = (distance as Int?)?.let { StringUtils.getFormattedDistance(fragment.requireContext(), it) }
    }
}
