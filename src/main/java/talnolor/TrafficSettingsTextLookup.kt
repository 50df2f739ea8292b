package talnolor

import android.widget.TextView
import de.talnolor.android.map.R
import de.talnolor.ui.view.TrafficSettingsControl

/**
 * A traffic settings text lookup class implementation.
 *
 * TrafficSettingsTextLookup is an implementation of the Function0<TextView> interface that obtains a reference to the TrafficSettingsControl`'s text mobility map traffic settings text view, and
 * returns it.
 *
 */
class TrafficSettingsTextLookup(private val view: TrafficSettingsControl) : () -> TextView {
    /**
     * Looks the text view up anew on each call, so a missing view id yields whatever findViewById
     * returns.
     */
    override fun invoke(): TextView {
        return view.findViewById(R.id.text_mobilitymap_traffic_settings)
    }
}
