package talnolor

/**
 * What a map marker draws over its icon.
 */
enum class OverlayMode {
    NONE,
}
