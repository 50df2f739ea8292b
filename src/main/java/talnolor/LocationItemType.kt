package talnolor

/**
 * Kinds of notices in the location search list.
 */
enum class LocationItemType {
    CONTACT_PERMISSION,
    LOCATION_START_SET,
    LOCATION_TARGET_SET
}
