/*
 * Serializable settings for the map planner screen, extending ConfigBase. The SerialName fixes the
 * type name written in serialized form, so renaming or moving the class leaves stored data
 * readable.
 */
package talnolor

import de.talnolor.data.Location
import de.talnolor.maps.component.ZoomPositionBuilder
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.planner.MapPlannerConfiguration")
class MapPlannerConfiguration(override var nextLocation: Int? = null, override var autoStartSearch: Boolean = false, override var offline: Boolean = false, var showRequestHeader: Boolean = true, var locationToShow: Location? = null, var positionToZoom: ZoomPositionBuilder? = null, var showLocationAnimating: Boolean = false, var importantRequestParams: Boolean = true) : ConfigBase()
