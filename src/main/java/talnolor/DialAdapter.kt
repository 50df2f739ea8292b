package talnolor

import de.talnolor.data.history.SmartLocationCandidate

/**
 * Adapter of a dial ([de.talnolor.ui.view.CircularLayout]): the location slots around the circle and
 * the center view, with a listener for clicks on a slot or on the center (the avatar).
 */
abstract class DialAdapter : CircularLayoutAdapter() {
    var listener: CandidateListener? = null

    interface CandidateListener {
        /** a slot was clicked; an open slot gives the empty candidate */
        fun onLocationClicked(candidate: SmartLocationCandidate?)

        fun onAvatarClicked()
    }
}
