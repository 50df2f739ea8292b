/*
 * Connects a seek bar to an integer request option. User step changes become option values written
 * to the view model's parameters, and moves made under accessibility focus are widened to a full
 * step. The last user progress lives in a shared IntRef, so both callbacks see the same value.
 */
package talnolor

import android.widget.SeekBar
import de.talnolor.data.request.options.model.IntRequestOption
import de.talnolor.data.request.options.ui.OptionUiElement
import de.talnolor.utils.SeekBarStepper
import kotlin.jvm.internal.Ref
import kotlin.math.abs

/**
 * Simple wrapper around [SeekBarStepper] for an [IntRequestOption]
 */
class OptionSeekBarStepper(
    private val editor: OptionUiBuilder<RequestParams>,
    private val uiElement: OptionUiElement,
    private val lastProgress: Ref.IntRef,
    private val stepBase: Int,
    private val stepSize: Int,
    private val option: IntRequestOption,
) : SeekBarStepper(1, 0) {
    override fun onStepChanged(seekBar: SeekBar, step: Int, fromUser: Boolean) {
        if (fromUser) {
            editor.showTooltip(uiElement)
            lastProgress.element = seekBar?.progress ?: 0
            // Example: step 3 with stepSize 5 and stepBase 10 sets the option to 25.
            editor.viewModel.modifyParams { rp -> rp.setOption(option.key, (step * stepSize) + stepBase, true) }
        }
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        var p = progress
        // Example: last progress 20, stepSize 5 and new progress 19 becomes 15; new progress 22
        // becomes 25.
        if (seekBar.isAccessibilityFocused && abs(lastProgress.element - progress) < stepSize) {
            // Avoid changes in smaller intervals than minimal stepsize
            p = if (lastProgress.element - progress > 0) lastProgress.element - stepSize else lastProgress.element + stepSize
        }
        super.onProgressChanged(seekBar, p, fromUser)
    }
}
