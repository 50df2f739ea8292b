/*
 * Builds the push subscription settings screen for the PushAboViewModel found under the scope name
 * passed in its arguments. onCreate reads the arguments, resolves the view model, loads the
 * lead-time and delay resource arrays, sets the title from the abo type and registers the
 * permission launcher. onCreateView then inflates the layout and wires each section to view-model
 * LiveData and click listeners. AppSettings flags decide, section by section, whether it appears
 * and whether it shows as a summary button or as inline checkboxes. The save button is shared, and
 * the type and channel sections may bind its enabled state.
 */
package talnolor

import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions as RequestMultiplePermissionsContract
import androidx.lifecycle.ViewModelProvider
import androidx.activity.result.ActivityResultLauncher as PermissionLauncher
import android.app.ProgressDialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.JourneyPushAbo
import de.talnolor.spf.R
import de.talnolor.ui.view.ComplexButton
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.livedata.BindingUtils
import java.util.Collections
import de.talnolor.utils.runOnUiThread

class PushSubscribeFragment() : BaseFragment() {
    companion object {
        const val DEFAULT_INDEX = 0

        @JvmStatic
        fun newInstance(scopeName: String?, subscriptionTrigger: String?): PushSubscribeFragment {
            val argument = Bundle()
            argument.putString("ScopedViewModels.scopeName", scopeName)
            argument.putString("PushSubscribeScreen.SubscriptionTrigger", subscriptionTrigger)
            return PushSubscribeFragment().apply { arguments = argument }
        }
    }

    lateinit var viewModel: PushAboViewModel
    var scopeName: String? = null
    var subscriptionTrigger: String? = null
    var pushHelper: PushAboSubscriber? = null

    lateinit var leadTimeTexts: Array<String>
    lateinit var leadTimeMinutes: IntArray
    lateinit var delayTexts: Array<String>
    lateinit var delayMinutes: IntArray

    var progressDialog: ProgressDialog? = null
    var requestLauncher: PermissionLauncher<Array<String>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        arguments?.let {
            scopeName = it.getString("ScopedViewModels.scopeName")
            subscriptionTrigger = it.getString("PushSubscribeScreen.SubscriptionTrigger")
        }

        // The scope name is required because the view model is looked up through it; missing
        // arguments or a null name make creation fail here.
        if (scopeName == null) {
            throw IllegalArgumentException("viewmodelscope needs to be provided")
        }

        // The view model comes from the store owner returned for this activity, fragment and scope
        // name, so every later use of viewModel in onCreateView depends on this call.
        viewModel = ViewModelProvider(ViewModelScopes.viewModelStoreOwnerOf(requireActivity(), this,
            scopeName)).get(
            PushAboViewModel::class.java)

        // These lateinit arrays are assigned only here from resources; reading them before
        // onCreate has run would throw.
        leadTimeTexts = resources.getStringArray(R.array.haf_push_lead_time_text_array)
        leadTimeMinutes = resources.getIntArray(R.array.haf_push_lead_time_minutes_array)
        delayTexts = resources.getStringArray(R.array.haf_push_delay_text_array)
        delayMinutes = resources.getIntArray(R.array.haf_push_delay_minutes_array)

        // The title is chosen once from the abo value present at creation; a null or non-journey
        // abo gets the general subscription title.
        if (viewModel.abo.value is JourneyPushAbo) {
            setTitle(R.string.hat_text_push_journey_alarm)
        }
        else {
            setTitle(R.string.haf_pushsubs_cap)
        }
        runOnUiThread(IndexedRunnable(22, this))
        // Registered in onCreate because the activity result API requires registration before the
        // fragment is started; the launcher is released again in onDestroy.
        requestLauncher = registerForActivityResult(
            RequestMultiplePermissionsContract(),
            PermissionResultCallback(22, this)
        )
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        requestLauncher?.unregister()
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(de.talnolor.android.R.layout.haf_screen_push_subscribe, parent, false) as ViewGroup

        // Kept in a local so the type and channel sections below can bind its enabled state.
        val btnPushSave = view.findViewById<Button>(R.id.push_interval_save).apply {
            setOnClickListener(SubscribeClickListener(this@PushSubscribeFragment, 0))
        }

