/*
 * Adds to the base entry a set of fixed minimum widths for the signet, platform and countdown
 * columns, plus a time width derived from the countdown flag. On each time tick the displayed stop
 * is refreshed only in countdown mode, since the shown times change only then.
 */
package de.talnolor.location.stationtable.entries;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Transformations;
import android.support.annotation.NonNull;

import de.talnolor.data.Journey;
import de.talnolor.proguard.KeepViewModel;

/**
 * ViewModel for a classic departure or arrival entry (from a stationboard)
 */
@KeepViewModel
public class UngroupedEntryViewModel extends EntryViewModel {

    private final int signetMinWidth;
    final int platformMinWidth;
    final int countdownMinWidth;
    /**
     * This initializer runs before the constructor body sets the widths, but Transformations.map
     * calls its mapper only once the result is observed, which comes after construction.
     */
    private final LiveData<Integer> timeMinWidth = Transformations.map(isCountdown(), new TimeMinWidthMapper(this));

    public UngroupedEntryViewModel(@NonNull EntryMessageAdapterFactory messageFactory, @NonNull Journey journey, boolean departure, boolean countdown, boolean showStationName, int signetMinWidth, int platformMinWidth, int countdownMinWidth) {
        // The widths are assigned after super returns; the base constructor wires its LiveData
        // without them.
        super(messageFactory, journey, departure, countdown, showStationName);
        this.signetMinWidth = signetMinWidth;
        this.platformMinWidth = platformMinWidth;
        this.countdownMinWidth = countdownMinWidth;
    }

    @Override
    public void updateByTime() {
        // Outside countdown mode a tick changes nothing. In countdown mode the current stop is
        // re-emitted so that time views and other stop-derived values recompute.
        if (isCountdownValue()) {
            refreshStop();
        }
    }

    public int getSignetMinWidth() {
        return signetMinWidth;
    }

    public LiveData<Integer> getTimeMinWidth() {
        return timeMinWidth;
    }
}
