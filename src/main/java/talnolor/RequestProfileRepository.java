/*
 * Keeps the saved request profiles and the active one in memory, publishes both through LiveData,
 * and persists them in the key-value store RequestProfileStorage. Storage writes and the initial
 * list load run on a single-thread executor in submission order. List and cache updates happen on
 * the calling thread, under the object's monitor in the synchronized methods. Each profile is
 * stored under its id, and the active one under activeRequestProfile. A deleted profile stays in
 * activeProfile until the next deleteProfile or clearPendingProfile; clearPendingProfile adds it
 * back.
 */
package talnolor;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import de.talnolor.utils.livedata.Event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import talnolor.ErrorCode;
import talnolor.KeyValueStore;

public final class RequestProfileRepository implements RequestProfileApi {
    /**
     * Holds the profile removed by the latest successful deleteProfile, and null otherwise.
     */
    public RequestProfile activeProfile;
    /**
     * The current active profile, served by getActiveProfile and hasActiveProfile without touching
     * storage.
     */
    public RequestProfile activeProfileCache;
    public final MutableLiveData<RequestProfile> activeProfileLiveData = new MutableLiveData<>();
    public final MutableLiveData dirtyFlagLiveData = new MutableLiveData<>(Boolean.FALSE);
    public final Executor executor;
    public final MutableLiveData<Event<ErrorCode>> eventsLiveData = new MutableLiveData<>();
    public List<RequestProfile> profiles = new ArrayList<>();
    public final MutableLiveData<List<RequestProfile>> profilesLiveData = new MutableLiveData<>();
    public final KeyValueStore storage = LocationConverter.openPrefsStorage("RequestProfileStorage");
    public final RequestProfileSerializer serializer;

    @Override
    public final boolean isSyncing() {
        return false;
    }

    @Override
    public final void onCleared() {
    }

    public RequestProfileRepository(RequestProfileSerializer serializer) {
        ThreadPoolExecutor tpe;
        synchronized (RequestProfileRepository.class) {
            // One core thread, an unbounded queue and a core timeout make tasks run one at a time
            // in order. The thread ends after 10 idle seconds.
            tpe = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, new LinkedBlockingQueue());
            tpe.allowCoreThreadTimeOut(true);
        }
        this.executor = tpe;
        this.serializer = serializer;
        ((ThreadPoolExecutor) this.executor).execute(new ProfileListLoader(this));
        RequestProfile activeProfile = this.storage.contains("activeRequestProfile") ? serializer.deserialize(this.storage.getString("activeRequestProfile")) : null;
        this.activeProfileCache = activeProfile;
        this.activeProfileLiveData.postValue(activeProfile);
    }

    @Override
    public final MutableLiveData getDirtyFlag() {
        return this.dirtyFlagLiveData;
    }

    @Override
    public final LiveData<RequestProfile> getActiveProfileLiveData() {
        return this.activeProfileLiveData;
    }

    @Override
    public final synchronized RequestProfile getActiveProfile() {
        return this.activeProfileCache;
    }

    @Override
    public final boolean hasActiveProfile() {
        return this.activeProfileCache != null;
    }

    @Override
    public final synchronized boolean hasProfileNamed(String name) {
        if (this.profiles == null) {
            return false;
        }
        for (RequestProfile profile : this.profiles) {
            // TextUtils.equals treats two nulls as equal, so a null name matches a profile whose
            // name is null.
            if (TextUtils.equals(name, profile.name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final LiveData<List<RequestProfile>> getProfilesLiveData() {
        return this.profilesLiveData;
    }

    @Override
    public final MutableLiveData getEventsLiveData() {
        return this.eventsLiveData;
    }

    @Override
    public final synchronized void saveProfile(RequestProfile profile, boolean overwrite) {
        // A new id is appended. A known id is replaced only when overwrite is true; otherwise the
        // list keeps the old object.
        int index = indexOfProfile(profile.id);
        if (index == -1) {
            this.profiles.add(profile);
        } else if (overwrite) {
            this.profiles.set(index, profile);
        }
        // The posted list is a read-only view over the live list, not a snapshot.
        this.profilesLiveData.postValue(Collections.unmodifiableList(this.profiles));
        // The storage check runs on the calling thread. With overwrite false, an id that is
        // already stored is not written again; re-saving such a profile still reposts the list but
        // writes nothing.
        if (overwrite || !this.storage.contains(profile.id)) {
            this.executor.execute(new Runnable() {
                @Override
                public final void run() {
                    storage.putString(profile.id, serializer.serialize(profile));
                }
            });
        }
    }

    @Override
    public final synchronized void deleteProfile(RequestProfile profile) {
        // Deleting the active profile first clears the active selection, which also queues the
        // storage update for it.
        if (this.activeProfileCache != null && profile.id.equals(this.activeProfileCache.id)) {
            setActiveProfile(null);
        }
        this.activeProfile = null;
        int index = indexOfProfile(profile.id);
        if (index < 0) {
            return;
        }
        this.profiles.remove(index);
        // The removed profile is kept so that clearPendingProfile can add it back.
        this.activeProfile = profile;
        this.profilesLiveData.postValue(Collections.unmodifiableList(this.profiles));
        this.executor.execute(new Runnable() {
            @Override
            public final void run() {
                // This task runs after any writes queued earlier, so a pending save of this id
                // happens before the removal.
                if (storage.contains(profile.id)) {
                    storage.remove(profile.id);
                }
            }
        });
    }

    @Override
    public final void clearPendingProfile() {
        // Re-adding goes through saveProfile with overwrite false. The profile is appended at the
        // end of the list and written only if its id is not already stored.
        RequestProfile profile = this.activeProfile;
        if (profile != null) {
            saveProfile(profile, false);
        }
        this.activeProfile = null;
    }

    @Override
    public final synchronized void setActiveProfile(RequestProfile profile) {
        // An id that is not in the list turns the request into clearing the active profile.
        if (profile != null && indexOfProfile(profile.id) == -1) {
            profile = null;
        }
        // The storage task is queued before the cache changes, but getActiveProfile returns the
        // new value right away.
        this.executor.execute(new SaveProfileTask(this, profile));
        this.activeProfileCache = profile;
        this.activeProfileLiveData.postValue(this.activeProfileCache);
    }

    @Override
    public final synchronized void setActiveProfileById(String id) {
        int index = indexOfProfile(id);
        // An unknown id clears the active profile, as in setActiveProfile.
        RequestProfile profile = index != -1 ? this.profiles.get(index) : null;
        this.executor.execute(new SaveProfileTask(this, profile));
        this.activeProfileCache = profile;
        this.activeProfileLiveData.postValue(profile);
    }

    public final int indexOfProfile(String id) {
        // Linear scan that returns the first position whose id equals the argument, or -1 when
        // none does.
        for (int i = 0; i < this.profiles.size(); i++) {
            if (this.profiles.get(i).id.equals(id)) {
                return i;
            }
        }
        return -1;
    }
}
