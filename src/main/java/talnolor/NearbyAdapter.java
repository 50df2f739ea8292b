/*
 * A RecyclerView adapter that shows nearby locations. The locations field holds the raw list.
 * refreshLocations filters it by productMask, wraps each kept entry as a SmartLocation and submits
 * the result, and ListAdapter diffs it against the old list with DIFF_CALLBACK. Changes to
 * locations or productMask show only after refreshLocations is called. Each bind builds a fresh
 * row view model that carries the current geoPoint.
 */
package talnolor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.data.history.History;
import de.talnolor.data.history.SmartLocation;
import de.talnolor.spf.R;
import de.talnolor.ui.view.LocationView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public final class NearbyAdapter extends ListAdapter {
    public static final DiffUtil.ItemCallback DIFF_CALLBACK;
    public GeoPoint geoPoint;
    public OnLocationClickListener listener;
    public Vector<Location> locations;
    public int productMask;

    public interface OnLocationClickListener {
        void onLocationClick(Location location);
    }

    public static final class LocationViewHolder extends RecyclerView.ViewHolder {
        public final LocationView locationView;
        public final OnLocationClickListener listener;

        public LocationViewHolder(LocationView locationView, LocationClickDispatcher onLocationClickListener) {
            super(locationView);
            this.locationView = locationView;
            this.listener = onLocationClickListener;
        }
    }

    static {
        // Two rows are the same item when they share a Location, and have the same content only
        // when the whole SmartLocation is equal. A changed entry for the same location is
        // therefore updated in place instead of being removed and inserted.
        DIFF_CALLBACK = new DiffUtil.ItemCallback() {
            @Override
            public final boolean areContentsTheSame(Object oldItem, Object newItem) {
                return ((SmartLocation) oldItem).equals((SmartLocation) newItem);
            }

            @Override
            public final boolean areItemsTheSame(Object oldItem, Object newItem) {
                return ((SmartLocation) oldItem).getLocation().equals(((SmartLocation) newItem).getLocation());
            }
        };
    }

    public NearbyAdapter() {
        super(DIFF_CALLBACK);
        this.locations = new Vector<>();
    }

    public final void refreshLocations() {
        ArrayList arrayList = new ArrayList();
        Iterator it = this.locations.iterator();
        while (it.hasNext()) {
            Location location = (Location) it.next();
            // a mask of 0 means no product filter
            if (this.productMask == 0 || (location.getProductMask() & this.productMask) != 0) {
                arrayList.add(History.getSmartLocation(location));
            }
        }
        submitList(arrayList);
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        LocationViewHolder locationViewHolder = (LocationViewHolder) viewHolder;
        SmartLocation smartLocation = (SmartLocation) getItem(position);
        Context context = locationViewHolder.locationView.getContext();
        Location location = smartLocation.getLocation();
        LocationItemViewModel locationViewModel = new LocationResultItemViewModel(location, context, true);
        // The geoPoint is read when the row is bound. A later change reaches only rows that are
        // bound again afterwards.
        locationViewModel.setLastGeoPoint(this.geoPoint);
        // A new listener is made on each bind so that a recycled row reports the SmartLocation it
        // shows now.
        locationViewHolder.locationView.setOnClickListener(new ActionDispatchClickListener(6, locationViewHolder, smartLocation));
        locationViewHolder.locationView.setViewModel(locationViewModel);
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row gets its own dispatcher tied to this adapter, which passes row clicks on to
        // the adapter.
        return new LocationViewHolder((LocationView) LayoutInflater.from(parent.getContext()).inflate(R.layout.haf_nearby_location_item, parent, false), new LocationClickDispatcher(18, this));
    }
}
