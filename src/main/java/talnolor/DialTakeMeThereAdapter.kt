package talnolor

import de.talnolor.data.history.SmartLocationCandidate

/**
 * The take-me-there dial of the kids app: its items' clicks go to [listener] (see [ClickHandler]
 * id 14).
 */
interface DialTakeMeThereAdapter {
    val listener: Listener?

    fun interface Listener {
        fun onItemClicked(candidate: SmartLocationCandidate?)
    }
}
