/*
 * Adapts a station with an optional current position into a data-bound location group header. All
 * values are delegated to an inner LocationGroupViewModel created in the constructor. Only
 * setCurrentPosition changes state. It forwards the position and fires two property changes so
 * that bound views re-read the @Bindable position-dependent getters.
 */
package de.talnolor.location.stationtable.entries;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Station;
import de.talnolor.proguard.KeepViewModel;
import de.talnolor.ui.viewmodel.LocationViewModel;

@KeepViewModel
public class LocationGroupHeaderViewModel extends BaseObservable {

    @NonNull
    private final LocationViewModel locationViewModel;

    public LocationGroupHeaderViewModel(@NonNull Context context, @NonNull Station station, @Nullable GeoPoint currentPosition) {
        // The delegate is stored under the LocationViewModel type, so only that type's methods are
        // used afterwards.
        locationViewModel = new LocationGroupViewModel(context, station, currentPosition);
    }

    public void setCurrentPosition(@Nullable GeoPoint currentPosition) {
        // The position is forwarded before the notifications, so bindings re-reading the getters
        // see the new value.
        locationViewModel.setCurrentPosition(currentPosition);

        // The name, text style and station getters are not notified; they are read once when
        // bound.
        notifyPropertyChanged(87);
        notifyPropertyChanged(86);
    }

    public CharSequence getLocationName() {
        return locationViewModel.getLocationName();
    }

    public Typeface getTextStyle() {
        return locationViewModel.getTextStyle();
    }

    @Bindable
    public boolean isHideDistanceView() {
        return locationViewModel.isHideDistanceView();
    }

    @Nullable
    @Bindable
    public GeoPoint getCurrentLocation() {
        return locationViewModel.getCurrentLocation();
    }

    public Station getLocation() {
        return locationViewModel.getLocation();
    }

}
