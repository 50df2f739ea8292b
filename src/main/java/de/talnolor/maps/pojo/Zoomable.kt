package de.talnolor.maps.pojo

/**
 * Interface for any map configuration that contains filtering by the map zoom level
 */
interface Zoomable {

    /**
     * Null means no lower zoom bound is set.
     */
    var minZoomlevel: Int?

    var maxZoomlevel: Int?

}
