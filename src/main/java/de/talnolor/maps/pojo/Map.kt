package de.talnolor.maps.pojo

import kotlinx.serialization.Serializable

/**
 * Every element except name has a default, so a payload needs only "name".
 */
@Serializable
data class Map(var livemap: LiveMap? = null, var mobilitymap: MobilityMap? = null, val name: String, val tiltEnabled: Boolean = true, val rotationEnabled: Boolean = true, val locationSearchEnabled: Boolean = true, val settingsScreenEnabled: Boolean = false, val showBoundingBoxEnabled: Boolean = false, val currentPositionEnabled: Boolean = true, val externalProductFilterEnabled: Boolean = false, val showListFlyoutEnabled: Boolean = false, val initialZoomCurrentPositionEnabled: Boolean = true, val modes: MutableList<MapMode> = arrayListOf(), var defaultModeId: String? = null, val materialSwitcherEnabled: Boolean = true, val boundingBox: BoundingBox? = null, val boundingBoxMax: BoundingBox? = null, val reachability: Reachability? = null, val saveSettingsPersistent: Boolean = false, val showTakeMeThere: Boolean = false, val showFavorites: Boolean = false, var networkLayer: NetworkHaitiLayer? = null, val flyoutsInitiallyExpanded: Boolean = false, val longClickEnabled: Boolean = true, val bookTaxiEnabled: Boolean = false, val tripSearchEnabled: Boolean = false, var qrCodeEnabled: Boolean = false, val quickWalkButtonEnabled: Boolean = false, val walkCircles: WalkCircleConf? = null) {
}
