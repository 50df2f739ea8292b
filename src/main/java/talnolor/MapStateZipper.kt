/*
 * Function object that puts a live map state and a mobility map state, either possibly null, into
 * a Pair unchanged.
 */
package talnolor

object MapStateZipper : (LiveMapState?, MobilityMapState?) -> Pair<LiveMapState?, MobilityMapState?> {
        override fun invoke(liveMapState: LiveMapState?, mobilityMapState: MobilityMapState?): Pair<LiveMapState?, MobilityMapState?> {
            return Pair(liveMapState, mobilityMapState)
        }
    }
