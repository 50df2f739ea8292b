package talnolor

/**
 * What a map marker draws over its icon.
 */
enum class OverlayMode {
    NONE,

    /** The product icons of the location are drawn. */
    PROD,
}
