/*
 * Reacts to clicks in a ViasFragment, choosing the behaviour from the action code given at
 * construction. Code 0 opens a stop search prefilled with the current location name; any other
 * code resets the request time to now, clears start or target as the fragment's flags ask, and
 * resets the fragment.
 */
package talnolor

import android.view.View
import de.talnolor.spf.R

class ActionClickListener5(
        val owner: ViasFragment,
        val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val owner = owner
                val configuration = LocationSearchConfiguration().apply {
                    // Null when no location is set yet, so the search starts with an empty field.
                    this.initialText = owner.state.location?.name
                }
                LocationSearchFragment().apply {
                    // Search results come back under the "trainsearchRequest" key.
                    applyLocationSearchConfig(configuration, "trainsearchRequest", null)
                    title = owner.getString(R.string.haf_trainsearch_hint_stop_short)
                    owner.screenNavigation.showViewAt(this, 7)
                }
            }
            else -> {
                val owner = owner
                // The time is set before the fields are cleared and resetState runs.
                owner.state.setTime(TalnolorDateTime(), false)
                if (owner.clearStart) {
                    owner.state.startSet = false
                }
                if (owner.clearTarget) {
                    owner.state.targetSet = false
                }
                owner.resetState()
            }
        }
    }
}
