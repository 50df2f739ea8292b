package de.talnolor.maps;

import android.widget.RelativeLayout;

import java.net.URL;

/**
 * A class to provide the url of a tile layer
 */
public interface TileUrlProvider {
    /**
     * Placeholder values to be replaced in the tile base url.
     */

    String Z_TILE_PLACEHOLDER = "z";
    /**
     * Names substituted into the tile base URL; changing a name breaks templates that use the old
     * one.
     */
    String X_TILE_PLACEHOLDER = "x";
    String Y_TILE_PLACEHOLDER = "y";
    String RETINA_PLACEHOLDER = "scale";
    String DATE_PLACEHOLDER = "date";
    String LONGITUDE_PLACEHOLDER = "longitude";
    String LATITUDE_PLACEHOLDER = "latitude";
    String HOST_PLACEHOLDER = "host";
    String STYLE_PLACEHOLTER = "layer";
    String TIME_PLACEHOLDER ="time";


    /**
     * Get the URL of a tile.
     *
     * @param x the x-tile coordinate
     * @param y the y-tile coordinate
     * @param zoomlevel the zoomlevel
     * @return the url of the tile
     */
    URL getTileUrl(int x, int y, int zoomlevel);

    /**
     * Turns this layer on or off without removing it.
     */
    void setEnabled(boolean active);

    /**
     * Get the minimum possible zoomlevel a tile can be loaded for.
     *
     * @return minimum zoomlevel
     */
    int getMinZoomlevel();

    /**
     * Get the maximum possible zoomlevel a tile can be loaded for.
     *
     * @return maximum zoomlevel
     */
    int getMaxZoomlevel();


    /**
     * Get the width and height of a tile
     */
    int getTileWidth();

    /**
     * Tile height in pixels, paired with getTileWidth.
     */
    int getTileHeight();

    /**
     * By this function the calling map view of this provider can provide additional content that belongs to the tile.
     *
     * @param container the container that must receive the additional content
     */
    void provideAdditionalContent(RelativeLayout container);

    /**
     * Removes additional content this layer delivered to the map from the container.
     *
     * @param container the container to remove the additional content from
     */
    void removeAdditionalContent(RelativeLayout container);

    /**
     * Get the tileBase url of a tile.
     *
     * @return the tileBaseUrl of this tile
     */
    String getTileBaseUrl();

    /**
     * Get the current alpha of this layer.
     */
    float getAlpha();

    /**
     * Draw order of this layer against other layers and shapes.
     */
    float getZIndex();

    /**
     * Get the ID of this layer.
     *
     * @return ID
     */
    String getID();

    /**
     * Check if this layer should be requested only online.
     *
     * @return onlineOnly setting of the layer
     */
    boolean isOnlyOnline();

    /**
     * Tile URL used when the device has no connection.
     */
    String getOfflineUrl();
}
