/*
 * Supplies map tile URLs for one configured layer, built from the layer's URL template. The
 * template's layer placeholder is filled from the set of ids given to updateLayers. That method
 * also calls onEmpty or onNonEmpty depending on whether any ids remain, and no URL is produced
 * until a non-empty set arrives. getTileUrl checks the layer's zoom limits and the enabled flag,
 * then takes a base URL from getTileBaseUrl, which applies the tile scale, fills the layer and
 * host placeholders and advances a host index kept across calls. Equality and hash code follow the
 * layer id.
 */
package talnolor;

import androidx.arch.core.util.Function;
import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import de.talnolor.maps.TileUrlProvider;
import de.talnolor.maps.pojo.BaseHaitiLayer;

import java.net.URL;
import java.util.Set;

import kotlin.Unit;

public final class LayerTileUrlProvider implements TileUrlProvider {
    public final BaseHaitiLayer layer;
    public final Context context;
    /**
     * Starts as the template for the preferred tile size; the constructor may replace it with the
     * small-tile template.
     */
    public String urlTemplate;
    public boolean largeTiles;
    /**
     * False until setEnabled(true); while false, getTileUrl returns null.
     */
    public boolean enabled;
    /**
     * Layer ids joined with '+'; null until the first updateLayers call.
     */
    public String layerParam;
    /**
     * Hosts from the layer's comma list, used in turn for the host placeholder; null when the
     * layer lists none.
     */
    public String[] hosts;
    public int hostIndex = 0;
    public final Function<TileUrlProvider, Unit> onEmpty;
    public final Function<TileUrlProvider, Unit> onNonEmpty;
    public float zIndex = 1000.0f;

    @Override // de.talnolor.maps.TileUrlProvider
    public final void provideAdditionalContent(RelativeLayout relativeLayout) {
    }

    @Override // de.talnolor.maps.TileUrlProvider
    public final void removeAdditionalContent(RelativeLayout relativeLayout) {
    }

    public LayerTileUrlProvider(Context context, BaseHaitiLayer layer, Function<TileUrlProvider, Unit> onEmpty, Function<TileUrlProvider, Unit> onNonEmpty) {
        this.layer = layer;
        this.context = context;
        this.onEmpty = onEmpty;
        this.onNonEmpty = onNonEmpty;
        // Falls back to small tiles when large ones are preferred but the layer has no large-tile
        // URL. The small template is assigned inside the condition, and largeTiles is cleared only
        // if that template is not blank. If both templates are blank, largeTiles stays true and
        // the blank small template is kept.
        boolean large = AppFeatures.prefersLargeTiles(context);
        this.largeTiles = large;
        String template = AppFeatures.getLayerUrl(layer, large);
        this.urlTemplate = template;
        if (this.largeTiles && template.isEmpty() && !AppFeatures.isBlank(this.urlTemplate = AppFeatures.getLayerUrl(layer, false))) {
            this.largeTiles = false;
        }
        String hosts = layer.getHosts();
        if (hosts != null && !TextUtils.isEmpty(hosts)) {
            // Split on commas without trimming, so "a, b" yields "a" and " b".
            this.hosts = hosts.split(",");
        }
    }

    @Override // de.talnolor.maps.TileUrlProvider
    public final String getID() {
        return this.layer.getId();
    }

    @Override // de.talnolor.maps.TileUrlProvider
    public final int getTileWidth() {
        // Large tiles are 512 pixels square, otherwise 256.
        return this.largeTiles ? 512 : 256;
    }

    @Override // de.talnolor.maps.TileUrlProvider
    public final int getTileHeight() {
        return this.largeTiles ? 512 : 256;
    }

    @Override // de.talnolor.maps.TileUrlProvider
    public final int getMinZoomlevel() {
        // No zoom limits here; getTileUrl applies the layer's own limits instead.
        return Integer.MIN_VALUE;
    }

    @Override // de.talnolor.maps.TileUrlProvider
    public final int getMaxZoomlevel() {
        return Integer.MAX_VALUE;
    }

    @Override // de.talnolor.maps.TileUrlProvider
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override // de.talnolor.maps.TileUrlProvider
    public final boolean isOnlyOnline() {
        return this.layer.getOnlyOnline();
    }

    @Override // de.talnolor.maps.TileUrlProvider
    public final URL getTileUrl(int zoom, int x, int y) {
        String tileBaseUrl;
        // A null bound on the layer means no limit on that side. getTileBaseUrl runs only after
        // the zoom and enabled checks pass, so rejected tiles don't advance the host rotation.
        if ((this.layer.getMaxZoomlevel() == null || zoom <= this.layer.getMaxZoomlevel().intValue()) && ((this.layer.getMinZoomlevel() == null || zoom >= this.layer.getMinZoomlevel().intValue()) && this.enabled && (tileBaseUrl = getTileBaseUrl()) != null)) {
            try {
                return new URL(AppFeatures.urlWithTileCoords(x, y, zoom, tileBaseUrl));
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    @Override // de.talnolor.maps.TileUrlProvider
    public final float getAlpha() {
        return this.layer.getAlphaValue();
    }

    /**
     * Joins the ids with '+' in the set's iteration order, so {"a", "b"} gives "a+b". An unchanged
     * result calls neither callback. Because layerParam starts as null, even a first empty set
     * counts as a change: it stores "" and calls onEmpty. A non-empty set calls onNonEmpty.
     */
    public final void updateLayers(Set<String> set) {
        StringBuilder sb = new StringBuilder();
        String separator = "";
        for (String layerId : set) {
            sb.append(separator);
            sb.append(layerId);
            separator = "+";
        }
        if (sb.toString().equals(this.layerParam)) {
            return;
        }
        this.layerParam = sb.toString();
        if (TextUtils.isEmpty(sb.toString())) {
            this.onEmpty.apply(this);
        } else {
            this.onNonEmpty.apply(this);
        }
    }

    @Override // de.talnolor.maps.TileUrlProvider
    public final float getZIndex() {
        return this.zIndex;
    }

    @Override // de.talnolor.maps.TileUrlProvider
    public final String getTileBaseUrl() {
        // Null or empty layer text means there is nothing to draw, so no URL is returned.
        if (TextUtils.isEmpty(this.layerParam)) {
            return null;
        }
        String sizedUrl = AppFeatures.urlWithScale(TicketingUrlUtils.resolveUrl(this.context, this.urlTemplate), this.largeTiles);
        String url = AppFeatures.replacePlaceholder(sizedUrl, "layer", this.layerParam);
        String[] hostList = this.hosts;
        if (hostList != null) {
            // rotate through the configured hosts
            url = AppFeatures.replacePlaceholder(url, "host", hostList[this.hostIndex]);
            // Each call takes the next host and wraps around; with three hosts the indices go 0,
            // 1, 2, 0.
            this.hostIndex = (this.hostIndex + 1) % this.hosts.length;
        }
        return AppFeatures.normalizeUrl(url);
    }

    @Override // de.talnolor.maps.TileUrlProvider
    public final String getOfflineUrl() {
        return null;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.layer.getId().hashCode();
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        // Two providers are equal when the hash codes of their layer ids match; any other object,
        // null included, goes to Object.equals and so is never equal.
        return obj instanceof LayerTileUrlProvider ? hashCode() == obj.hashCode() : super.equals(obj);
    }
}
