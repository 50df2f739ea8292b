package talnolor

import de.talnolor.data.Location
import de.talnolor.maps.component.ZoomPositionBuilder
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The configuration of the trip planner (the map planner or the connection request screen, see [PlannerHost]).
 * The serial name is fixed, so stored or passed configurations stay readable.
 */
@Serializable
@SerialName("de.talnolor.planner.PlannerConfiguration")
class PlannerConfiguration(
    override var nextLocation: Int? = null,
    override var autoStartSearch: Boolean = false,
    override var offline: Boolean = false,
    /** The input mode the host was built for (see PlannerHost.Builder.setConfigurationMode). */
    var mode: Int = 0,
    /** A location request to answer when the planner opens (100: start at the current position, 200: no target). */
    var locationRequestCode: Int? = null,
    /** Whether [locationRequestCode] is still to be applied to the request; cleared once applied. */
    var applyLocationRequest: Boolean = false,
    /** Whether the planner asks for the current position when it opens; cleared once asked. */
    var requestCurrentPosition: Boolean = false,
    /** A location to select on the map when the planner opens; cleared once selected. */
    var selectLocation: Location? = null,
    /** Whether the selection of [selectLocation] opens expanded. */
    var expandSelection: Boolean = false,
    /** Whether the request flyout opens with the planner; cleared once shown. */
    var openFlyout: Boolean = true,
    /** Where the map zooms to when the planner opens, or null. */
    var zoomPosition: ZoomPositionBuilder? = null,
) : ScreenConfiguration() {

    /**
     * A configuration that keeps only start, target and request options of another screen's configuration.
     */
    constructor(startLocation: Location?, targetLocation: Location?, requestOptions: Map<String, String>?) : this() {
        this.startLocation = startLocation
        this.targetLocation = targetLocation
        this.requestOptions = requestOptions
    }

    /** [selectLocation] under the name the link and home module callers use. */
    var location: Location?
        get() = selectLocation
        set(value) {
            selectLocation = value
        }

    /** [expandSelection] under the name the link callers use. */
    var locationSelected: Boolean
        get() = expandSelection
        set(value) {
            expandSelection = value
        }

    /** [zoomPosition] under the name the link callers use. */
    var zoomBuilder: ZoomPositionBuilder?
        get() = zoomPosition
        set(value) {
            zoomPosition = value
        }
}
