package talnolor;

/**
 * Marker click listener that maps a clicked marker to a station or a location and passes the
 * result to the callback.
 */
public final class ResultCallbackListener implements OnMarkerClickListener {

    public final MarkerResolver source;
    public final ResultCallback callback;

    public ResultCallbackListener(MarkerResolver source, ResultCallbackImpl callback) {
        this.source = source;
        this.callback = callback;
    }

    @Override
    public final boolean onMarkerClick(Marker2 marker) {
        // Stations are tried first, then locations. If neither matches, the marker is resolved
        // through MarkerResolver and looked up as a station again, and that result is passed on
        // even when it is null.
        if (source.findStationByMarker(marker) != null)
            ((ResultCallbackImpl) callback).onResult(source.findStationByMarker(marker));
        else if (source.findLocationByMarker(marker) != null)
            ((ResultCallbackImpl) callback).onResult(source.findLocationByMarker(marker));
        else
            ((ResultCallbackImpl) callback).onResult(source.findStationByMarker(MarkerResolver.resolveMarker(source, marker)));
        // The result is false for every click.
        return false;
    }
}
