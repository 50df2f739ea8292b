/*
 * Snaps the seek bar's progress to multiples of stepSize and calls onStepChanged only when the
 * snapped value differs from the last one reported.
 */
package de.talnolor.utils

import android.widget.SeekBar

abstract class SeekBarStepper(private val stepSize: Int, private var lastProgress: Int) : SeekBar.OnSeekBarChangeListener {

    abstract fun onStepChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean)

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        var divided = progress / stepSize * stepSize
        val middle = stepSize / 2
        // With stepSize 10, progress 16 becomes 20, while 15 stays at 10 because the remainder
        // must exceed half a step.
        if (progress % stepSize > middle) {
            divided += stepSize
        }
        divided = Math.min(divided, seekBar.max)
        seekBar.progress = divided
        if (lastProgress != divided) {
            lastProgress = divided
            onStepChanged(seekBar, divided, fromUser)
        }
    }
}
