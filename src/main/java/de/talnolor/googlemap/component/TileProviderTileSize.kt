/*
 * Adapts a TileUrlProvider to the Maps URL tile provider, passing the tile size to the base class
 * and handing each tile's URL lookup to the provider.
 */
package de.talnolor.googlemap.component

import de.talnolor.maps.TileUrlProvider

import com.google.android.gms.maps.model.UrlTileProvider as TileSize
import java.net.URL

class TileProviderTileSize(width: Int, height: Int, val tileUrlProvider: TileUrlProvider) : TileSize(width, height) {
    override fun getTileUrl(x: Int, y: Int, zoom: Int): URL? = tileUrlProvider.getTileUrl(x, y, zoom)
}
