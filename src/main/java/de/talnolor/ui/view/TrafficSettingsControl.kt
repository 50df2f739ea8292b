/*
 * Provides a map control that switches traffic display on and off and picks a traffic situation
 * with a slider. Names and values come from parallel resource arrays: index 0 means off, and
 * slider position p maps to index p + 1. Each change from the checkbox, the slider or setMode runs
 * updateTrafficState, which reports the chosen value to modeChangedListener, refreshes the label
 * and enables or disables the slider and label.
 */
package de.talnolor.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import de.talnolor.android.map.R

class TrafficSettingsControl(context: Context) : ConstraintLayout(context, null, 0) {

    var modeChangedListener: ((Int) -> Unit)? = null

    val trafficSituationNames: Array<CharSequence> =
        context.resources.getTextArray(R.array.haf_names_traffic_situation)
    val trafficSituationValues: IntArray =
        context.resources.getIntArray(R.array.haf_values_traffic_situation)

    /**
     * The lazy lookups first run after the layout is inflated in init, so they find the inflated
     * views; reading them before that point would not.
     */
    private val trafficDelaySeek: Lazy<SeekBar> = lazy { findViewById<SeekBar>(R.id.traffic_delay_seek) }
    private val trafficDelayText: Lazy<TextView> = lazy { findViewById<TextView>(R.id.traffic_delay_text) }
    private val trafficCheckBox: Lazy<CheckBox> = lazy { findViewById<CheckBox>(R.id.traffic_checkbox) }
    private val trafficSettingsIcon: Lazy<ImageView> = lazy { findViewById<ImageView>(R.id.traffic_settings_icon) }

    fun getTrafficCheckBox(): CheckBox {
        return trafficCheckBox.value

    }

    fun getTrafficDelaySeek(): SeekBar {
        return trafficDelaySeek.value
    }

    init {
        val defaultMode: Int =
            context.resources.getInteger(R.integer.haf_default_traffic_situation)

        // Create and layout the views
        inflate(context, R.layout.haf_view_mobilitymap_traffic_settings, this)

        // Add listeners
        getTrafficCheckBox().setOnCheckedChangeListener { _, _ -> updateTrafficState() }
        // Leaves out index 0, so with four values max is 2 and positions 0 to 2 map to indices 1
        // to 3.
        getTrafficDelaySeek().max = trafficSituationValues.size - 2
        getTrafficDelaySeek().setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                updateTrafficState()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        // Set initial state
        setMode(defaultMode)
    }

    /**
     * Reports trafficSituationValues at position + 1 when checked, otherwise the value at index 0;
     * the label always follows the slider position, even while unchecked.
     */
    fun updateTrafficState() {
        modeChangedListener?.invoke(
            if (getTrafficCheckBox().isChecked) trafficSituationValues[getTrafficDelaySeek().progress + 1] else trafficSituationValues[NO_INDEX]
        )
        trafficDelayText.value.text = trafficSituationNames[getTrafficDelaySeek().progress + 1]
        isEnabled = getTrafficCheckBox().isChecked
    }

    /**
     * The base method does not pass the state on to child views, so the slider and label are
     * updated here; the checkbox is not, which keeps it usable for switching traffic back on.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        getTrafficDelaySeek().isEnabled = enabled
        trafficDelayText.value.isEnabled = enabled
    }

    fun setIcon(drawable: Drawable?) {
        trafficSettingsIcon.value.setImageDrawable(drawable)
    }

    fun setMode(mode: Int) {
        // indexOfFirst gives -1 when the mode is not in the array, so unknown modes and the
        // index-0 value both leave the box unchecked and the slider where it was.
        val trafficIndex = trafficSituationValues.indexOfFirst { it == mode }
        getTrafficCheckBox().isChecked = trafficIndex > 0
        if (trafficIndex > NO_INDEX) {
            // Setting the progress fires onProgressChanged, and a change to the checkbox fires its
            // listener, so the state may be reported more than once before the final call below.
            getTrafficDelaySeek().progress = trafficIndex - 1
        }
        updateTrafficState()
    }

    fun setOnTrafficSituationModeChanged(listener: ((Int) -> Unit)?) {
        modeChangedListener = listener
    }

    companion object {
        private const val NO_INDEX = 0
    }
}
