/*
 * Finds the traffic settings seek bar inside the control on every invocation, without caching it.
 */
package talnolor

import android.widget.SeekBar
import de.talnolor.android.map.R
import de.talnolor.ui.view.TrafficSettingsControl

class TrafficSeekBarLookup(private val control: TrafficSettingsControl) : () -> SeekBar {
    override fun invoke(): SeekBar {
        return control.findViewById(R.id.seek_mobilitymap_traffic_settings)
    }
}
