package talnolor;

/**
 * A section whose route is loaded from the server (see {@link RouteLoadTask}): the route it has so far, which
 * tells what still needs loading, and where the loaded route goes.
 */
public interface RouteTarget {

    /** The route loaded so far, or null. */
    Polyline getPolyline();

    /** Takes the loaded route (null when it could not be read). */
    void setResult(Polyline polyline);
}
