/*
 * ListView adapter that shows each Location in a LocationView. Each bind creates a fresh view
 * model for the row. It also asks the position resolver for the last known position, which
 * LastPositionUpdater feeds back into that row's model and view.
 */
package talnolor;

import androidx.lifecycle.ViewTreeLifecycleOwner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import de.talnolor.android.R;
import de.talnolor.data.Location;
import de.talnolor.ui.view.LocationView;
import de.talnolor.utils.SimpleCurrentPositionResolver;

import java.util.List;

public final class LocationVerifyListAdapter extends BaseAdapter {
    public Context context;
    public final SimpleCurrentPositionResolver positionResolver;

    @Override
    public final long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public List<Location> locations;

    @Override
    public final int getCount() {
        // A null list makes the adapter empty.
        return this.locations != null ? this.locations.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return this.locations.get(position);
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        Location location = this.locations.get(position);
        // A recycled view is reused and assumed to be a LocationView. Otherwise a new one is
        // inflated against the parent without being attached to it.
        LocationView locationView = view == null ? (LocationView) LayoutInflater.from(this.context).inflate(R.layout.haf_view_location, viewGroup, false) : (LocationView) view;
        // A new view model is created on every bind, so a recycled view never keeps the previous
        // row's model.
        LocationItemViewModel locationItemViewModel = new LocationItemViewModel(this.context, location) {};
        // The lifecycle owner comes from the parent's view tree and is null if none is set there.
        locationView.setViewModel(locationItemViewModel, ViewTreeLifecycleOwner.get(viewGroup));
        if (this.positionResolver != null) {
            // Each bind issues its own position request tied to that bind's model and view.
            this.positionResolver.getLastPosition(new LastPositionUpdater(locationItemViewModel, locationView));
        }
        return locationView;
    }

    public LocationVerifyListAdapter(Context context) {
        this.context = context;
        // One resolver is created per adapter and shared by all rows.
        this.positionResolver = new SimpleCurrentPositionResolver(context);
    }
}
