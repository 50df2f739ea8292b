/*
 * Tile source that delegates alpha, offline URL, tile width, ID and per-tile URLs to a
 * TileUrlProvider. It keeps its cache in a subfolder named after the provider's ID.
 */
package talnolor;

import android.content.Context;

import de.talnolor.maps.TileUrlProvider;

import java.io.File;

public final class ProviderTileSource extends TileProviderBase {
    public TileUrlProvider tileUrlProvider;

    public ProviderTileSource(Context context, TileUrlProvider provider, int minZoom, int maxZoom) {
        super(minZoom, maxZoom, provider.getTileWidth(), context, provider.getID());
        this.tileUrlProvider = provider;
    }

    @Override
    public final float getAlpha() {
        return this.tileUrlProvider.getAlpha();
    }

    @Override
    public final String getOfflineUrl() {
        return this.tileUrlProvider.getOfflineUrl();
    }

    @Override
    public final String getCachePath() {
        // For example, cacheDir "tiles" and ID "base" yield "tiles/base" where the separator is
        // "/".
        return this.cacheDir + File.separator + this.tileUrlProvider.getID();
    }

    @Override
    public final String getTileUrl(TileCoordinate tileCoordinate) {
        // The provider's getTileUrl is called twice, once for the null check and once for the
        // conversion. A null URL gives a null string.
        return this.tileUrlProvider.getTileUrl(tileCoordinate.x, tileCoordinate.y, tileCoordinate.zoom) != null ? this.tileUrlProvider.getTileUrl(tileCoordinate.x, tileCoordinate.y, tileCoordinate.zoom).toExternalForm() : null;
    }
}
