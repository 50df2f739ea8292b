package talnolor

/**
 * How the map camera relates to a tracked vehicle: NONE without one, FOLLOW while the camera
 * follows it, FREE once the user moved the camera (or searches a location).
 */
enum class MapFollowMode {
    NONE,
    FREE,
    FOLLOW,
}
