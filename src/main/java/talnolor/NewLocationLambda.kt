package talnolor

import de.talnolor.data.history.SmartLocationCandidate

/** Opens the editor for a new saved address over [fragment]. */
class NewLocationLambda(private val fragment: MyAddressesScreenFragment) : Runnable {
    override fun run() {
        SmartLocationUi.showEditor(SmartLocationCandidate.empty, fragment.requireContext())
    }
}
