/*
 * Connection-option screen that reads a view-model scope and an optional option UI group from its
 * arguments, then builds its option views through ViaOptionViewFactory. The view model is shared
 * through a store owner picked by the scope. The via, anti-via, duration and line-filter callbacks
 * open child screens that read and edit that view model's params. Child screens send results back
 * through FragmentResultManager listeners registered in onAttach, under request codes built from
 * the option group's nameId. When the profile setting is on and the default options are shown, a
 * stub with profile pick and save buttons is inflated. That stub follows the profile provider's
 * live data, and saving while a profile is active first asks whether to overwrite it.
 */
package talnolor

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.appcompat.app.AlertDialog
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.data.request.options.ui.OptionUiGroup
import de.talnolor.spf.R
import de.talnolor.tracking.Webbug
import de.talnolor.ui.view.ComplexButton
import de.talnolor.utils.JsonParcel
import de.talnolor.utils.UiUtils
import de.talnolor.utils.livedata.observeEvent
import de.talnolor.utils.options.RequestOptionsUtils
import androidx.lifecycle.ViewModelProvider
import talnolor.ConnectionRequestParamsViewModel.Scope
import kotlinx.serialization.json.Json
import java.lang.ref.WeakReference

class ProfilesFragment : RefreshScreen<ConnectionRequest>() {
    var viewStubButton: ComplexButton? = null
    /**
     * Decodes the option group passed by newInstance from any of the three JsonParcel payload
     * kinds. It yields null when there are no arguments, no parcel or a null group, and null
     * selects the default definitions.
     */
    val argumentGroup = lazy {
        arguments?.let { args ->
            val gson = RequestOptionsUtils.parser.gson
            args.getParcelable<JsonParcel>("de.talnolor.arguments.UI_GROUP")?.let {
                when (val content = it.content) {
                    is JsonParcel.Payload.FromGsonable -> content.data as OptionUiGroup?
                    is JsonParcel.Payload.FromSerializableX<*> -> content.data as OptionUiGroup?
                    is JsonParcel.Payload.FromBundle -> gson.fromJson(content.json, OptionUiGroup::class.java)
                }
            } as OptionUiGroup?
        }
    }
    // Falls back to the bundled connection option definitions when no group was passed in
    val uiGroup: Lazy<OptionUiGroup> = lazy {
        // Reads context, which is null before attach; the first use comes in onAttach through the
        // request codes, after super.onAttach has run.
        argumentGroup.value ?: RequestOptionsUtils.getUiDefinitions(
            context,
            de.talnolor.android.R.raw.haf_gui_connection_options
        )
    }
    var activeProfile = AppFeatures.getProfileProvider().activeProfile
    var pendingProfile: RequestProfile? = null
    /**
     * Prefixes the group's nameId so screens for different option groups get distinct codes, e.g.
     * nameId "x" gives "xoptionVia", and a null nameId gives "optionVia".
     */
    val viaRequestCode = lazy { "${getOptionGroup().nameId ?: ""}optionVia" }
    val profileRequestCode = lazy { "${getOptionGroup().nameId ?: ""}optionProfile" }
    /**
     * requireArguments throws if the fragment has no arguments; a missing or null scope parcel
     * falls back to CurrentGlobalRequest.
     */
    val scopeArgument = lazy {
        val bundle = requireArguments()
        val serializer = Scope.serializer()
        val scope = bundle.getParcelable<JsonParcel>("de.talnolor.arguments.VM_SCOPE")?.let {
            when (val content = it.content) {
                is JsonParcel.Payload.FromGsonable -> content.data as Scope?
                is JsonParcel.Payload.FromSerializableX<*> -> content.data as Scope?
                is JsonParcel.Payload.FromBundle -> content.json?.let { json ->
                    Json.Default.decodeFromString(serializer, json)
                }
            }
        }
        scope ?: Scope.CurrentGlobalRequest
    }
    /**
     * The store owner comes from the scope key, so fragments that resolve the same owner get the
     * same view model instance and edit the same params.
     */
    override val viewModel: ConnectionRequestParamsViewModel by lazy {
        val scope = scopeArgument.value
        ViewModelProvider(
            ViewModelScopes.viewModelStoreOwnerOf(requireActivity(), this, scope.scopeKey),
            RequestParamsViewModel.RequestParamsViewModelFactory(this) { ConnectionRequestParamsViewModel(scope.descriptor) }
        )[ConnectionRequestParamsViewModel::class.java]
    }
    override fun getOptionGroup(): OptionUiGroup = uiGroup.value
    override fun isDefaultOptions() = argumentGroup.value == null
    override fun createOptionUiBuilder(viewContext: Context): OptionUiBuilder<ConnectionRequest> =
        ViaOptionViewFactory(
            viewContext,
            viewModel,
            this,
            getOptionGroup()
        ).apply {
            viaCallback = ViaIndexCallback(false)
            antiViaCallback = ViaIndexCallback(true)
            durationCallback = ViaDurationCallback()
            lineFilterClickListener = ScopeClickListener()
        }
    /**
     * Pull-to-refresh of profiles needs the profile UI shown and a provider that reports itself
     * refreshable.
     */
    override fun hasProfiles() = showProfiles() && AppFeatures.getProfileProvider().isRefreshable
    override fun refreshProfiles() {
        if (hasProfiles()) {
            AppFeatures.getProfileProvider().refresh()
        }
    }
    fun requestParams(): ConnectionRequest {
        // Gives an empty request while the view model holds no params yet, so callers never see
        // null.
        return viewModel.params.value ?: ConnectionRequest(null, null, null)
    }
    /**
     * Profiles only appear for the default option definitions, and only when the app setting
     * enables them.
     */
    fun showProfiles() =
        isDefaultOptions() && AppSettings.instance.getBoolean("CONN_OPTIONS_PROFILES", false)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With this setting on, every params change is written straight to paramsStore instead of
        // waiting for the screen to close.
        if (AppSettings.instance.getBoolean("OPTIONS_UPDATE_IMMEDIATELY", false)) {
            viewModel.params.observe(this) {
                val model = viewModel
                model.params.value?.let { state -> model.paramsStore.set(state) }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The cast requires the base screen's view to be a ViewGroup; a different view type throws
        // here.
        val view = super.onCreateView(inflater, container, savedInstanceState) as ViewGroup
        val viewStub = view.findViewById<ViewStub>(R.id.stub_profiles)
        // Without the stub or with profiles hidden, nothing is inflated, viewStubButton stays null
        // and no profile observers are registered.
        if (viewStub != null && showProfiles()) {
            val roomStub = viewStub.inflate() as ViewGroup
            val profileButton: ComplexButton? =
                roomStub.findViewById(R.id.button_profile_select)
            viewStubButton = profileButton
            if (profileButton != null) {
                val profilesObserver = ProfileListObserver(this)
                // Observers use viewLifecycleOwner, so they stop when the view is destroyed and
                // are added again on the next onCreateView.
                AppFeatures.getProfileProvider().profilesLiveData.observe(viewLifecycleOwner) {
                    profilesObserver(it)
                }
                // A picked, saved or reset profile sets the shown options to its settings.
                val profileSelectedHandler = ProfileSelectedHandler(this)
                AppFeatures.getProfileProvider().activeProfileLiveData.observe(viewLifecycleOwner) {
                    profileSelectedHandler(it)
                }
                // Each event from the provider shows the same loading-failed toast, whatever the
                // event holds.
                AppFeatures.getProfileProvider().eventsLiveData.observeEvent(viewLifecycleOwner) {
                    UiUtils.showToast(
                        requireContext(),
                        R.string.haf_profiles_loading_failed
                    )
                }

                profileButton.setOnClickListener(
                    View.OnClickListener {
                        // Opens the picker with profileRequestCode so that its answer reaches the
                        // listener registered in onAttach.
                        val fragmentNavigation = NavigationUtils.getNavigation(this@ProfilesFragment)
                        val profileSelectFragment =
                            ProfileSelectFragment.newInstance(profileRequestCode.value)
                        fragmentNavigation.showViewAt(profileSelectFragment, 7)
                    }
                )
            }
            val viewById: ComplexButton? =
                roomStub.findViewById(R.id.button_profile_save)
            // The save button is optional in the inflated layout.
            viewById?.setOnClickListener(SaveProfileListener())
        }
        return view
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered here rather than in onCreateView so the listeners are in place before any
        // child screen can answer; forcing the request codes also forces uiGroup while context is
        // available.
        FragmentResultManager.registerListener(
            viaRequestCode.value,
            this,
            ProfileViaResultListener(this, context)
        )
        // ProfileSelectFragment answers with the id of the picked profile.
        FragmentResultManager.registerListener(profileRequestCode.value, this, ResultDispatcher(2, this))
    }

    override fun bindSwipeRefresh(swipeRefreshLayout: SwipeRefreshLayout) {
        super.bindSwipeRefresh(swipeRefreshLayout)
        // The spinner follows the provider's refreshing state only when profiles can be refreshed;
        // otherwise nothing is observed.
        val refreshing = if (hasProfiles()) AppFeatures.getProfileProvider().refreshingLiveData() else null
        refreshing?.observe(viewLifecycleOwner) {
            swipeRefreshLayout.isRefreshing = it == true
        }
    }
    override fun onLeave() {
        // The params are modified before super.onLeave runs, so the base class sees the updated
        // request.
        viewModel.modifyParams { it.shiftViasDown() }
        super.onLeave()
    }
    override fun onReset() {
        // Leaving the default-options view clears the active profile only when the profile UI is
        // visible, since showProfiles already needs isDefaultOptions.
        if (isDefaultOptions() && showProfiles()) {
            AppFeatures.getProfileProvider().setActiveProfile(null)
        }
        super.onReset()
    }

    /**
     * Saves the current options as a profile; with an active profile it first asks whether to
     * overwrite it.
     */
    inner class SaveProfileListener : View.OnClickListener {
        val fragment: ProfilesFragment
            get() = this@ProfilesFragment

        override fun onClick(v: View) {
            // The candidate profile is built from the current params before the branch, so both
            // the dialog and the direct path use the same snapshot.
            val newProfile = RequestProfile(requestParams())
            if (AppFeatures.getProfileProvider().hasActiveProfile()) {
                val profileRepository = AppFeatures.getProfileProvider()
                profileRepository.activeProfile?.let { profileToReplace ->
                    var profileName = profileToReplace.name
                    // A profile with an empty name is shown in the dialog with a placeholder
                    // string.
                    if (TextUtils.isEmpty(profileToReplace.name)) {
                        profileName =
                            requireContext().getString(R.string.haf_option_active_profile_noname)
                    }
                    val replaceMessage = requireContext().getString(
                        R.string.haf_profiles_replace_message,
                        profileName
                    )
                    AlertDialog.Builder(requireContext()).apply {
                        setTitle(R.string.haf_profiles_replace_title)
                        setMessage(replaceMessage)
                        // The positive button passes replace=false, which overwrites the active
                        // profile; the negative passes replace=true, which opens the new-profile
                        // screen instead.
                        setPositiveButton(
                            R.string.haf_profiles_replace_positive,
                            ReplaceProfileDialogListener(
                                this@SaveProfileListener, false, newProfile, profileToReplace, profileRepository
                            )
                        )
                        setNegativeButton(
                            R.string.haf_profiles_replace_negative,
                            ReplaceProfileDialogListener(
                                this@SaveProfileListener, true, newProfile, profileToReplace, profileRepository
                            )
                        )
                        show()
                    }
                }
            } else {
                save(newProfile)
            }
        }
        /**
         * Creates a RequestViewModel from the profile, preferences on the application context and
         * a fresh copy of the current params, and opens NewProfileFragment with it.
         */
        fun save(newProfile: RequestProfile) {
            val viewModel =
                RequestViewModel(
                    newProfile,
                    RequestPreferences(requireContext().applicationContext),
                    requestParams()
                )
            val fragment = NewProfileFragment()
            fragment.viewModel = viewModel
            val fragmentNavigation = NavigationUtils.getNavigation(this@ProfilesFragment)
            fragmentNavigation.showViewAt(fragment, 7)
        }
    }
    /**
     * Holds the save listener weakly so that an open dialog does not keep it alive; the remaining
     * data is captured when the dialog is built.
     */
    class ReplaceProfileDialogListener(
        saveListener: ProfilesFragment.SaveProfileListener,
        private val replace: Boolean,
        private val profile: RequestProfile,
        private val activeProfile: RequestProfile,
        private val profileRepository: RequestProfileApi
    ) : DialogInterface.OnClickListener {

        private val saveListenerRef: WeakReference<ProfilesFragment.SaveProfileListener> =
            WeakReference(saveListener)
        override fun onClick(dialog: DialogInterface, which: Int) {
            // If the save listener has already been collected, the click does nothing.
            val saveListener = saveListenerRef.get() ?: return
            if (replace) {
                saveListener.save(profile)
            } else {
                // A profile without settings cannot overwrite another one and throws here.
                val settings = profile.settings
                    ?: throw IllegalArgumentException("RequestParams d\u00fcrfen nicht null sein!")
                // The active profile takes a new ConnectionRequest built from the new settings, is
                // saved, and is set active again so that observers reapply it.
                activeProfile.settings = ConnectionRequest(settings, 351)
                profileRepository.saveProfile(activeProfile, true)
                profileRepository.setActiveProfile(activeProfile)
                UiUtils.showToast(
                    saveListener.fragment.context,
                    R.string.haf_profiles_saved_message
                )
            }
        }
    }
    /**
     * false handles vias and true handles anti-vias; the flag picks the list, the request code
     * range and whether tracking runs.
     */
    inner class ViaIndexCallback(private val isDestination: Boolean) :
        ViaOptionViewFactory.IndexCallback {
        override fun accept(i: Int) {
            if (!isDestination) {
                // Only vias are tracked, with a 1-based label: index 0 is sent as "via1".
                Webbug.trackEvent(
                    "tripplanner-via-pressed",
                    Webbug.KeyValue("type", "via${i + 1}")
                )
            }
            // Vias use 300 + index and anti-vias 400 + index, e.g. anti-via index 2 gives 402, so
            // the result listener can tell the slot apart.
            var requestCode = if (isDestination) 400 else 300
            requestCode += i
            val hint = requireContext().getString(
                R.string.haf_hint_via_input
            )
            val config = LocationSearchConfiguration().apply {
                this.hint = hint
            }
            AppSettings.instance.getString(
                "CONNECTION_OPTIONS_VIAS_TYPE",
                "STATION"
            ) == "STATION"
            val req = requestParams()
            // The search box starts with the name of the location already at that slot, if there
            // is one.
            if (isDestination) {
                req.antiVias[i]?.also { config.initialText = it.name }
            } else {
                req.vias[i]?.also { config.initialText = it.name }
            }
            val fragment = LocationSearchFragment()
            // The result is sent under viaRequestCode, which onAttach bound to
            // ProfileViaResultListener.
            LocationSearchArguments.prepare(fragment, config, viaRequestCode.value, requestCode)
            fragment.title = hint
            val fragmentNavigation = NavigationUtils.getNavigation(this@ProfilesFragment)
            fragmentNavigation.showViewAt(fragment, 7)
        }
    }
    inner class ViaDurationCallback : ViaOptionViewFactory.IndexCallback {
        override fun accept(i: Int): Unit {
            var title = requireContext().getString(R.string.haf_via_duration_title)
            // The index is appended only when more than one via is allowed, e.g. index 0 gives
            // "<title> 1".
            if (AppSettings.instance.getMaxVias() > 1) {
                title = "$title ${(i + 1)}"
            }
            // let returns the dialog built by createDialog, which is then shown.
            requestParams().let { requestParams ->
                DurationPickerDialog().apply {
                    this.title = title
                    minutes = requestParams.viaDurations[i]
                    // Defaults to 59 * 60 + 59 = 3599 minutes unless the setting overrides it.
                    maxMinutes = AppSettings.instance.getInt("VIA_DURATION_MAX", 59 * 60 + 59)
                    minuteStep = AppSettings.instance.getInt("VIA_DURATION_STEP", 1)
                    // The listener gets the params snapshot and the via index, so the picked
                    // duration is stored for that via.
                    listener = DurationChangeListener(requestParams, i, this@ProfilesFragment)
                }.createDialog(requireActivity())
            }.show()
        }
    }

    inner class ScopeClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            // The line filter gets the same scope, wrapped in a JsonParcel, so it can reach the
            // same request parameters.
            val fragment = LineFilterFragment()
            fragment.arguments = Bundle().apply {
                putParcelable(
                    "de.talnolor.arguments.WM_SCOPE",
                    JsonParcel(JsonParcel.Payload.FromSerializableX(scopeArgument.value, Scope.serializer()))
                )
            }
            NavigationUtils.getNavigation(this@ProfilesFragment).showViewAt(fragment, 7)
        }
    }


    companion object {
        /**
         * The group is always stored, even when null, and argumentGroup decodes a null group as
         * "use the defaults"; requestCode may also be null.
         */
        fun newInstance(
            scope: Scope,
            inputGroup: OptionUiGroup? = null,
            requestCode: String? = null
        ): ProfilesFragment {
            val fragment = ProfilesFragment()
            fragment.arguments = Bundle().apply {
                putParcelable(
                    "de.talnolor.arguments.VM_SCOPE",
                    JsonParcel(JsonParcel.Payload.FromSerializableX(scope, Scope.serializer()))
                )
                putParcelable(
                    "de.talnolor.arguments.UI_GROUP",
                    JsonParcel(JsonParcel.Payload.FromGsonable(inputGroup, RequestOptionsUtils.parser.gson))
                )
                putString("de.talnolor.fragmentarguments.RQ_CODE", requestCode)
            }
            return fragment
        }
    }
}
