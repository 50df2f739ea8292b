/*
 * Asks the traffic settings control to update its state on every progress change, whether the user
 * or code made it; touch start and stop are ignored.
 */
package talnolor

import android.widget.SeekBar

import de.talnolor.ui.view.TrafficSettingsControl

class TrafficSeekBarListener(@JvmField val control: TrafficSettingsControl) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        control.updateTrafficState()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}
    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
