/*
 * Stand-in for the vendor map SDK's renderer internals (the tile map view of de.talnolor.haconmap):
 * only the members the app calls, doing the plain work that lets the code run.
 */
package talnolor;

import android.graphics.drawable.BitmapDrawable;

/** Receives the result of loading one tile. */
public interface TileLoadListener {
    void onTileReady(TileCoordinate tileCoordinate, BitmapDrawable bitmapDrawable);

    void onTileFailed(TileCoordinate tileCoordinate, TileProvider tileProvider);
}
