package talnolor

import de.talnolor.data.GeoPoint

/**
 * What the campaign banners were last shown for: the screen type and, for screen type 2, the
 * location's point; [forceRefresh] makes the next show of the same screen put them up again.
 */
object TrmState {
    @JvmField
    var lastScreenType: Int = 0

    @JvmField
    var lastGeoPoint: GeoPoint? = null

    @JvmField
    var forceRefresh: Boolean = false
}
