/*
 * Plain holder for stop, route and metadata values; the constructor stores the given lists as they
 * are.
 */
package talnolor;

import java.util.List;

public final class StopRouteHolder {
    public List<PushAbo> stops;
    public List<StringPair> routes;
    public RssEventFilter metadata;

    public StopRouteHolder(List stops, List routes, RssEventFilter metadata) {
        this.stops = stops;
        this.routes = routes;
        this.metadata = metadata;
    }
}