        ViewUtils.setVisible(view.findViewById(R.id.push_subscribe_description),
            AppSettings.instance.getBoolean("PUSH_SHOW_DESCRIPTION", false))

        // The sub-description text follows viewModel.abo through a mapping and updates while the
        // view lifecycle is active.
        BindingUtils.bindText(view.findViewById(R.id.push_subscribe_sub_description), viewLifecycleOwner,
            LiveDataUtils.map(viewModel.abo, IndexedMapper(6, this)))
        // Vorlaufzeit
        ViewUtils.setVisible(view.findViewById(R.id.push_subscribe_leadtime_description),
                !AppSettings.instance.getBoolean("PUSH_NO_VORLAUF_INFO", false))
        // With PUSH_NO_VORLAUF set, the lead-time container and button keep the visibility given
        // by the layout and get no observer or click listener.
        if (!AppSettings.instance.getBoolean("PUSH_NO_VORLAUF", false)) {
            val tvLeadTime = view.findViewById<ComplexButton>(R.id.push_subscribe_leadtime)
            ViewUtils.setVisible(view.findViewById(R.id.push_subscribe_leadtime_container), true)
            ViewUtils.setVisible(tvLeadTime, true)

            viewModel.notifyLeadTime.observe(viewLifecycleOwner, DispatchingValueObserver(2, this, tvLeadTime))
            tvLeadTime.setOnClickListener(ScopedClickListener(this, 1))
        }

        // Verspätung
        ViewUtils.setVisible(view.findViewById(R.id.push_subscribe_delay_description),
                !AppSettings.instance.getBoolean("PUSH_NO_DELAY_INFO", false))
        // Unlike lead time, the delay button is wired without any setting that could skip it.
        val tvDelay = view.findViewById<ComplexButton>(R.id.push_subscribe_delay)
        viewModel.notifyInitialDelay.observe(viewLifecycleOwner, SwitchingObserver(5, this, tvDelay))
        tvDelay.setOnClickListener(ClickHandler(22, this))

        // Regelmäßigkeit Label
        val btnRepeat = view.findViewById<ComplexButton>(R.id.push_subscribe_repeat)
        val llRepeat = view.findViewById<LinearLayout>(R.id.weekday_checkboxes_container)

        // Repeat options apply only to connection and journey abos; any other abo type, including
        // a null value, hides both the summary button and the weekday checkboxes.
        if (viewModel.abo.value is ConnectionPushAbo || viewModel.abo.value is JourneyPushAbo)
        {
            val weekdaysOnScreen = AppSettings.instance.getBoolean("PUSH_WEEKDAYS_ON_SUBSCREEN", true)
            ViewUtils.setVisible(btnRepeat, weekdaysOnScreen)
            ViewUtils.setVisible(llRepeat, !weekdaysOnScreen)

            // Exactly one form is shown: with the default setting a summary button whose text
            // comes from RepeatSummaryLiveData, otherwise weekday checkboxes bound directly to the
            // view model.
            if (weekdaysOnScreen) {
                btnRepeat.setOnClickListener(SubscribeClickListener(this, 1))

                PushAboViews.RepeatSummaryLiveData(requireContext(), viewModel).observe(viewLifecycleOwner,
                    ButtonSummaryObserver(btnRepeat, 2))
            }
            else {
                PushAboViews.bindWeekdays(requireContext(), viewLifecycleOwner, llRepeat, viewModel)
            }
        }
        else {
            ViewUtils.setVisible(btnRepeat, false)
            ViewUtils.setVisible(llRepeat, false)
        }

