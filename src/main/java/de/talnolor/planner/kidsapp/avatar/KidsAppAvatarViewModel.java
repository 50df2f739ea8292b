/*
 * Holds the avatar choice for an onboarding page as LiveData: the available avatars, the saved
 * avatar, the one currently selected and whether these two differ. A selection stays pending until
 * confirmSelection writes it to the AvatarStore and makes it the saved one, while cancelSelection
 * returns to the saved avatar. The page reports its input as complete from the start.
 */
package de.talnolor.planner.kidsapp.avatar;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import de.talnolor.planner.kidsapp.onboarding.OnboardingPage;
import de.talnolor.utils.livedata.InitialValueLiveData;

import java.util.List;

public class KidsAppAvatarViewModel extends ViewModel implements OnboardingPage {

    private AvatarStore storage;
    private final MutableLiveData<KidsAppAvatar> selectedAvatar = new MutableLiveData<>();
    private final MutableLiveData<KidsAppAvatar> savedAvatar = new MutableLiveData<>();
    private final MutableLiveData<List<KidsAppAvatar>> avatars = new MutableLiveData<>();
    /**
     * Constructed with false and kept in step by setSelectedAvatar, cancelSelection and
     * confirmSelection.
     */
    private final MutableLiveData<Boolean> hasChanges = new InitialValueLiveData<>(false);
    /**
     * Constructed with true and not changed anywhere in this class, so the avatar page does not
     * hold back finishing.
     */
    private final LiveData<Boolean> pageInputComplete = new InitialValueLiveData<>(true);
    /**
     * Yields the selected avatar's icon, or null when no avatar or no icon is set.
     */
    private final LiveData<Drawable> selectedIcon = Transformations.a(selectedAvatar, a -> (a == null || a.getIcon() == null) ? null : a.getIcon());

    public KidsAppAvatarViewModel(AvatarStore storage, @NonNull AvatarProvider avatarProvider) {
        this.storage = storage;
        avatars.setValue(avatarProvider.getAvatars());
        // A saved avatar in the store wins over the provider's default; the selection then starts
        // on it, so hasChanges begins false.
        savedAvatar.setValue(getInitialAvatar(avatarProvider));
        setSelectedAvatar(savedAvatar.getValue());
    }

    @NonNull
    private KidsAppAvatar getInitialAvatar(AvatarProvider avatarProvider) {
        return storage.hasSavedAvatar() ? storage.getSavedAvatar() : avatarProvider.getDefaultAvatar();
    }

    void setSelectedAvatar(@NonNull KidsAppAvatar selectedAvatar) {
        this.selectedAvatar.setValue(selectedAvatar);
        // Compares by key, not identity: a saved key "x" and a new instance with key "x" give
        // false; a different key, or no saved avatar, gives true.
        hasChanges.setValue(savedAvatar.getValue() == null || !selectedAvatar.getKey().equals(savedAvatar.getValue().getKey()));
    }

    public void cancelSelection() {
        hasChanges.setValue(false);
        // hasChanges is cleared before reverting; afterwards the selection equals the saved
        // avatar.
        selectedAvatar.setValue(savedAvatar.getValue());
    }

    public void confirmSelection() {
        // Without a selection nothing is saved and hasChanges keeps its value.
        if (selectedAvatar.getValue() != null) {
            storage.save(selectedAvatar.getValue());

            savedAvatar.setValue(selectedAvatar.getValue());
            hasChanges.setValue(false);
        }
    }

    @NonNull
    @Override
    public LiveData<Boolean> getPageInputComplete() {
        return pageInputComplete;
    }

    public MutableLiveData<KidsAppAvatar> getSelectedAvatar() {
        return selectedAvatar;
    }

    public LiveData<KidsAppAvatar> getSavedAvatar() {
        return savedAvatar;
    }

    public LiveData<Drawable> getSelectedIcon() {
        return selectedIcon;
    }

    public MutableLiveData<Boolean> getHasChanges() {
        return hasChanges;
    }

    public MutableLiveData<List<KidsAppAvatar>> getAvatars() {
        return avatars;
    }
}
