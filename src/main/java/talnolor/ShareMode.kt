package talnolor

/**
 * How a connection is shared: as a short text (e.g. for an SMS), as the long text, or as the long text
 * with a calendar entry title.
 */
enum class ShareMode {
    SHORT_TEXT,
    LONG_TEXT,
    CALENDAR
}
