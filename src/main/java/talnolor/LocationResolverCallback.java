/*
 * Passes a marker event to a MapItemHandler together with a map item. It tries the resolver's
 * direct lookup first, then its fallback lookup, and finally a lookup on the marker that
 * MarkerResolver.resolveMarker produces.
 */
package talnolor;

import de.talnolor.maps.marker.MapMarker;

public final class LocationResolverCallback implements MapWrapper.MarkerListener {
    public final MapItemSource.Callback callback;
    public final MarkerResolver resolver;

    public LocationResolverCallback(MarkerResolver resolver, MapItemHandler handler) {
        this.resolver = resolver;
        this.callback = handler;
    }

    @Override
    public final void onMarkerEvent(MapMarker marker) {
        // Each lookup that succeeds runs twice, once for the null test and once for the value
        // passed on, so findItem and findFallbackItem must give the same answer on repeated calls.
        if (this.resolver.findItem(marker) != null) {
            MapItemSource.Callback callback = this.callback;
            MapItem item = this.resolver.findItem(marker);
            ((MapItemHandler) callback).handle(item);
        } else if (this.resolver.findFallbackItem(marker) != null) {
            MapItemSource.Callback callback2 = this.callback;
            MapItem fallbackItem = this.resolver.findFallbackItem(marker);
            ((MapItemHandler) callback2).handle(fallbackItem);
        } else {
            // No null check follows this last lookup, so the handler may receive null here.
            MapItemSource.Callback callback3 = this.callback;
            MarkerResolver resolver = this.resolver;
            MapItem resolvedItem = resolver.findItem(MarkerResolver.resolveMarker(resolver, marker));
            ((MapItemHandler) callback3).handle(resolvedItem);
        }
    }
}
