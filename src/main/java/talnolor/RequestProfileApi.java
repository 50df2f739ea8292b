package talnolor;

import androidx.lifecycle.LiveData;

import de.talnolor.utils.livedata.Event;

import java.util.List;

/**
 * A store of saved request profiles with one active profile; kept locally or in the cloud.
 */
public interface RequestProfileApi {
    /** Whether the store is exchanging profiles with its backend right now. */
    boolean isSyncing();

    /** Called when the owner goes away; frees what the store holds. */
    void onCleared();

    /** True while the store has changes its backend has not seen yet. */
    MutableLiveData<Boolean> getDirtyFlag();

    LiveData<RequestProfile> getActiveProfileLiveData();

    RequestProfile getActiveProfile();

    boolean hasActiveProfile();

    boolean hasProfileNamed(String name);

    LiveData<List<RequestProfile>> getProfilesLiveData();

    /** Errors of the store, each delivered once. */
    MutableLiveData<Event<ErrorCode>> getEventsLiveData();

    /** Adds the profile; a profile with the same id is replaced only when overwrite is true. */
    void saveProfile(RequestProfile profile, boolean overwrite);

    void deleteProfile(RequestProfile profile);

    /** Saves the profile deleted last back, without overwriting, and forgets it. */
    void clearPendingProfile();

    /** Makes the profile active; null, or a profile the store does not hold, clears it. */
    void setActiveProfile(RequestProfile profile);

    void setActiveProfileById(String id);

    /** Whether the profiles can be reloaded from the backend (pull to refresh); a local store cannot. */
    default boolean isRefreshable() {
        return false;
    }

    /** Reloads the profiles from the backend. */
    default void refresh() {
    }

    /** Whether the store is exchanging profiles with its backend, for the refresh indicator. */
    default LiveData<Boolean> refreshingLiveData() {
        return new androidx.lifecycle.MutableLiveData<>(isSyncing());
    }
}