        // Verkehrsmittel Label
        val llTypes = view.findViewById<LinearLayout>(R.id.type_checkboxes_container)
        val btnType = view.findViewById<ComplexButton>(R.id.push_subscribe_type)
        run {
            val intervalPeriods = Collections.unmodifiableList(viewModel.monitorFlagGroups)
            // An empty list of monitor flag groups hides the whole type section and skips the
            // save-button binding below.
            val shouldShow = intervalPeriods.size > 0
            ViewUtils.setVisible(view.findViewById(R.id.push_subscribe_type_container), shouldShow)

            if (shouldShow) {

                val typesOnScreen = AppSettings.instance.getBoolean("PUSH_MONITORFLAGS_ON_SUBSCREEN", false)
                ViewUtils.setVisible(btnType, typesOnScreen)
                ViewUtils.setVisible(llTypes, !typesOnScreen)

                // Inline mode is the default because the setting defaults to false: the checkbox
                // header is relabeled and flag checkboxes are added to the container.
                if (!typesOnScreen) {
                    val checkboxLabel = llTypes.findViewById<TextView>(R.id.checkboxes_header_text)
                    checkboxLabel.text = resources.getString(R.string.haf_push_monitorflags_description)

                    PushAboViews.addFlagCheckboxes(requireContext(), llTypes, viewModel)
                } else {
                    btnType.setOnClickListener(PushSubscribeButtonClickListener(this, 1))
                }

                // Save enabled is bound to hasActiveFlags only when flag groups exist.
                BindingUtils.bindEnabled(btnPushSave, viewLifecycleOwner, viewModel.hasActiveFlags)
            }
        }

        // Kanal Label
        val btnChannel = view.findViewById<ComplexButton>(R.id.push_subscribe_channel)
        val llChannels = view.findViewById<LinearLayout>(R.id.channel_checkboxes_container)
        run {
            // Channels are shown only when channel management is enabled and the abo is a journey
            // abo; otherwise the container keeps its layout visibility.
            if (AppSettings.instance.getBoolean("PUSH_ENABLE_CHANNEL_MANAGEMENT", false) && viewModel.abo.value is JourneyPushAbo) {
                ViewUtils.setVisible(view.findViewById(R.id.push_subscribe_channel_container), true)

                val channelsOnScreen = AppSettings.instance.getBoolean("PUSH_CHANNELS_ON_SUBSCREEN", true)
                ViewUtils.setVisible(btnChannel, channelsOnScreen)
                ViewUtils.setVisible(llChannels, !channelsOnScreen)

                if (!channelsOnScreen) {
                    // Unless saving without any channel is allowed, save stays disabled while no
                    // channel is selected; this binds to the view lifecycle.
                    if (!AppSettings.instance.getBoolean("PUSH_ACTIVATE_NO_CHANNELS", true)) {
                        BindingUtils.bindEnabled(btnPushSave, viewLifecycleOwner, viewModel.subscriptionBits)
                    }
                    PushAboViews.bindPushChannels(requireContext(), viewLifecycleOwner, llChannels, viewModel)
                } else {
                    // In summary mode the channel button's text follows channelNames.
                    viewModel.channelNames.observe(viewLifecycleOwner, ButtonSummaryObserver(btnChannel, 1))
                    btnChannel.setOnClickListener(ScopedClickListener(this, 0))
                }
            }
        }

        val cbAcousticSignal = view.findViewById<CheckBox>(R.id.push_acoustic_signal)
        // The acoustic signal checkbox may be absent from the layout, in which case this section
        // is skipped; it shows the inverse of noSound and writes the inverse back, so checked
        // means sound on.
        if (cbAcousticSignal != null) {
            BindingUtils.bindCompoundButton(
                cbAcousticSignal, viewLifecycleOwner,
                viewModel.noSound.mapLiveData { !it }
            ) { viewModel.noSound.value = !it }
            val showSoundPushAlert = AppSettings.instance.getBoolean("PUSH_SOUND_ITEM", false)
            ViewUtils.setVisible(
                view.findViewById(R.id.push_acoustic_signal_container),
                showSoundPushAlert
            )
        }
        // The important-info row and the alarm-hint row below appear only when their string
        // resources are non-empty.
        ViewUtils.setVisible(
            view.findViewById(R.id.push_subcribe_important_info),
            !TextUtils.isEmpty(getString(R.string.haf_push_important_info))
        )
        ViewUtils.setVisible(
            view.findViewById(R.id.push_subscribe_alarm_hint),
            !TextUtils.isEmpty(getString(R.string.haf_push_alarm_hint))
        )
        // The delete button is visible only when the view model is in edit mode.
        view.findViewById<Button>(R.id.push_interval_delete).apply {
            ViewUtils.setVisible(this, viewModel.isEditMode)
            setOnClickListener(PushSubscribeButtonClickListener(this@PushSubscribeFragment, 0))
        }

        return view
    }
}
