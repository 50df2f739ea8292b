package talnolor;

import android.content.Context;

import java.util.List;
import java.util.Vector;

import de.talnolor.data.Location;
import de.talnolor.spf.R;
import de.talnolor.utils.ErrorMessageFormatter;

/**
 * Shows the locations found near the position in the list of a {@link NearbyLocationsFragment},
 * "No stops nearby" when none was found, or the error message when the search failed. The search delivers on the
 * main thread.
 */
public final class LocationResultCallback implements LocationsCallback {
    public final NearbyLocationsFragment fragment;

    public LocationResultCallback(NearbyLocationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void setLocations(List<Location> locations) {
        if (locations.isEmpty()) {
            Context context = fragment.getContext();
            if (context != null) {
                new TaggedRunnable(17, fragment, context.getString(R.string.haf_no_locations_nearby)).run();
            }
            return;
        }
        fragment.adapter.locations = new Vector<>(locations);
        fragment.adapter.refreshLocations();
    }

    @Override
    public final void onFinished() {
        fragment.setLoading(false);
    }

    @Override
    public final void onError(ErrorCode errorCode) {
        Context context = fragment.getContext();
        if (context != null) {
            new TaggedRunnable(17, fragment, ErrorMessageFormatter.formatErrorForOutput(context, errorCode)).run();
        }
    }

    @Override
    public final void onCancel() {
        Context context = fragment.getContext();
        if (context != null) {
            new TaggedRunnable(17, fragment, context.getString(R.string.haf_search_cancelled)).run();
        }
    }
}
