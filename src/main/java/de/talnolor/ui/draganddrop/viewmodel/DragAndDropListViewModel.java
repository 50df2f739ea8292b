/*
 * Gives the drag-and-drop list its data: station history, optional take-me-there entries and a
 * single station stream. The constructor reads the display mode and settings once, so later
 * changes to them need a new instance. The current position and stations reported through the
 * LocationResult callback are both posted into the same eventData, so observers see whichever was
 * posted last.
 */
package de.talnolor.ui.draganddrop.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;

import talnolor.AppSettings;
import de.talnolor.app.DisplayMode;
import de.talnolor.app.MainConfig;
import de.talnolor.data.Station;
import de.talnolor.data.history.HistoryEntry;
import de.talnolor.data.history.HistoryRepository;
import de.talnolor.data.takemethere.TakeMeThereEntry;
import de.talnolor.data.takemethere.TakeMeThereRepository;
import de.talnolor.location.callback.LocationResult;
import de.talnolor.utils.LocationUtils;

import java.util.List;

public class DragAndDropListViewModel extends ViewModel implements LocationResult {
    @NonNull
    private final LiveData<List<HistoryEntry<Station>>> historyData;
    @NonNull
    private final LiveData<List<TakeMeThereEntry>> takeMeThereData;
    @NonNull
    private final MutableLiveData<Station> eventData = new MutableLiveData<>();
    private final boolean barMode;
    private final boolean showCurrentPosition;

    public DragAndDropListViewModel(Context context) {
        DisplayMode displayMode = MainConfig.getInstance().getDragAndDropDisplayMode();

        // barMode and showTakeMeThere exclude each other: both need take-me-there enabled, one in
        // BAR mode and one in LIST mode. For example, LIST with take-me-there enabled gives
        // barMode false and showTakeMeThere true.
        barMode = displayMode == DisplayMode.BAR && AppSettings.getInstance().isTakeMeThereEnabled();
        boolean showTakeMeThere = displayMode == DisplayMode.LIST && AppSettings.getInstance().isTakeMeThereEnabled();
        historyData = HistoryRepository.getInstance().getHistory();
        // If entries are not shown, a fresh MutableLiveData with no value is used, so the getter
        // stays non-null and observers never receive a list.
        takeMeThereData = showTakeMeThere
                ? TakeMeThereRepository.getInstance().getEntries()
                : new MutableLiveData<>();
        // Defaults to true when the setting has not been stored.
        showCurrentPosition = AppSettings.getInstance().getBoolean("DRAG_AND_DROP_SHOW_CURRENT_POS", true);

        // Runs last because loadCurrentPosition reads showCurrentPosition, which must already be
        // assigned.
        loadCurrentPosition(context);
    }

    public boolean isBarMode() {
        return barMode;
    }

    @NonNull
    public LiveData<List<HistoryEntry<Station>>> getHistoryData() {
        return historyData;
    }

    @NonNull
    public LiveData<List<TakeMeThereEntry>> getTakeMeThereData() {
        return takeMeThereData;
    }

    @NonNull
    public MutableLiveData<Station> getEventData() {
        return eventData;
    }

    public boolean isShowCurrentPosition() {
        return showCurrentPosition;
    }

    /**
     * postValue works from any thread; several posts made before the main thread dispatches are
     * merged, and only the latest value is delivered.
     */
    public void loadCurrentPosition(Context context) {
        if (showCurrentPosition) {
            eventData.postValue(LocationUtils.getCurrentPosition(context));
        }
    }

    /**
     * The source argument is ignored; every selected station goes to the same eventData as the
     * current position.
     */
    @AnyThread
    @Override
    public void onEventSelected(Station item, int source) {
        eventData.postValue(item);
    }
}
