/*
 * Loads the stored take-me-there entries and picks the index of the closest non-empty entry within
 * 50 meters of a position fix, publishing both the list and that index as LiveData. setTarget
 * reloads the whole list from the repository singleton and keeps it in loadedPlaces, then measures
 * against that kept copy. reapply reruns this with the last remembered target. The index is -1
 * when the target is null, the fix is not in meters, its accuracy is worse than 50, or no entry
 * lies within 50.
 */
package de.talnolor.planner.takemethere;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import de.talnolor.data.takemethere.TakeMeThereEntry;
import de.talnolor.data.takemethere.TakeMeThereRepository;
import de.talnolor.positioning.AccuracyUnit;
import de.talnolor.positioning.LocationFix;
import de.talnolor.utils.GeoUtils;
import de.talnolor.utils.livedata.DefaultMutableLiveData;

import java.util.ArrayList;
import java.util.List;

public class TakeMeThereViewModel extends ViewModel {

    private final MutableLiveData<List<TakeMeThereEntry>> places;
    private final MutableLiveData<Integer> nearestIndex;
    /**
     * Last target passed to setTarget, possibly null; reapply reuses it to recompute against
     * freshly loaded entries.
     */
    private LocationFix target = null;
    private List<TakeMeThereEntry> loadedPlaces = null;

    public TakeMeThereViewModel() {
        places = new MutableLiveData<>();
        nearestIndex = new DefaultMutableLiveData<>(-1);
    }

    public LiveData<List<TakeMeThereEntry>> getPlaces() {
        return places;
    }

    public LiveData<Integer> getNearestIndex() {
        return nearestIndex;
    }

    public void reapply() {
        setTarget(target);
    }

    /**
     * Places are posted asynchronously, so updateNearestIndex reads the list just loaded by this
     * call rather than the posted value.
     */
    public void setTarget(LocationFix target) {
        loadPlaces();
        updateNearestIndex(target);
    }

    private void loadPlaces() {
        List<TakeMeThereEntry> list = new ArrayList<>();
        TakeMeThereRepository repository = TakeMeThereRepository.getInstance();

        for (int i = 0; i < repository.getCount(); i++) {
            list.add(repository.get(i));
        }

        this.loadedPlaces = list;
        this.places.postValue(list);
    }

    private void updateNearestIndex(LocationFix target) {
        if (loadedPlaces == null || target == null) {
            this.target = target;
            nearestIndex.postValue(-1);
            return;
        }

        this.target = target;

        // Starting at Integer.MAX_VALUE lets the first measured entry replace it as the best
        // candidate.
        int minDist = Integer.MAX_VALUE;
        int bestIdx = -1;

        // Only search for a nearby place if the position is accurate to 50 meters
        if (this.target.getAccuracyUnit() == AccuracyUnit.METERS && this.target.getAccuracy() <= 50) {
            for (int idx = 0; idx < loadedPlaces.size(); idx++) {
                TakeMeThereEntry entry = loadedPlaces.get(idx);
                if (!entry.isEmpty()) {
                    int dist = GeoUtils.distance(entry.getLocation().getGeoPoint(), this.target.getPoint());
                    if (dist < minDist) {
                        bestIdx = idx;
                        minDist = dist;
                    }
                }
            }
        }

        // Example: if the nearest entry is 30 m away, its index is posted; if it is 80 m away, -1
        // is posted even though the fix itself was accurate enough.
        if (bestIdx != -1 && !(minDist > 50)) {
            nearestIndex.postValue(bestIdx);
        } else {
            nearestIndex.postValue(-1);
        }
    }
}
