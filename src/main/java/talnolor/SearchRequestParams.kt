package talnolor

import de.talnolor.data.GeoPoint
import de.talnolor.data.Location

/**
 * What one location search asks for. By [searchMode]: 0 matches [location] (or, with a text
 * [query], searches POIs by name); 2 finds stops and 4 POIs around [location] within [maxDist] or
 * in the bounding box ([isBoundingBox]); 6 finds both. Zero or negative numbers leave the
 * server's default in place.
 */
class SearchRequestParams() {

    /** The location to match, or the centre of a nearby search. */
    @JvmField var location: Location? = null

    /** The device position sent along with a match, and its accuracy in metres. */
    @JvmField var position: GeoPoint? = null
    @JvmField var accuracy: Int? = null

    /** Maximum number of results. */
    @JvmField var maxResults: Int = 0

    /** A free-text POI search and the meta tags that filter it. */
    @JvmField var query: String? = null
    @JvmField var metaTags: List<String>? = null

    @JvmField var searchMode: Int = 0

    /** Search in the box between [boundingBoxLL] (lower left) and [boundingBoxUR] (upper right). */
    @JvmField var isBoundingBox: Boolean = false
    lateinit var boundingBoxLL: GeoPoint
    lateinit var boundingBoxUR: GeoPoint

    /** Search radius in metres around [location]. */
    @JvmField var maxDist: Int = 0

    /** The input field the match text comes from (200 = destination, 300 = via, else start). */
    @JvmField var locationField: Int = 0

    /** An extra location filter: its value and its type (attributes when no type is given). */
    @JvmField var filterValue: String? = null
    @JvmField var filterType: String? = null

    /** Product class bits the results must serve; 0 means no product filter. */
    @JvmField var productMask: Int = 0

    /** Whether the results are to carry the full location data. */
    @JvmField var revitalize: Boolean = false

    /** Search the geo features in the bounding box instead of locations. */
    @JvmField var isGeoFeature: Boolean = false

    /** The map graph and view the bounding-box search is made for. */
    @JvmField var graphIdx: Int? = null
    @JvmField var subGraphIdx: Int? = null
    @JvmField var viewIdx: Int? = null

    /** Geo searches: the time the results are for, the map zoom (negative = none) and filters. */
    @JvmField var dateTime: TalnolorDateTime? = null
    @JvmField var zoom: Int = -1
    @JvmField var poiAttributes: HashSet<String>? = null
    @JvmField var stopAttributes: HashSet<String>? = null
    @JvmField var metaFilters: HashSet<String>? = null

    /** Named server filters for geo searches (predefined filter resources or attributes). */
    @JvmField var serverFilters: HashSet<String> = HashSet()

    /** Offline (kernel) searches: 0 matches by station number or name, others search nearby. */
    @JvmField var kind: Int = 0

    /** A copy of [other], so one value can change without touching the original. */
    constructor(other: SearchRequestParams) : this() {
        location = other.location
        position = other.position
        accuracy = other.accuracy
        maxResults = other.maxResults
        query = other.query
        metaTags = other.metaTags
        searchMode = other.searchMode
        isBoundingBox = other.isBoundingBox
        if (other.hasBoundingBox()) {
            boundingBoxLL = other.boundingBoxLL
            boundingBoxUR = other.boundingBoxUR
        }
        maxDist = other.maxDist
        locationField = other.locationField
        filterValue = other.filterValue
        filterType = other.filterType
        productMask = other.productMask
        revitalize = other.revitalize
        isGeoFeature = other.isGeoFeature
        graphIdx = other.graphIdx
        subGraphIdx = other.subGraphIdx
        viewIdx = other.viewIdx
        dateTime = other.dateTime
        zoom = other.zoom
        poiAttributes = other.poiAttributes?.let { HashSet(it) }
        stopAttributes = other.stopAttributes?.let { HashSet(it) }
        metaFilters = other.metaFilters?.let { HashSet(it) }
        serverFilters = HashSet(other.serverFilters)
        kind = other.kind
    }

    /** Whether both corners of the bounding box are set. */
    fun hasBoundingBox(): Boolean = this::boundingBoxLL.isInitialized && this::boundingBoxUR.isInitialized
}
