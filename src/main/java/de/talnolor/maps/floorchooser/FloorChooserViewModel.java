/*
 * Holds the floor list and the selected floor as observable values for a floor chooser. Setters
 * post new values, and getters expose them typed as LiveData.
 */
package de.talnolor.maps.floorchooser;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.af;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.talnolor.data.Floor;

import java.util.Collections;
import java.util.List;

public class FloorChooserViewModel extends ViewModel {
    private final af<List<Floor>> floorsData = new af<>();
    private final af<Floor> selectedFloorData = new af<>();

    public void setFloors(@NonNull List<Floor> floors) {
        // Sorts the caller's list in place by Floor's natural order, so the list passed in is
        // changed and must be mutable.
        Collections.sort(floors);
        floorsData.postValue(floors);
    }

    @NonNull
    public LiveData<List<Floor>> getFloors() {
        return floorsData;
    }

    public void setSelectedFloor(@Nullable Floor floor) {
        selectedFloorData.postValue(floor);
    }

    @NonNull
    public LiveData<Floor> getSelectedFloor() {
        return selectedFloorData;
    }


    public boolean hasMultipleFloors() {
        // True for two or more floors; false when no list has been set yet or it has zero or one
        // entries.
        return (floorsData.getValue() != null && floorsData.getValue().size() >= 2);
    }
}
