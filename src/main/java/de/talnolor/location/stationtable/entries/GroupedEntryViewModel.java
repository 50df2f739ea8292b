/*
 * Exposes an entry of a grouped station table whose display state lives in an EntryModel held in
 * LiveData. The base class gets its departure, countdown and station-name flags from that model at
 * construction. Countdown changes and time ticks then replace the wrapped model with a modified
 * copy. Observers of getWrappedModel see a new instance on each change. The class is marked
 * @MainThread because LiveData.setValue must be called on the main thread.
 */
package de.talnolor.location.stationtable.entries;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

import de.talnolor.data.Journey;
import de.talnolor.model.stationtable.EntryModel;
import de.talnolor.proguard.KeepViewModel;
import de.talnolor.utils.TimeUtils;

/**
 * ViewModel for an arrival or departure entry backed by a wrapped entry model
 */
@MainThread
@KeepViewModel
public class GroupedEntryViewModel extends EntryViewModel {

    private final MutableLiveData<EntryModel> wrappedModel = new MutableLiveData<>();

    public GroupedEntryViewModel(@NonNull EntryMessageAdapterFactory messageFactory, @NonNull Journey journey, @NonNull EntryModel entryModel) {
        super(messageFactory, journey, entryModel.isDeparture(), entryModel.isCountdown(), entryModel.isStationNameVisible());

        this.wrappedModel.setValue(entryModel);
    }

    public LiveData<EntryModel> getWrappedModel() {
        return wrappedModel;
    }

    @Override
    public void setCountdown(boolean countdown) {
        // The base countdown LiveData is updated first, so its content description and time
        // updates follow the new flag as well.
        super.setCountdown(countdown);
        EntryModel entryModelValue = wrappedModel.getValue();
        if (entryModelValue != null) {
            // The stored model is not changed in place; a copy with the new flag is set instead,
            // so observers receive a new object.
            EntryModel copy = entryModelValue.copy();
            copy.setCountdown(countdown);
            wrappedModel.setValue(copy);
        }
    }

    @Override
    public void updateByTime() {
        EntryModel entryModelValue = this.wrappedModel.getValue();
        if (entryModelValue != null) {
            EntryModel copy = entryModelValue.copy();
            // Only the stop time text is recomputed, from the copy's own stop time and direction.
            // The base class stop LiveData is not touched here.
            copy.setStopTimeText(TimeUtils.getStopTimeText(copy.getStopTime(), copy.isDeparture()));
            wrappedModel.setValue(copy);
        }
    }
}
