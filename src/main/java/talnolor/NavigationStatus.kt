package talnolor

/**
 * How a navigation screen stands to the navigator of the navigation service.
 */
enum class NavigationStatus {
    /** The screen follows the navigator. */
    BIND,

    /** The screen stops following the navigator. */
    UNBIND,

    /** The screen and its map content stop following the navigator. */
    UNBIND_ALL,
}
