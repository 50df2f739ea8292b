package talnolor;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.talnolor.spf.R;
import de.talnolor.ui.view.ErasableEditText;
import de.talnolor.ui.view.OptionDescriptionView;
import de.talnolor.utils.ConnectionOptionDescriptionProvider;
import de.talnolor.utils.livedata.Event;
import de.talnolor.utils.livedata.EventKt;
import talnolor.BaseFragment;

public class NewProfileFragment extends BaseFragment {
    public static final int DEFAULT_FLAG = 0;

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
        if (createButton != null) {
            this.createButton.setOnClickListener(new SaveProfileClickListener());
        }
        RequestViewModel model = this.viewModel;
        // Describe the profile's connection options once
        if (model.optionDescription == null) {
            MutableAppLiveData description = model.optionDescription = new MutableAppLiveData<>();
            ContextProvider contextProvider = model.contextProvider;
            ConnectionOptions options = model.profile.options;
            ConnectionOptionDescriptionProvider provider = new ConnectionOptionDescriptionProvider(contextProvider.context, options);
            provider.setAlwaysShowProducts(true);
            provider.setShowProfileOptions(true);
            description.postValue(OptionDescriptionView.buildDescription(provider, contextProvider.context.getResources()));
        }
        model.optionDescription.observe(getViewLifecycleOwner(), new NewProfileObservers(this, 0));
        RequestViewModel viaModel = this.viewModel;
        // Describe the via and direct connection options, separated by " | "
        if (viaModel.viaDescription == null) {
            viaModel.viaDescription = new MutableAppLiveData<>();
            StringBuilder builder = new StringBuilder();
            int viaCount = AppSettings.instance.getMaxVias();
            int viaIndex = 0;
            // Increment happens before appending, so numbers start at 1.
            while (viaIndex < viaCount) {
                if (builder.length() > 0) {
                    builder.append(" | ");
                }
                builder.append(viaModel.contextProvider.context.getResources().getString(R.string.haf_via_title));
                builder.append(" ");
                viaIndex++;
                builder.append(viaIndex);
            }
            if (AppSettings.instance.requestOptions.containsKey("directConnection")) {
                if (builder.length() > 0) {
                    builder.append(" | ");
                }
                builder.append(viaModel.contextProvider.context.getResources().getString(R.string.haf_option_direct_connection));
            }
            viaModel.viaDescription.postValue(builder);
        }
        viaModel.viaDescription.observe(getViewLifecycleOwner(), new ObserverDispatcher(29, this));
        EventKt.observeEvent(this.viewModel.errorEvents, this, new LiveDataObserverB(2, this));
        EventKt.observeEvent(this.viewModel.resultEvents, this, new LiveDataDispatcher(24, this));
        EventKt.observeEvent(ProfileRepositoryProvider.getProfileStore().getEventLiveData(), this, new NewProfileObservers(this, 1));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (createButton != null) {
            createButton.setOnClickListener(null);
        }
    }

    /**
     * Saves the profile under the entered name, or under a generated default name when empty.
     */
    public final class SaveProfileClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String newName;
            if (nameEditText != null && nameEditText.editText.getText() != null) {
                newName = nameEditText.editText.getText().toString();
            } else {
                newName = null;
            }

            RequestViewModel model = viewModel;
            if (TextUtils.isEmpty(newName)) {
                // Use the first numbered default name that is not taken yet
                int number = 1;
                // Loops until a free name is found; it ends only because the store holds finitely
                // many names.
                while (true) {
                    newName = model.contextProvider.context.getResources().getString(R.string.haf_profiles_new_default_name, StringConcat.append("", number));
                    if (!ProfileRepositoryProvider.getProfileStore().hasProfile(newName)) {
                        break;
                    }
                    number++;
                }
            } else if (ProfileRepositoryProvider.getProfileStore().hasProfile(newName)) {
                model.errorEvents.postValue(new Event<>(Boolean.TRUE));
                return;
            }
            RequestProfile profile = model.profile;
            String profileName = newName.toString();
            profile.name = profileName != null ? profileName : "";
            ProfileStore store = ProfileRepositoryProvider.getProfileStore();
            store.saveProfile(model.profile, true);
            // Called right after saving, with the same profile.
            store.removeProfile(model.profile);
            model.resultEvents.postValue(new Event<>(model.createdResult));
        }
    }
}
