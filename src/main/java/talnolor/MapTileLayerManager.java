/*
 * Turns a map mode's tile URL configuration into tile providers and prepares an offline tile
 * package when the mode supports one. The constructor uses hi-res URLs when large tiles are
 * preferred and any are usable; otherwise it uses the normal URLs. Each provider takes a z-index
 * from its position in the list. Each UrlTileProvider rotates through comma-separated hosts when
 * building tile URLs, clamps zoom levels against the offline package, and can show the mode's
 * notice text as an overlay. OfflineTileSource derives the package folder under the app's external
 * "tiles" directory from the base package name. All providers of one manager share a single notice
 * view.
 */
package talnolor;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.talnolor.android.map.R;
import de.talnolor.maps.TileUrlProvider;
import de.talnolor.maps.component.MapComponent;
import de.talnolor.maps.pojo.MapMode;
import de.talnolor.maps.view.BasicMapContent;
import de.talnolor.utils.TalnolorTextUtils;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public final class MapTileLayerManager {

    public final Context context;

    public final MapMode mapMode;

    public final MapComponent mapComponent;

    public final boolean retinaEnabled;

    public final BasicMapContent mapContent;

    /**
     * Built with a base of 0, it turns each provider's position in tileProviders into that
     * provider's z-index.
     */
    public final ZIndexTranslator zIndexGenerator = new ZIndexTranslator(0.0F);

    /**
     * Filled only in the constructor. A provider's index in this list is what its z-index is
     * derived from.
     */
    public final ArrayList<UrlTileProvider> tileProviders = new ArrayList<>();

    /**
     * One notice overlay serves the whole manager. It is non-null while the notice is shown, and
     * getTileUrl checks it before adding the layer again.
     */
    public TextView noticeView;

    public MapTileLayerManager(Context context, MapMode mapMode, MapComponent mapComponent, BasicMapContent mapContent) {
        this.context = context;
        this.mapMode = mapMode;
        this.mapComponent = mapComponent;
        this.mapContent = mapContent;

        retinaEnabled = AppFeatures.prefersLargeTiles(context);
        // Retina URLs are used only when large tiles are preferred. Null entries are skipped and
        // take no position, so they do not shift the z-indexes.
        if (retinaEnabled && mapMode.getRetinaUrls().size() > 0) {
            // Hi-Res tiles
            for (int i = 0; i < mapMode.getRetinaUrls().size(); i++) {
                String url = mapMode.getRetinaUrls().get(i);
                if (url != null) {
                    url = AppFeatures.normalizeUrl(url);
                    // The z-index comes from the current list size, so the first added provider
                    // gets position 0, the next position 1, and so on.
                    tileProviders.add(new UrlTileProvider(zIndexGenerator.translate(tileProviders.size()), 512, url));
                }
            }
        }

        // Falls back to the normal URLs when retina is off or no retina URL was usable, for
        // example when the retina list holds only nulls.
        if (!retinaEnabled || tileProviders.isEmpty()) {
            // normal-res tiles
            if (mapMode.getUrls().size() > 0) {
                for (int i = 0; i < mapMode.getUrls().size(); i++) {
                    String url = mapMode.getUrls().get(i);
                    if (url != null) {
                        url = AppFeatures.normalizeUrl(url);
                        // A normal URL can still be a retina one, e.g. with retina on and
                        // a scale placeholder in the URL the layer uses 512-pixel tiles instead of 256.
                        int tileSize = retinaEnabled && AppFeatures.hasScalePlaceholder(url) ? 512 : 256;
                        tileProviders.add(new UrlTileProvider(zIndexGenerator.translate(tileProviders.size()), tileSize, url));
                    }
                }
            }
        }

        // With offline support, a download is started for the base package, and the mode's offline
        // data is registered under the mode id.
        if (mapMode.getOfflineSupport() != null) {
            // prepare offline store
            OfflineDownloader downloader = new OfflineDownloader(context, null, new OfflineTileSource());
            downloader.start();

            // register the offline data information
            OfflineTileManager.getInstance().offlineSupports.put(mapMode.getId(), mapMode.getOfflineSupport());
        }
    }

    /**
     * Serves tile URLs for one configured base URL with a fixed tile size, both for width and
     * height.
     */
    public final class UrlTileProvider implements TileUrlProvider {
        public final float zIndex;
        public final int tileSize;
        public final ArrayList<String> tileBaseUrls = new ArrayList<>();
        /**
         * Starts at -1 so that the first getTileBaseUrl call moves to index 0.
         */
        public int currentHostIndex = -1;
        /**
         * Stays false until setEnabled(true) is called. While it is false, getTileUrl returns null
         * for every tile.
         */
        public boolean enabled;

        public UrlTileProvider(float zIndex, int tileSize, String baseUrl) {
            this.zIndex = zIndex;
            this.tileSize = tileSize;

            // A null or empty host list leaves the base URL as the only entry. Otherwise there is
            // one URL per host, so hosts "a,b" give two URLs with the host placeholder filled by a
            // and by b. The names are not trimmed.
            String hostList = mapMode.getHosts();
            String[] hostNames = (hostList != null && !TextUtils.isEmpty(hostList)) ? hostList.split(",") : null;
            if (hostNames != null) {
                for (String hostName : hostNames) {
                    String url = AppFeatures.replacePlaceholder(baseUrl, "host", hostName);
                    tileBaseUrls.add(url);
                }
            } else {
                tileBaseUrls.add(baseUrl);
            }

        }

        @Override
        public boolean isOnlyOnline() {
            return false;
        }

        @Override
        public String getID() {
            return mapMode.getId();
        }

        @Override
        public int getMaxZoomlevel() {
            // Starts unbounded, takes the offline package limit, then keeps the smaller of that
            // and the config limit. An offline limit of 16 and a config limit of 18 give 16; with
            // neither set the result is Integer.MAX_VALUE.
            int maxZoomLevel = Integer.MAX_VALUE;

            // check if we support offline data and should limit the max zoom level to the one available in the offline package
            if (mapMode.getOfflineSupport() != null && mapMode.getOfflineSupport().getMaxZoomlevel() != null) {
                maxZoomLevel = mapMode.getOfflineSupport().getMaxZoomlevel();
            }

            // the normal maximum should be the max value from the config
            if (mapMode.getMaxZoomlevel() != null) {
                maxZoomLevel = Math.min(maxZoomLevel, mapMode.getMaxZoomlevel());
            }

            return maxZoomLevel;
        }

        @Override
        public int getMinZoomlevel() {
            // Mirrors getMaxZoomlevel but keeps the larger value. An offline limit of 5 and a
            // config limit of 3 give 5; with neither set the result is Integer.MIN_VALUE.
            int minZoomLevel = Integer.MIN_VALUE;

            // check if we support offline data and should limit the min zoom level to the one available in the offline package
            if (mapMode.getOfflineSupport() != null && mapMode.getOfflineSupport().getMinZoomlevel() != null) {
                minZoomLevel = mapMode.getOfflineSupport().getMinZoomlevel();
            }

            // the normal minimum should be the min value from the config
            if (mapMode.getMinZoomlevel() != null) {
                minZoomLevel = Math.max(minZoomLevel, mapMode.getMinZoomlevel());
            }

            return minZoomLevel;
        }

        @Override
        public String getOfflineUrl() {
            // The folder the mode's offline package is unpacked into, as its OfflineTileSource has
            // it; null without offline support or a base package.
            File cacheDirectory = new OfflineTileSource().cacheDirectory;
            // Each call builds a new OfflineTileSource only to derive the folder. Whether the
            // folder exists is not checked here.
            return cacheDirectory != null ? cacheDirectory.getAbsolutePath() : null;
        }

        @Override
        public int getTileWidth() {
            return tileSize;
        }

        @Override
        public int getTileHeight() {
            return tileSize;
        }

        @Override
        public URL getTileUrl(int x, int y, int zoom) {
            if (!enabled) {
                return null;
            }

            // The notice text is the mode's own notice or, failing that, the resource named by its
            // notice key. While such text exists and no notice view is shown yet, a tile request
            // adds this layer to the map component and offers the notice to a newly created map
            // content container.
            if ((mapMode.getNotice() != null ? mapMode.getNotice() : TalnolorTextUtils.getResourceStringByName(context, mapMode.getNoticeKey(), null)) != null
                    && noticeView == null) {
                mapComponent.addLayer(this);
                if (mapContent != null) this.provideAdditionalContent(mapContent.createMapContent());
            }

            // Hosts rotate on every tile, so consecutive tiles are requested from the configured
            // hosts in turn.
            String url = AppFeatures.urlWithTileCoords(x, y, zoom, getTileBaseUrl());
            try {
                // A malformed URL yields null instead of throwing.
                return new URL(url);
            } catch (MalformedURLException e) {
                return null;
            }
        }

        @Override
        public float getAlpha() {
            Integer alphaPercentage = mapMode.getAlpha();
            // The alpha is a percentage, so 40 gives 0.4, and no value gives a fully opaque 1.
            return alphaPercentage == null ? 1f : alphaPercentage / 100f;
        }

        @Override
        public float getZIndex() {
            return zIndex;
        }

        @Override
        public String getTileBaseUrl() {
            // Switch between multiple configured hosts
            currentHostIndex = (currentHostIndex + 1) % tileBaseUrls.size();
            // The modulo cycles through the hosts, so two hosts give indexes 0, 1, 0, 1 on
            // successive calls.
            String url = tileBaseUrls.get(currentHostIndex);
            // After the host is picked, placeholders are resolved, then the scale is applied
            // according to retina, then system parameters are filled in.
            url = AppFeatures.resolveUrlPlaceholders(url);
            url = AppFeatures.urlWithScale(url, retinaEnabled);
            url = de.talnolor.utils.UrlUtils.replaceSystemParams(context, url);
            return url;
        }

        @Override
        public void provideAdditionalContent(RelativeLayout container) {
            // Uses the same notice lookup as getTileUrl: the mode's text first, then the resource
            // named by the notice key.
            String noticeString = mapMode.getNotice() != null ? mapMode.getNotice() : TalnolorTextUtils.getResourceStringByName(context, mapMode.getNoticeKey(), null);
            if (!TextUtils.isEmpty(noticeString) && container != null) {
                // Only a provider whose z-index truncates to 0 creates the view, so 0.7 also
                // qualifies. No view is created if one is already shown.
                if (noticeView == null && (int) zIndex == 0) {
                    // display notice as overlay
                    LayoutInflater inflater = LayoutInflater.from(context);
                    noticeView = (TextView) inflater.inflate(R.layout.haf_view_layer_notice, container, false);
                    noticeView.setMovementMethod(LinkMovementMethod.getInstance());
                    // The notice is rendered as HTML, and LinkMovementMethod makes any links in it
                    // clickable.
                    noticeView.setText(Html.fromHtml(noticeString));
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    // The notice is inserted as the first child and anchored to the bottom-right
                    // corner of the container.
                    container.addView(noticeView, 0, layoutParams);
                }
            }
        }

        @Override
        public void removeAdditionalContent(RelativeLayout container) {
            // Clearing noticeView lets a later getTileUrl or provideAdditionalContent call create
            // it again.
            if (noticeView != null && container != null) {
                container.removeView(noticeView);
                noticeView = null;
            }
        }

        @Override
        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

    }

    /**
     * Describes the offline package of the mode. No download URL, checksum or revision is given;
     * these return null, null and -1.
     */
    public final class OfflineTileSource implements OfflineDownloader.Callback {
        public File cacheDirectory;

        public OfflineTileSource() {
            // Without offline support the base package is empty and cacheDirectory stays null. A
            // base package "city" gives the folder "city" inside the app's external "tiles"
            // directory.
            if (!TextUtils.isEmpty(getBasePackage())) {
                cacheDirectory = new File(context.getExternalFilesDir("tiles"), getBasePackage());
            }
        }

        @Override
        public boolean isDownloadRequired() {
            // A download is needed only when a package folder is known and is not yet on disk.
            return cacheDirectory != null && !cacheDirectory.exists();
        }

        @Override
        public String getBasePackage() {
            // Returns an empty string, not null, when the mode has no offline support.
            return mapMode.getOfflineSupport() != null ? mapMode.getOfflineSupport().getBasePackage() : "";
        }

        @Override
        public String getDownloadUrl() {
            return null;
        }

        @Override
        public String getChecksum() {
            return null;
        }

        @Override
        public int getRevision() {
            return -1;
        }
    }
}
