/*
 * Tile sizing with 512 given to the base and a fixed zoom level; getBounds sets a square extent
 * from the map size at that zoom.
 */
package talnolor;

import android.graphics.Rect;

public final class ZoomTileSize extends TileSizeBase
{
   public final int zoomLevel;

   public ZoomTileSize(int zoomLevel)
   {
      super(512);
      this.zoomLevel = zoomLevel;

   }

   @Override
   public final int getZoomLevel()
   {
      return this.zoomLevel;
   }

   @Override
   public final Rect getBounds(Rect rect)
   {
      // A passed rect is reused, and its left and top stay as they were.
      Rect result = rect == null ? new Rect() : rect;
      result.bottom = getMapSize(getZoomLevel());
      result.right = result.bottom;
      return result;
   }
}
