/*
 * Stand-in for the vendor map SDK's renderer internals (the tile map view of de.talnolor.haconmap):
 * only the members the app calls, doing the plain work that lets the code run.
 */
package talnolor;

import android.content.Context;
import android.graphics.drawable.Drawable;

import de.talnolor.haconmap.view.MapView;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The tile layer of a map view: hands out the tiles held in its bitmap cache. No tiles are
 * fetched or rendered by this stand-in, so a tile not in the cache stays blank.
 */
public final class MapTileProvider extends MapTileProviderBase {
    public final Set<SourceType> sourceTypes = new LinkedHashSet<>();

    public MapTileProvider(Context context, BitmapCache cache, MapView mapView) {
        this(context, new EmptyTileSource(context), mapView, cache);
    }

    public MapTileProvider(Context context, TileProviderBase tileSource, MapView mapView) {
        this(context, tileSource, mapView, new BitmapCache(context));
    }

    private MapTileProvider(Context context, TileProviderBase tileSource, MapView mapView, BitmapCache cache) {
        super(context, tileSource, mapView, new MapHandler(mapView), cache);
    }

    @Override
    public void clearCache() {
        unlockAndRefresh();
    }

    @Override
    public Drawable getTileDrawable(TileCoordinate tileCoordinate) {
        return renderer.get3(layer, tileCoordinate);
    }

    @Override
    public int getTileHeight() {
        return layer.getTileSize();
    }

    @Override
    public int getTileWidth() {
        return layer.getTileSize();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void setSourceType(SourceType sourceType) {
        sourceTypes.add(sourceType);
    }

    /** The source of a map view before one is set: the configured zoom range, no tiles. */
    static final class EmptyTileSource extends TileProviderBase {
        EmptyTileSource(Context context) {
            super(0, 22, 256, context, "EMPTY");
        }

        @Override
        public String getTileUrl(TileCoordinate tile) {
            return null;
        }
    }
}
