/*
 * Backs a screen that saves the current connection request settings as a new named profile. Title
 * and summary are built lazily on first access and posted once. saveProfile names the held
 * repository, stores and activates it through the global profile store, then emits the request so
 * observers can move on. A name clash is reported through the duplicate event instead of saving,
 * and an empty title is replaced by the first default name not yet taken.
 */
package de.talnolor.ui.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import talnolor.AppSettings;
import de.talnolor.data.request.ProfileRequestItem;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.profile.storage.ProfileManager;
import de.talnolor.profile.storage.ProfileRepository;
import de.talnolor.profile.storage.ProfileRequestStore;
import de.talnolor.utils.livedata.MutableLiveValue;
import de.talnolor.utils.livedata.ReadOnlyLiveValue;

public class NewRequestProfileScreenViewModel extends ViewModel {

    private final ProfileRepository profileRepository;
    private final ProfileLabelProvider labelProvider;
    private MutableLiveValue<ConnectionRequest> requestData = new MutableLiveValue<>();
    private ConnectionRequest requestProfile;

    private MutableLiveData<CharSequence> titleText;
    private MutableLiveData<CharSequence> summaryText;
    private MutableLiveValue<Boolean> duplicateEvent = new MutableLiveValue<>();

    public NewRequestProfileScreenViewModel(@NonNull ProfileRepository profileRepository, @NonNull ProfileLabelProvider labelProvider, ConnectionRequest request) {
        this.profileRepository = profileRepository;
        this.labelProvider = labelProvider;
        this.requestProfile = request;
    }

    public LiveData<CharSequence> getTitleText() {
        if(titleText == null) {
            titleText = new MutableLiveData<>();
            // The suggested title is numbered with the repository's index. postValue delivers it
            // asynchronously, so the returned LiveData may still be empty at first.
            titleText.postValue(labelProvider.getDefaultName(profileRepository.getIndex()));
        }
        return titleText;
    }

    public LiveData<CharSequence> getSummaryText() {
        if(summaryText == null) {
            summaryText = new MutableLiveData<>();
            StringBuilder summaryBuilder = new StringBuilder();

            // Adds one numbered via label per allowed via; with label L and a maximum of 2 this
            // gives "L 1 | L 2".
            int viaCount = AppSettings.getInstance().getMaxVias();
            for(int i=0; i < viaCount; i++) {
                if(summaryBuilder.length() > 0) {
                    summaryBuilder.append(" | ");
                }
                summaryBuilder.append(labelProvider.getViaLabel()).append(" ").append(i+1);
            }

            // The direct-connection label is added only if the request options contain that key,
            // joined by " | " after any vias. With no vias and no such key, the summary is empty.
            if(AppSettings.getInstance().getRequestOptions().containsKey("directConnection")) {
                if(summaryBuilder.length() > 0) {
                    summaryBuilder.append(" | ");
                }
                summaryBuilder.append(labelProvider.getDirectConnectionLabel());
            }

            // The StringBuilder itself is posted as the CharSequence value.
            summaryText.postValue(summaryBuilder);
        }
        return summaryText;
    }

    /**
     * Saves new profile using specified title text.
     * If title text is empty, the next free name is generated.
     * If title text is already in use, a duplicate event is emitted and nothing is saved.
     * @param titleText title text from user input
     */
    public void saveProfile(CharSequence titleText) {
        if(TextUtils.isEmpty(titleText)) {
            titleText = findFreeName();
        } else {
            // Only names the user typed are checked here, because findFreeName already returns an
            // unused name.
            if(ProfileManager.getStore().containsName(titleText)) {
                duplicateEvent.emit(true);
                // Returns before the repository is touched, so on a duplicate the profile stays
                // unnamed and unsaved.
                return;
            }
        }

        profileRepository.setName(titleText.toString());

        ProfileRequestStore profileRequestStore = ProfileManager.getStore();
        // The profile is saved before it is activated.
        profileRequestStore.saveProfile(profileRepository,true);
        profileRequestStore.activateProfile(profileRepository);

        // Emits the request given to the constructor, not a value read back from the store.
        requestData.emit(requestProfile);
    }

    private CharSequence findFreeName() {
        int num = 1;
        CharSequence result;
        // Counts up from 1 until the store has no profile with that name; for example, if default
        // names 1 and 2 are taken, the third try returns default name 3.
        do {
            result = labelProvider.getDefaultName(num);
            num++;
        } while(ProfileManager.getStore().containsName(result));
        return result;
    }

    public MutableLiveValue<ConnectionRequest> getRequestData() {
        return requestData;
    }

    public MutableLiveValue<Boolean> getDuplicateEvent() {
        return duplicateEvent;
    }

    public ReadOnlyLiveValue<ProfileRequestItem> getRequestProfiles() {
        // Delegates to the shared store, so every caller observes the same profile list.
        return ProfileManager.getStore().getProfiles();
    }
}
