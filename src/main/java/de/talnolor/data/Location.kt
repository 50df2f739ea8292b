package de.talnolor.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import talnolor.DynamicDataGrid
import talnolor.ExternalContentObject
import talnolor.FloorInfo
import talnolor.GenericProduct
import talnolor.InfoText
import talnolor.LocationContentStyle
import talnolor.Message
import talnolor.MessageList
import talnolor.Tariff

/**
 * A place the app works with: a station, an address, a point of interest, a coordinate or the
 * current position.
 *
 * [type] codes: 0 undefined, 1 station, 2 address, 3 POI, 4 coordinate, 8 hotel/HL, 9 mobility
 * provider (MCP), 98 current position, 102 a stop of a journey.
 *
 * Two locations are equal when type, name, coordinates and server id agree; all other fields are
 * details that may be loaded or refreshed later.
 */
@Serializable
data class Location(
    val name: String = "",
    val type: Int = 0,
    val geoPoint: GeoPoint? = null,
    val altitude: Int = 0,
    val stationNumber: Int = 0,
    val provider: String? = null,
    val distance: Int = 0,
    val remoteId: String? = null,
    val isToRefine: Boolean = false,
    val icon: StyledProductIcon? = null,
    val iconResource: String? = null,
    val productMask: Int = 0,
    val wasCurrentPosition: Boolean = false,
    val accuracyInMeters: Int? = null,
    val infotexts: List<InfoText> = emptyList(),
    val interAppUrl: String? = null,
    val websiteURL: String? = null,
    val dataGrids: List<DynamicDataGrid> = emptyList(),
    val messages: List<Message> = emptyList(),
    val mainMast: Location? = null,
    val isMapSelectable: Boolean = true,
    val tariff: Tariff? = null,
    val extCont: ExternalContentObject? = null,
    val description: String? = null,
    val contentStyle: LocationContentStyle? = null,
    val mapDisplayMode: TalnolorDataTypes.LocationMapDisplayMode = TalnolorDataTypes.LocationMapDisplayMode.COLLAPSED,
    val mapMarkerContentStyleTemplateId: String? = null,
    val isFavorable: Boolean = true,
    val isUpToDate: Boolean = true,
    val products: List<GenericProduct> = emptyList(),
    val childLocations: List<Location> = emptyList(),
    val floorInfo: FloorInfo? = null,
    val stationBoardGeoRectangle: String? = null,
) : MessageList {

    /**
     * The main mast (parent station) of this location, or the location itself when it has none.
     */
    val mainMastOrThis: Location
        get() = mainMast ?: this

    override fun getMessageCount(): Int = messages.size

    /**
     * A short, untranslated name of the location type, e.g. "STATION".
     */
    val typeAsNameString: String
        get() = when (type) {
            TYPE_STATION -> "STATION"
            TYPE_ADDRESS -> "ADDRESS"
            TYPE_POI -> "POI"
            TYPE_COORD -> "COORD"
            TYPE_HL -> "HL"
            TYPE_MCP -> "MCP"
            TYPE_CURRENT_POSITION -> "CURRENT_POSITION"
            TYPE_STOP -> "STOP"
            else -> "UNDEFINED"
        }

    override fun getMessage(index: Int): Message = messages[index]

    /**
     * The coordinates of this location; throws when it has none.
     */
    fun requireGeoPoint(): GeoPoint =
        geoPoint ?: throw IllegalStateException("Location \"$name\" has no coordinates")

    /**
     * Whether the map flyout should open expanded (true) or collapsed (false); null when the
     * location has no detail content style and so no preference.
     */
    fun shouldExpand(): Boolean? =
        if (contentStyle == null) null else mapDisplayMode == TalnolorDataTypes.LocationMapDisplayMode.EXPANDED

    fun hasOpeningHours(): Boolean = dataGrids.any { it.type == GRID_OPENING_HOURS }

    fun hasServiceInformation(): Boolean = dataGrids.any { it.type == GRID_SERVICE_INFORMATION }

    /**
     * A key that identifies this location across requests and storage: the server id when known,
     * otherwise built from type, name, coordinates and station number.
     */
    fun createKey(): String =
        remoteId ?: "A=$type@O=$name@X=${geoPoint?.longitudeE6 ?: 0}@Y=${geoPoint?.latitudeE6 ?: 0}@L=$stationNumber@"

    /** The key the history stores file this location under: its [createKey]. */
    val historyKey: String
        get() = createKey()

    /**
     * This location in its stored (JSON) form, readable by [deserialize] and [fromJsonString].
     */
    fun serialize(): String = JSON.encodeToString(serializer(), this)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is Location &&
                type == other.type &&
                name == other.name &&
                geoPoint == other.geoPoint &&
                remoteId == other.remoteId
    }

    override fun hashCode(): Int {
        var result = type
        result = 31 * result + name.hashCode()
        result = 31 * result + (geoPoint?.hashCode() ?: 0)
        result = 31 * result + (remoteId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = name

    /**
     * Builds a location step by step; fields are public for Java callers.
     */
    class Builder @JvmOverloads constructor(
        @JvmField var name: String = "",
        @JvmField var type: Int = 0,
    ) {
        @JvmField var geoPoint: GeoPoint? = null
        @JvmField var remoteId: String? = null
        @JvmField var description: String? = null
        @JvmField var wasCurrentPosition: Boolean = false
        @JvmField var accuracyInMeters: Int? = null

        /** Coordinates given by the user or a link are taken as they are and not refined. */
        @JvmField var fixedCoordinates: Boolean = false

        /** Sets the coordinates, in degrees times 1,000,000. */
        fun setCoordinates(latitudeE6: Int, longitudeE6: Int) {
            geoPoint = GeoPoint(latitudeE6, longitudeE6)
        }

        /**
         * A location built from parts is refined by the server before use, unless its coordinates
         * are fixed.
         */
        fun build(): Location = Location(
            name = name,
            type = type,
            geoPoint = geoPoint,
            remoteId = remoteId,
            isToRefine = !fixedCoordinates,
            wasCurrentPosition = wasCurrentPosition,
            accuracyInMeters = accuracyInMeters,
            description = description,
        )
    }

    companion object {
        const val TYPE_STATION = 1
        private const val TYPE_ADDRESS = 2
        private const val TYPE_POI = 3
        private const val TYPE_COORD = 4
        private const val TYPE_HL = 8
        private const val TYPE_MCP = 9
        private const val TYPE_CURRENT_POSITION = 98
        private const val TYPE_STOP = 102

        private const val GRID_OPENING_HOURS = "OH"
        private const val GRID_SERVICE_INFORMATION = "SI"

        private val JSON = Json {
            ignoreUnknownKeys = true
            coerceInputValues = true
        }

        /**
         * Reads a location written by [serialize].
         */
        @JvmStatic
        fun fromJsonString(json: String): Location = JSON.decodeFromString(serializer(), json)

        /**
         * Reads a location in the legacy id form `A=<type>@O=<name>@X=<lon E6>@Y=<lat E6>@L=<station number>@...`.
         * The whole string is kept as the server id. Unknown keys are skipped.
         */
        @JvmStatic
        fun parseLegacy(legacy: String): Location {
            var name = ""
            var type = 0
            var x: Int? = null
            var y: Int? = null
            var stationNumber = 0
            for (part in legacy.split('@')) {
                val eq = part.indexOf('=')
                if (eq <= 0) continue
                val value = part.substring(eq + 1)
                when (part.substring(0, eq)) {
                    "A" -> type = value.toIntOrNull() ?: type
                    "O" -> name = value
                    "X" -> x = value.toIntOrNull()
                    "Y" -> y = value.toIntOrNull()
                    "L" -> stationNumber = value.toIntOrNull() ?: stationNumber
                }
            }
            val geoPoint = if (x != null && y != null) GeoPoint(y, x) else null
            return Location(name, type, geoPoint, stationNumber = stationNumber, remoteId = legacy)
        }

        /**
         * Reads a stored location in either form: JSON as written by [serialize], or the legacy id
         * form. Null or empty input gives null.
         */
        @JvmStatic
        fun deserialize(serialized: String?): Location? {
            if (serialized.isNullOrEmpty()) return null
            return if (serialized.trimStart().startsWith("{")) fromJsonString(serialized) else parseLegacy(serialized)
        }
    }
}
