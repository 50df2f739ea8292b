package talnolor

/**
 * The size a map marker is drawn in, from not drawn at all to large.
 */
enum class MarkerSize {
    HIDDEN,
    DOT,
    SMALL,
    NORMAL,
    LARGE,
}
