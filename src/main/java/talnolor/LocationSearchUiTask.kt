package talnolor

import android.view.View

/**
 * Updates the input buttons of a [LocationSearchFragment] after its text changed: the clear button
 * shows only while there is text, the voice button only while there is none.
 */
class LocationSearchUiTask(private val fragment: LocationSearchFragment, private val mode: Int) : Runnable {
    override fun run() {
        val empty = fragment.inputEditText?.text.isNullOrEmpty()
        fragment.clearButton?.visibility = if (empty) View.GONE else View.VISIBLE
        fragment.voiceButton?.visibility = if (empty) View.VISIBLE else View.GONE
    }
}
