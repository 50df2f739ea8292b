/*
 * Map tile provider that builds tile URLs from a template with ${x}, ${y}, ${z}, ${cache} and
 * ${scale} placeholders and keeps its tiles in a named cache subfolder. On screens with a density
 * of 2 or more, and a template containing ${scale}, it serves 512-pixel tiles and fills ${scale}
 * with 2; otherwise tiles are 256 pixels and the scale is 1. Tile coordinates are shifted onto the
 * server's grid before substitution.
 */
package talnolor;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public final class TemplateTileProvider extends TileProviderBase {
    public String cacheName;
    public String urlTemplate;
    public boolean scaledTiles;

    public TemplateTileProvider(Context context, String cacheName, String urlTemplate) {
        super(0, 4, 256, context, "HAITI");
        // The name is required because it names the cache folder and fills ${cache}.
        if (TextUtils.isEmpty(cacheName)) {
            throw new IllegalArgumentException("Cache can not be empty!");
        } else {
            this.cacheName = cacheName;
            this.urlTemplate = urlTemplate;
            float density = context.getResources().getDisplayMetrics().density;
            // high density screens get double sized tiles if the template supports scaling
            if(density >= 2.0F && this.urlTemplate != null && this.urlTemplate.contains("${scale}")) {
                this.scaledTiles = true;
            } else {
                this.scaledTiles = false;
            }

        }
    }

    @Override
    public final String getCachePath() {
        // Each provider gets its own folder under the shared cache directory.
        return this.cacheDir + File.separator + this.cacheName;
    }

    @Override
    public final int getTileSize() {
        return this.scaledTiles ? 512 : 256;
    }

    @Override
    public final String getTileUrl(TileCoordinate tile) {
        // Shifts local tile coordinates: zoom gains 3, x gains 4 times 2^zoom and y gains 3 times
        // 2^zoom. For example, zoom 2, x 1, y 0 gives z 5, x 17, y 12.
        int zoomLevel = tile.zoom + 3;
        long tileX = ((long)Math.pow(2.0D, tile.zoom)) * 4L + tile.x;
        long tileY = ((long)Math.pow(2.0D, tile.zoom)) * 3L + tile.y;
        // A template without placeholders is used as a base, with the cache name, zoom, x, y and
        // tileSuffix appended as path segments joined by File.separator.
        if (!this.urlTemplate.contains("${")) {
            StringBuffer stringBuffer = new StringBuffer();
            int placeholderStart = this.urlTemplate.indexOf("${");
            return stringBuffer.append(placeholderStart >= 0 ? this.urlTemplate.substring(0, placeholderStart) : this.urlTemplate).append(File.separator).append(this.cacheName).append(File.separator)
                    .append(zoomLevel).append(File.separator).append(tileX).append(File.separator).append(tileY).append(this.tileSuffix).toString();
        }
        // Each placeholder is replaced wherever it occurs; placeholders absent from the template
        // are left out.
        return this.urlTemplate.replace("${x}", "" + tileX)
                .replace("${y}", "" + tileY)
                .replace("${z}", "" + zoomLevel)
                .replace("${cache}", this.cacheName)
                .replace("${scale}", this.scaledTiles ? "2" : "1");
    }
}
