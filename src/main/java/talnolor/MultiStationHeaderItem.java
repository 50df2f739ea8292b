package talnolor;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import de.talnolor.android.stationtable.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;

/**
 * The header row of one station on a board that lists several stations; the distance to it is
 * shown once the current position is known.
 */
public final class MultiStationHeaderItem implements ValueProvider {

    public final LocationItemViewModel station;
    public final MutableLiveData<GeoPoint> distance = new MutableLiveData<>();
    public final MutableLiveData<Boolean> distanceVisible = new MutableLiveData<>(false);

    public MultiStationHeaderItem(Context context, Location location) {
        this.station = new LocationHeadViewModel(context, location);
    }

    public void setCurrentPosition(GeoPoint position) {
        distance.setValue(position);
        distanceVisible.setValue(position != null);
    }

    @Override
    public int getValue() {
        return R.layout.haf_view_stationtable_multi_group_header;
    }
}
