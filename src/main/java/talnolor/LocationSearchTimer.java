/*
 * Debounces searches over text and an optional location: setSearchText and setLocation cancel any
 * pending SearchTask and schedule a new one on a java.util.Timer, delayMillis ahead. When the task
 * fires, it compares the current text and location with the last searched pair under the instance
 * lock, records them if either changed, and calls search outside the lock. Results reach observers
 * through three LiveData fields, which are posted because the task runs on the timer thread. stop
 * cancels both the task and the timer, and the next schedule creates a new timer.
 */
package talnolor;

import android.content.Context;

import de.talnolor.positioning.GeoPositioning;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public abstract class LocationSearchTimer implements SearchInputListener {
    public final Context context;
    /**
     * Never null: the constructor sets it to empty and setSearchText replaces null with empty,
     * which hasChanged and scheduleSearch rely on.
     */
    public String searchText;
    public String lastSearchText;
    public GeoPositioning location;
    public GeoPositioning lastLocation;
    public MutableLiveData<SuggestionList> resultsLiveData = new MutableLiveData<>();
    public MutableLiveData<CharSequence> suggestionsLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();
    public abstract class SearchTask extends TimerTask {
        public boolean cancelled;

        @Override
        public boolean cancel() {
            // TimerTask.cancel does not stop a run that has already begun, so this flag lets
            // postResult, and run before its first check, skip their work afterwards.
            cancelled = true;
            return super.cancel();
        }

        @Override
        public final void run() {
            if (cancelled) {
                return;
            }
            boolean changed;
            synchronized (LocationSearchTimer.this) {
                // only report task results if the search text or the location has changed
                changed = LocationSearchTimer.this.hasChanged();
                if (changed) {
                    LocationSearchTimer.this.lastSearchText = searchText;
                    LocationSearchTimer.this.lastLocation = location;
                }
            }
            if (!changed) {
                return;
            }
            search(lastSearchText, lastLocation);
        }

        public final void postResult(boolean loading) {
            if (!cancelled) {
                loadingLiveData.postValue(loading);
            }
        }

        public abstract void search(String searchText, GeoPositioning location);
    }

    public final int delayMillis;
    public final int minLength;
    public final boolean instantSearch;
    public final boolean locationIgnored;
    public Timer timer;
    public SearchTask timerTask;

    public abstract SearchTask createSearchTask();

    public LocationSearchTimer(final Context context, int delayMillis, final int minLength, final boolean instantSearch, boolean locationIgnored) {
        this.timer = new Timer();
        searchText = "";

        this.context = context;
        this.delayMillis = delayMillis;
        this.minLength = minLength;
        this.instantSearch = instantSearch;
        this.locationIgnored = locationIgnored;

        // LiveData.setValue must be called on the main thread, so this constructor must be too.
        resultsLiveData.setValue(new SuggestionList());
        loadingLiveData.setValue(false);
    }

    @Override
    public final void stop() {
        if (timerTask != null) {
            timerTask.cancel();
        }

        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    @Override
    public final void setSearchText(String searchText) {
        this.searchText = searchText != null ? searchText : "";
        scheduleSearch();
    }

    @Override
    public final void setLocation(GeoPositioning location) {
        if (locationIgnored) {
            return;
        }
        boolean shouldSearch = false;
        synchronized (this) {
            // location must not be null. hasChanged is read before the new location is stored, so
            // a search is scheduled only if text and location matched the last searched pair;
            // otherwise only the field is updated.
            if (!location.equals(this.location)) {
                shouldSearch = !hasChanged();
                this.location = location;
            }
        }

        if (shouldSearch)
            scheduleSearch();
    }

    public final boolean hasChanged() {
        // Text counts as changed when it differs from lastSearchText, including when that is null.
        // Location counts as changed unless both are null or they are equal, so lastLocation null
        // with a location set gives true.
        return !searchText.equals(lastSearchText) || (lastLocation != null || location != null) && (lastLocation == null || !lastLocation.equals(location));
    }

    public final void scheduleSearch() {
        if (timerTask != null) {
            timerTask.cancel();
        }

        suggestionsLiveData.postValue(null);

        if (searchText.length() < minLength) {
            // nothing is searched for this text, so the text searched last is searched again when typed again
            lastSearchText = null;
            resultsLiveData.postValue(new SuggestionList());
            suggestionsLiveData.postValue(null);
            loadingLiveData.postValue(false);
        } else {
            timerTask = createSearchTask();
            // java.util.Timer waits by the system's clock, not by the app's (which a test may pin)
            Date date = new Date(System.currentTimeMillis());
            date.setTime(date.getTime() + delayMillis);
            // stop leaves timer null, and a cancelled Timer rejects new tasks, so a fresh one is
            // created here.
            if (timer == null) {
                timer = new Timer();
            }
            timer.schedule(timerTask, date);
        }
    }

    public static boolean allPrefixesMatch(String q, String text) {
        // Example: q "ma st" matches "Main Station" because each query word begins some word of
        // the text, ignoring case. An empty q splits into one empty word, which prefixes anything,
        // so it returns true.
        String[] qWords = q.trim().toLowerCase().split("\\s+");

        for (String qWord : qWords) {
            String[] nameWords = text.trim().toLowerCase().split("\\s+");
            boolean oneWordMatched = false;
            for (String nameWord : nameWords) {
                if (nameWord.startsWith(qWord)) {
                    oneWordMatched = true;
                    break;
                }
            }

            if (!oneWordMatched) {
                return false;
            }
        }

        return true;
    }
}
