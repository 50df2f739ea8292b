/*
 * Screen for creating a new request profile from the profile held in the view model. onCreateView
 * inflates the form, fills the view model's description and via/direct summary LiveData once, and
 * observes them together with the error, result and profile-provider event streams for the view's
 * lifetime. The create button picks a name, rejects a duplicate through an error event, or saves
 * the profile, makes it active and posts a result event.
 */
package talnolor;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import de.talnolor.spf.R;
import de.talnolor.ui.view.ErasableEditText;
import de.talnolor.ui.view.OptionDescriptionView;
import de.talnolor.utils.ConnectionOptionDescriptionProvider;
import de.talnolor.utils.livedata.Event;
import de.talnolor.utils.livedata.EventKt;
import talnolor.BaseFragment;

public class NewProfileFragment extends BaseFragment {
    public static final int DEFAULT_FLAG = 0;

    /**
     * Must be assigned before onCreateView runs; it is dereferenced there without a null check and
     * again on every create click.
     */
    public RequestViewModel viewModel;
    public ErasableEditText nameEditText;
    public TextView optionDescriptionText;
    public TextView notSavedText;
    public View createButton;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hasOwnTitle = true;
        setTitle(R.string.haf_profiles_new_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(de.talnolor.android.R.layout.haf_screen_new_request_profile, container, false);
        this.optionDescriptionText = view.findViewById(R.id.profile_new_option_description);
        this.notSavedText = view.findViewById(R.id.profile_new_not_saved_description);
        this.nameEditText = view.findViewById(R.id.profile_new_name_edittext);
        this.createButton = view.findViewById(R.id.profile_new_button_create);
        // findViewById returns null when the layout lacks the button; then no save path is wired.
        if (createButton != null) {
            this.createButton.setOnClickListener(new SaveProfileClickListener());
        }
        RequestViewModel model = this.viewModel;
        // Describe the profile's connection options once
        if (model.titleText == null) {
            MutableLiveData<CharSequence> description = model.titleText = new MutableLiveData<>();
            RequestPreferences contextProvider = model.preferences;
            ConnectionRequest options = model.repository.settings;
            // The provider is told to list products always and to include profile options, so the
            // description covers the full option set.
            ConnectionOptionDescriptionProvider provider = new ConnectionOptionDescriptionProvider(contextProvider.context, options);
            provider.setAlwaysShowProducts(true);
            provider.setShowProfileOptions(true);
            // postValue delivers on the main thread later, so observers receive the description
            // after this method returns, not synchronously.
            description.postValue(OptionDescriptionView.getDescriptionText(provider, contextProvider.context.getResources()));
        }
        // Observing with the view lifecycle owner detaches the observer when the view is
        // destroyed; a recreated view re-observes the value already built.
        model.titleText.observe(getViewLifecycleOwner(), new NewProfileObservers(this, 0));
        RequestViewModel viaModel = this.viewModel;
        // Describe the via and direct connection options, separated by " | "
        if (viaModel.subtitleText == null) {
            viaModel.subtitleText = new MutableLiveData<>();
            StringBuilder builder = new StringBuilder();
            int viaCount = AppSettings.instance.getMaxVias();
            int viaIndex = 0;
            // viaIndex is incremented before it is appended, so numbering starts at 1: with two
            // vias and the directConnection option the text reads via title 1 | via title 2 |
            // direct connection title.
            while (viaIndex < viaCount) {
                if (builder.length() > 0) {
                    builder.append(" | ");
                }
                builder.append(viaModel.preferences.context.getResources().getString(R.string.haf_via_title));
                builder.append(" ");
                viaIndex++;
                builder.append(viaIndex);
            }
            // The direct option is added only when the app's request options contain that key;
            // with zero vias and no such key an empty text is posted.
            if (AppConfig.instance.requestOptions.containsKey("directConnection")) {
                if (builder.length() > 0) {
                    builder.append(" | ");
                }
                builder.append(viaModel.preferences.context.getResources().getString(R.string.haf_option_direct_connection));
            }
            viaModel.subtitleText.postValue(builder);
        }
        viaModel.subtitleText.observe(getViewLifecycleOwner(), new ObserverDispatcher(29, this));
        // Error events are posted by the create click when the entered name already exists.
        EventKt.observeEvent(this.viewModel.errorEvents, getViewLifecycleOwner(), new DuplicateProfileWarningObserver(2, this));
        // Result events carry the saved profile after a successful create.
        EventKt.observeEvent(this.viewModel.resultEvents, getViewLifecycleOwner(), new LiveDataDispatcher(24, this)::onChanged);
        EventKt.observeEvent(AppFeatures.getProfileProvider().getEventsLiveData(), getViewLifecycleOwner(), new NewProfileObservers(this, 1));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (createButton != null) {
            // Clears the listener so the destroyed view no longer holds the click listener, which
            // references this fragment.
            createButton.setOnClickListener(null);
        }
    }

    public final class SaveProfileClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String newName;
            // A missing edit field or null text counts as empty and leads to a generated default
            // name.
            if (nameEditText != null && nameEditText.editText.getText() != null) {
                newName = nameEditText.editText.getText().toString();
            } else {
                newName = null;
            }

            RequestViewModel model = viewModel;
            if (TextUtils.isEmpty(newName)) {
                // Use the first numbered default name that is not taken yet
                int number = 1;
                // The loop ends only when a free name is found: with default names numbered 1 and
                // 2 already saved, number ends at 3 and that name is used.
                while (true) {
                    newName = model.preferences.context.getResources().getString(R.string.haf_profiles_new_default_name, StringConcat.append("", number));
                    if (!AppFeatures.getProfileProvider().hasProfileNamed(newName)) {
                        break;
                    }
                    number++;
                }
            } else if (AppFeatures.getProfileProvider().hasProfileNamed(newName)) {
                // An entered name already in use is not saved: only the error event is posted, and
                // the view model's profile is left untouched.
                model.errorEvents.postValue(new Event<>(Boolean.TRUE));
                return;
            }
            RequestProfile profile = model.repository;
            String profileName = newName.toString();
            profile.name = profileName != null ? profileName : "";
            RequestProfileApi store = AppFeatures.getProfileProvider();
            store.saveProfile(model.repository, true);
            // Called right after saving, with the same profile: the new profile becomes the active one.
            store.setActiveProfile(model.repository);
            // Observers of resultEvents get the profile only after it has been saved and made
            // active.
            model.resultEvents.postValue(new Event<>(model.repository));
        }
    }
}
