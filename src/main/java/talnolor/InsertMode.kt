package talnolor

/** Where a location picked from the "take location as" menu goes in the connection request. */
enum class InsertMode {
    INSERT_AS_START,
    INSERT_AS_VIA,
    INSERT_AS_DESTINATION,
}
