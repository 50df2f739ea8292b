package talnolor

/**
 * Something drawn on the vendor map through a [MapOverlay]; null while nothing was built yet.
 */
interface MapOverlaySource {
    val overlay: MapOverlay?
}
