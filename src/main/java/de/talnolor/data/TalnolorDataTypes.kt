package de.talnolor.data

/**
 * The app's shared enumerations of connection, journey, map and request states.
 */
object TalnolorDataTypes {

    /** Whether a connection has alternatives or is itself one. */
    enum class Alternatives { NO_ALTERNATIVE, HAS_ALTERNATIVE, IS_ALTERNATIVE }

    /** How likely a change between two sections succeeds. */
    enum class ChangeRating { NO_INFO, GUARANTEED, REACHABLE, UNLIKELY, IMPOSSIBLE }

    /** Which checksum identifies a connection for subscriptions. */
    enum class ConnectionChecksumType { NORMAL, ANYDAY, NOTRAINNAME }

    enum class ConnectionErrorType { OK, WARN, EXPIRED }

    /** The individual-transport makeup of a connection. */
    enum class ConnectionGisType { UNKNOWN, WALKONLY, BIKEONLY, CARONLY, WITHWALK, WITHBIKE, WITHCAR, PARKRIDE }

    enum class ConnectionSortType { DEFAULT, TIME_AUTO, TIME_ARRIVAL, DURATION, COMFORT }

    /** Content style templates sent by the server for location details. */
    enum class ContentStyleTemplateDefinition { TPL_DEF_BOOKEE, TPL_DEF_PLACE, TPL_DEF_POI }

    enum class FlyoutPriority { SELF_CLOSE }

    enum class FlyoutType { LOCATION, LIST, JOURNEY, MAP_PLANNER, MAP_GEOMETRY }

    enum class HttpMethod { GET, POST }

    /** The kind of an individual-transport (walk, bike, car, ...) section. */
    enum class IVGisType { UNKNOWN, WALK, TRANSFER, BIKE, CAR, TAXI, KISSRIDE, PARKRIDE, TETA, DEVIATION, CHECKIN, CHECKOUT }

    /** How a route line is drawn; [value] is the number used in layout attributes. */
    enum class LineStyle(val value: Int) {
        NONE(0), SOLID(1), DOTTED(2);

        companion object {
            /** The style with the given value; an unknown value gives [SOLID]. */
            @JvmStatic
            fun getLineStyle(value: Int): LineStyle = values().firstOrNull { it.value == value } ?: SOLID
        }
    }

    enum class LocationMapDisplayMode { COLLAPSED, EXPANDED }

    enum class MapHintType { LOADING_INDICATOR, NOTIFICATION, BACKGROUND_TASK }

    enum class MessageStyleType { CRITICAL, INFO, ANNOUNCEMENT }

    enum class PlatformType { UNKNOWN, PLATFORM, STOP_PLATFORM, PIER, GATE, FLOOR, PARKING_LOT, CHECK_IN, CHECK_OUT, INFO, IGNORE }

    /** Real-time state of a departure or arrival. */
    enum class ProblemState { NOINFO, INTIME, TOOEARLY, TOOLATE, CANCEL }

    enum class ReservationState { UNKNOWN, CLASS_1, CLASS_2, CLASS_ALL }

    /** State of a stored location after the server checked it. */
    enum class RevitalisationState { VALID, UPDATE, BROKEN }

    enum class SearchMode { ONLINE_ONLY, ONLINE_PREFERRED, OFFLINE_ONLY }

    /** Where a search on trip starts. */
    enum class SotMode { IN_TRAIN, AT_PASSED_STOP, AT_CHANGE_STOP }

    enum class SubscriptionState { NO, PARTIAL, YES }

    enum class TicketingLibraryType { EOS }

    /** Train position mode of the live map. */
    enum class ZugPosMode { CALC, CALC_ONLY, CALC_REPORT, CALC_FOR_REPORT, CALC_FOR_REPORT_START, REPORT_ONLY, REPORT_ONLY_WITH_STOPS }
}
