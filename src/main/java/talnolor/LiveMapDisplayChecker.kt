package talnolor

import de.talnolor.maps.pojo.LiveMap

/**
 * Decides whether the journeys of the live map are shown.
 */
object LiveMapDisplayChecker {

    /**
     * True when the map has a live map that is switched on ([state]) and, where the live map shows journeys
     * only for a connection and a journey ([LiveMap.connectionFilter] and [LiveMap.journeyFilter] both
     * required), the [filter] holds one of them.
     */
    @JvmStatic
    fun shouldDisplay(liveMap: LiveMap?, state: LiveMapState?, filter: ConnectionJourneyFilter?): Boolean =
        liveMap != null && state?.enabled == true &&
            (!liveMap.connectionFilter || !liveMap.journeyFilter ||
                filter?.connectionFilter != null || filter?.journeyFilter != null)
}
