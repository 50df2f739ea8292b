/*
 * Profile store that combines a local repository and a cloud store. It keeps two mediator LiveData
 * values: the full list, rebuilt with cloud profiles before local ones whenever either source
 * emits, and the selected profile, recomputed on any active-profile change with the cloud choice
 * taking priority. Adding and removing go to both sources; saving, name checks and readiness use
 * the cloud store only while it is active, and the local repository otherwise.
 */
package talnolor;

import android.text.TextUtils;
import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;
import androidx.lifecycle.MediatorLiveData;

public final class ProfileManager implements ProfileStore {
    public MediatorLiveData<List<RequestProfile>> allProfiles = new MediatorLiveData<>();
    public MediatorLiveData<RequestProfile> selectedProfile = new MediatorLiveData<>();
    public final RequestProfileRepository localSource = new RequestProfileRepository(new RequestProfileSerializer());
    public final CloudProfileStore remoteSource = new CloudProfileStore();

    /**
     * Latest list from each source, cached so either observer can rebuild the merged list; a
     * source that has not emitted yet contributes nothing.
     */
    public List<RequestProfile> localProfiles;
    public List<RequestProfile> cloudProfiles;

    public ProfileManager() {
        allProfiles.addSource(localSource.profilesLiveData, (SourceObserver<List<RequestProfile>>) profiles -> {
            this.localProfiles = profiles;
            // A fresh list is built each time, e.g. cloud [A] and local [B, C] give [A, B, C]; a
            // profile present in both sources appears twice.
            ArrayList<RequestProfile> temp = new ArrayList<>();
            if (cloudProfiles != null) temp.addAll(cloudProfiles);
            if (localProfiles != null) temp.addAll(localProfiles);
            allProfiles.setValue(temp);
        });
        allProfiles.addSource(remoteSource.profilesLiveData, (SourceObserver<List<RequestProfile>>) profiles -> {
            cloudProfiles = profiles;
            ArrayList<RequestProfile> temp = new ArrayList<>();
            if (cloudProfiles != null) temp.addAll(cloudProfiles);
            if (localProfiles != null) temp.addAll(localProfiles);
            allProfiles.setValue(temp);
        });

        // The emitted value is ignored; getSelectedProfile re-reads both sources, so either change
        // applies the same priority rule.
        selectedProfile.addSource(localSource.activeProfileLiveData, p -> selectedProfile.setValue(getSelectedProfile()));
        selectedProfile.addSource(remoteSource.activeProfileLiveData, p -> selectedProfile.setValue(getSelectedProfile()));
    }

    @Override
    public void addProfile(RequestProfile profile) {
        remoteSource.addProfile(profile);
        localSource.saveProfile(profile, false);
    }

    @Override
    public void removeProfile(RequestProfile profile) {
        remoteSource.removeProfile(profile);
        localSource.deleteProfile(profile);
    }

    @Override
    public void removeByName(String name) {
        remoteSource.removeByName(name);
        // Only the first local profile with that name is deleted; TextUtils.equals also matches a
        // null name against a null profile name.
        for (RequestProfile profile : localSource.profiles) {
            if (TextUtils.equals(name, profile.name)) {
                localSource.deleteProfile(profile);
                break;
            }
        }
    }

    @Override
    public boolean hasProfile(String number) {
        if (remoteSource.active) {
            return remoteSource.hasProfile(number);
        } else {
            return localSource.hasProfileNamed(number);
        }
    }

    @Override
    public void saveProfile(RequestProfile profile, boolean update) {
        // Saves to one store only: the cloud store while it is active, the local repository
        // otherwise.
        if (remoteSource.active) {
            remoteSource.saveProfile(profile, true);
        } else {
            localSource.saveProfile(profile, true);
        }
    }

    @Override
    public RequestProfile getSelectedProfile() {
        // Falls back to the local active profile only when the cloud store has none.
        return remoteSource.activeProfile==null?localSource.getActiveProfile():remoteSource.activeProfile;
    }

    @Override
    public LiveData<RequestProfile> getSelectedProfileLiveData() {
        return selectedProfile;
    }

    @Override
    public LiveData<List<RequestProfile>> getProfilesLiveData() {
        return allProfiles;
    }

    @Override
    public void refresh() {
        // Only the cloud store is refreshed.
        remoteSource.refresh();
    }
    @Override
    public MutableAppLiveData getEventLiveData() {
        return remoteSource.eventLiveData;
    }
    @Override
    public MutableAppLiveData getProfileLiveData() {
        return remoteSource.profileLiveData;
    }
    @Override
    public void reloadAll() {
        remoteSource.reloadAll();
        // Reloads the cloud store and clears the local repository's pending profile.
        localSource.clearPendingProfile();
    }

    @Override
    public boolean isReady() {
        if (remoteSource.active) {
            return remoteSource.isReady();
        } else {
            return localSource.hasActiveProfile();
        }
    }

    @Override
    public boolean isLoaded() {
        // Reports loaded regardless of either source's state.
        return true;
    }
}
