/*
 * Onboarding page that reuses the take-me-there item editor and adds a page description and two
 * hints for binding. At construction it registers a GroupListener on itself, and it hands
 * inputComplete to the onboarding flow as the page's completion state.
 */
package de.talnolor.planner.kidsapp.onboarding;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.text.Spannable;

import de.talnolor.data.takemethere.TakeMeThereEntry;
import de.talnolor.ui.takemethere.viewmodel.KidsAppTakeMeThereItemEditModel;
import de.talnolor.utils.livedata.InitialValueLiveData;

public class TakeMeThereOnboardingPageViewModel extends KidsAppTakeMeThereItemEditModel implements OnboardingPage {
    private Spannable pageDescription;
    private Spannable nameHint;
    private Spannable locationHint;

    @NonNull
    final MutableLiveData<Boolean> inputComplete = new InitialValueLiveData<>(isInputComplete());

    TakeMeThereOnboardingPageViewModel(@NonNull Context context, @NonNull TakeMeThereEntry item) {
        super(context, item);
        selectUnusedDefaultName();
    }

    private void selectUnusedDefaultName() {
        // Registers a GroupListener built from this model as a property-changed callback on this
        // same model.
        addOnPropertyChangedCallback(new GroupListener(this));
    }

    @Bindable
    public Spannable getPageDescription() {
        return pageDescription;
    }

    void setPageDescription(Spannable pageDescription) {
        this.pageDescription = pageDescription;
        // Each setter notifies its own bindable property id so bound views re-read the new text.
        notifyPropertyChanged(59);
    }

    @Bindable
    public Spannable getNameHint() {
        return nameHint;
    }

    void setNameHint(Spannable nameHint) {
        this.nameHint = nameHint;
        notifyPropertyChanged(16);
    }

    @Bindable
    public Spannable getLocationHint() {
        return locationHint;
    }

    void setLocationHint(Spannable locationHint) {
        this.locationHint = locationHint;
        notifyPropertyChanged(43);
    }

    @NonNull
    @Override
    public LiveData<Boolean> getPageInputComplete() {
        // The same MutableLiveData instance is returned on every call; OnboardingViewModel adds it
        // as a source of finished when this is the last page.
        return inputComplete;
    }
}
