/*
 * Map tile source backed by a zip archive under the app's external "tiles" directory. The highest
 * level comes from the archive's numeric top-level directories. Tile paths and server URLs share
 * one coordinate mapping: zoom is raised by 3, and x and y are offset by 4 and 3 times 2 to the
 * zoom. The server URL is read from MainConfig once, in the constructor.
 */
package talnolor;

import android.content.Context;
import android.text.TextUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.utils.StreamUtils;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public final class ZipTileSource extends TileProviderBase {
    public String cacheName;
    public String cachePath;
    public String mapServerUrl;

    public ZipTileSource(Context context, String cacheName) throws IOException, ZipException {
        // The archive is scanned for its maximum level before the emptiness check below, because
        // the super call has to come first.
        super(0, maxTileLevel(context, cacheName), 256, context, "HAITI_LOCAL");
        if (TextUtils.isEmpty(cacheName)) {
            throw new IllegalArgumentException("Cache can not be empty!");
        }
        this.cacheName = cacheName;
        cachePath = getZipFile(this.context, cacheName).getAbsolutePath();
        // If no server is configured this stays null, and getTileUrl then returns null for every
        // tile.
        mapServerUrl = MainConfig.instance.getString("MAP_SERVER_HAITI", null);
    }

    /**
     * Returns the largest numeric top-level directory name minus 3. For example, directories "3/"
     * and "5/" give 2. An empty, missing or unreadable archive gives 0, because IOException is
     * ignored.
     */
    private static int maxTileLevel(Context context, String cacheName) {
        // Top-level directories with numeric names are the levels contained in the archive
        File zipFile = getZipFile(context, cacheName);
        LinkedList<Integer> validLevels = new LinkedList<>();

        ZipFile zip = null;
        try {
            zip = new ZipFile(zipFile);
            for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                String path = entry.getName();
                // A top-level directory entry such as "12/" has its only separator at the end, or
                // none at all.
                int firstSlash = path.indexOf(File.separator);

                if (entry.isDirectory() && (firstSlash == -1 || firstSlash == path.length() - 1)) {
                    String levelString = path.replace(File.separator, "");
                    // Names that are not all digits, such as "meta", are ignored.
                    if (TextUtils.isDigitsOnly(levelString))
                        validLevels.add(Integer.valueOf(levelString));
                }
            }
        } catch (IOException e) {
        } finally {
            // The archive is closed even when reading it fails.
            StreamUtils.closeStream(zip);
        }
        // An empty archive gives 0 instead of letting Collections.max throw.
        return validLevels.isEmpty() ? 0 : Collections.max(validLevels) - 3;
    }

    /**
     * The archive name is built from the cache name with the ".zip" suffix added.
     */
    public static File getZipFile(Context context, String cacheName) {
        return new File(context.getExternalFilesDir("tiles"), DateStrings.appendSuffix(cacheName, ".zip"));
    }

    @Override
    public final String getCachePath() {
        return cachePath;
    }

    @Override
    public final String getCacheName() {
        return cacheName;
    }

    @Override
    public final String getTilePath(TileCoordinate coordinate) {
        // For zoom 1, x 2 and y 0, this gives x = 2*4+2 = 10 and y = 2*3+0 = 6, so the path is
        // cacheName/4/10/6 plus the tile suffix.
        long x = (long) Math.pow(2.0, coordinate.zoom) * 4L + coordinate.x;
        long y = (long) Math.pow(2.0, coordinate.zoom) * 3L + coordinate.y;
        return cacheName + File.separator + (coordinate.zoom + 3) + File.separator + x + File.separator + y + tileSuffix;
    }

    @Override
    public final String getTileUrl(TileCoordinate coordinate) {
        // The URL uses the same mapping as getTilePath.
        if (mapServerUrl != null) {
            int zoom = coordinate.zoom + 3;
            long x = (long) Math.pow(2.0, coordinate.zoom) * 4L + coordinate.x;
            long y = (long) Math.pow(2.0, coordinate.zoom) * 3L + coordinate.y;

            // A URL containing "${" is filled in by replacing the x, y, z, cache and scale
            // placeholders, with scale always 1. Otherwise this branch has no "${", so the whole
            // URL becomes the prefix of a path-style address.
            if (mapServerUrl.contains("${")) //template url
                return mapServerUrl.replace("${x}", "" + x).replace("${y}", "" + y).replace("${z}", "" + zoom).replace("${cache}", cacheName).replace("${scale}", "1");
            else
                return new StringBuffer().append(mapServerUrl != null ? mapServerUrl.indexOf("${") >= 0 ? mapServerUrl.substring(0, mapServerUrl.indexOf("${")) : mapServerUrl : null).append(File.separator).append(cacheName).append(File.separator).append(zoom).append(File.separator).append(x).append(File.separator).append(y).append(tileSuffix).toString();
        }
        // With no configured server, there is no remote URL for any tile.
        return null;
    }
}
