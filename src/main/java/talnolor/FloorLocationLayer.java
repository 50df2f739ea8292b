/*
 * Serves the map tiles of one floor plan as a tile layer. For each tile it fills the plan's URL
 * template with the tile's x, y and zoom level. It returns no tile while the layer is switched
 * off, when the template is missing or when the template yields an invalid URL. Tiles are 256 by
 * 256 pixels, cover zoom levels 0 to 21, are fully opaque and are drawn at z index 1000. They are
 * only available online, and the layer adds no views of its own.
 */
package talnolor;

import android.content.Context;
import android.widget.RelativeLayout;

import de.talnolor.maps.TileUrlProvider;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The tiles of one floor plan of an indoor map ({@link DataView}), shown by
 * {@link IndoorLocationController}: the plan's tile URL template, drawn above the base map.
 */
public final class FloorLocationLayer implements TileUrlProvider {
    public final DataView floor;
    public final Context context;
    public boolean enabled = true;

    public FloorLocationLayer(DataView floor, Context context) {
        this.floor = floor;
        this.context = context;
    }

    /**
     * Null while the layer is off or the plan has no tile URL.
     */
    @Override
    public URL getTileUrl(int x, int y, int zoomlevel) {
        String url = floor.getTileUrl();
        if (!enabled || url == null) {
            return null;
        }
        try {
            return new URL(AppFeatures.urlWithTileCoords(x, y, zoomlevel, url));
        } catch (MalformedURLException e) {
            return null;
        }
    }

    @Override
    public void setEnabled(boolean active) {
        this.enabled = active;
    }

    @Override
    public int getMinZoomlevel() {
        return 0;
    }

    @Override
    public int getMaxZoomlevel() {
        return 21;
    }

    @Override
    public int getTileWidth() {
        return 256;
    }

    @Override
    public int getTileHeight() {
        return 256;
    }

    @Override
    public void provideAdditionalContent(RelativeLayout container) {
    }

    @Override
    public void removeAdditionalContent(RelativeLayout container) {
    }

    @Override
    public String getTileBaseUrl() {
        return floor.getTileUrl();
    }

    @Override
    public float getAlpha() {
        return 1.0f;
    }

    @Override
    public float getZIndex() {
        return 1000.0f;
    }

    @Override
    public String getID() {
        return floor.getId();
    }

    @Override
    public boolean isOnlyOnline() {
        return true;
    }

    @Override
    public String getOfflineUrl() {
        return null;
    }
}
