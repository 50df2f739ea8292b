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

/**
 * Adapter showing locations in LocationView rows.
 */
public final class LocationAdapter2 extends BaseAdapter {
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
        List<Location> list = this.locations;
        // A null list counts as empty.
        return list != null ? list.size() : 0;
    }

    @Override
    public final Object getItem(int i) {
        // getItem and getView do not check for null; they need a non-null list and an index below
        // getCount().
        return (Location) this.locations.get(i);
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        Location location = (Location) this.locations.get(i);
        // Reuses the recycled view when one is given, otherwise inflates a new one without
        // attaching it.
        LocationView locationView = view == null ? (LocationView) LayoutInflater.from(this.context).inflate(R.layout.haf_view_location, viewGroup, false) : (LocationView) view;
        // A fresh view model is created on every bind.
        LocationItemViewModel locationItemViewModel = new LocationItemViewModel(this.context, location) {};
        locationView.setViewModel(locationItemViewModel, ViewTreeLifecycleOwner.get(viewGroup));
        SimpleCurrentPositionResolver simpleCurrentPositionResolver = this.positionResolver;
        if (simpleCurrentPositionResolver != null) {
            // The last known position arrives through a callback that writes it into this row's
            // view model.
            simpleCurrentPositionResolver.getLastPosition(new LastPositionUpdater(locationItemViewModel, locationView));
        }
        return locationView;
    }

    public LocationAdapter2(Context context2) {
        this.context = context2;
        this.positionResolver = new SimpleCurrentPositionResolver(context2);
    }
}
