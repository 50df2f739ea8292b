package de.talnolor.maps.pojo;

/**
 * Interface for any map configuration that contains filtering by the map zoom level
 */
public interface Zoomable {

    /**
     * Null means no lower zoom bound is set.
     */
    Integer getMinZoomlevel();

    void setMinZoomlevel(Integer minZoomlevel);

    Integer getMaxZoomlevel();

    void setMaxZoomlevel(Integer maxZoomlevel);

}
