package de.talnolor.googlemap.component

import de.talnolor.maps.TileUrlProvider

import talnolor.TileSize

/**
 * Pairs the tile dimensions with the provider that builds the tile URLs for that size.
 */
class TileProviderTileSize(width: Int, height: Int, val tileUrlProvider: TileUrlProvider) : TileSize(width, height)
