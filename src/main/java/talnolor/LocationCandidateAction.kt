/*
 * Sets the current position as start, then selects the candidate's location with 200. A null
 * location throws.
 */
package talnolor

import de.talnolor.data.history.SmartLocationCandidate

class LocationCandidateAction(val owner: MapPlannerScreen): (SmartLocationCandidate) -> Unit {
    override fun invoke(candidate: SmartLocationCandidate) {
        owner.requestActions.useCurrentPositionAsStart()
        owner.requestActions.onLocationSelected(candidate.location!!, 200)
    }
}
