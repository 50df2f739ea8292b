package talnolor;

import android.view.View;

import de.talnolor.data.history.SmartLocation;

/**
 * Click on a row of the nearby locations list: reports the row's location to the holder's listener.
 */
public final class ActionDispatchClickListener implements View.OnClickListener {
    public final int mode;
    public final NearbyAdapter.LocationViewHolder holder;
    public final SmartLocation location;

    public ActionDispatchClickListener(int mode, NearbyAdapter.LocationViewHolder holder, SmartLocation location) {
        this.mode = mode;
        this.holder = holder;
        this.location = location;
    }

    @Override
    public final void onClick(View view) {
        holder.listener.onLocationClick(location.getLocation());
    }
}
