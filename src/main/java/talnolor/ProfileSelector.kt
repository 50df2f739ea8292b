package talnolor

import de.talnolor.data.request.options.ui.OptionUiGroup

/** Choosing among the option groups of a request profile. */
object ProfileSelector {
    /** Told which option group was clicked. */
    fun interface Listener {
        fun onGroupClicked(group: OptionUiGroup)
    }
}
