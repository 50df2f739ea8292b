/*
 * Builds the settings screen. onViewCreated looks up each SettingsButton by id and either hides it
 * or shows it with a click handler. Some buttons are driven by app settings flags, others by a
 * SettingsItem whose isVisible decides. A SettingsItem supplies a row's description, switch state,
 * tracking name and tap action, and bindSettingsButton copies these onto the button. Dialog
 * listeners store the user's answer and then call refresh on the ClickContext. A permission list
 * is built from the dangerous permissions, and onResume reads their states again after the user
 * comes back from the system settings.
 */
package talnolor

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat.setAccessibilityHeading
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.app.AppPreferences
import de.talnolor.app.MainConfig
import de.talnolor.app.menu.NavigationActionProvider
import de.talnolor.data.history.History
import de.talnolor.spf.R
import de.talnolor.ticketing.TicketEosConnector
import de.talnolor.tracking.Webbug
import de.talnolor.ui.view.SettingsButton
import de.talnolor.utils.PermissionUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.getSystemSettingsIntent
import talnolor.ServiceLocator.createTicketingConnector
import android.content.DialogInterface

open class SettingsFragment : BaseFragment() {
    /**
     * Shared by TrackingItem and TrackingAgreementListener, which reach it through the fragment to
     * read and store the tracking choice.
     */
    private val appPrefs: AppPreferences = AppPreferences.getInstance()
    /**
     * Set only when the permission list exists and there is at least one dangerous permission;
     * while it stays null, onResume has nothing to refresh.
     */
    private var permissionAdapter: PermissionAdapter? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        defaultMenuActions = true
        setTitle(R.string.haf_nav_title_settings)
    }

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(de.talnolor.android.R.layout.haf_screen_settings, viewGroup, false)
    }

    override fun onResume() {
        super.onResume()

        Webbug.trackScreen(requireActivity(), "settings-main")

        // Permissions can change in the system settings page opened by PermissionChangedAction, so
        // each row's state is read again every time the screen returns.
        permissionAdapter?.let { adapter ->
            for (permission in adapter.items) {
                permission.permissionState.value = PermissionUtils.getPermissionsState(adapter.context, permission.permissionNames)
            }
        }
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        // addSettingsButton and setupButton find views through requireView, which already returns
        // v at this point.
        addSettingsButton(R.id.button_settings_ticket, TicketItem())

        val appSettings = AppSettings.instance

        // webview ticket button
        val isWebTicketingActive = AppFeatures.isWebTicketingEnabled() &&
                !ConfigValueResolver.resolve(appSettings.properties, appSettings.getString("TICKETING_WEB_SETTING_URL", "")).isEmpty() &&
                appSettings.getString("TICKETING_WEB_PROFILE_URL", "").isEmpty()
        setupButton(
            R.id.button_settings_webviewticket,
            isWebTicketingActive,
            NavigationRunnable(this, 0)
        )

        addSettingsButton(R.id.button_settings_main_stack, MainStackItem())
        addSettingsButton(R.id.button_takemethere_addresses, AddressesItem())

        setupButton(
            R.id.button_settings_language,
            appSettings.getBoolean("SETTINGS_SHOW_SYSTEM_LANGUAGE_BUTTON", false),
            SettingsRunnable(this, 0)
        )?.apply {
            // The app language description is added only on Android 13 and later; older versions
            // still show the button without it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                setDescription(requireContext().getString(R.string.haf_settings_app_lang_descr))
            }
        }

        setupButton(
            R.id.button_settings_feedback,
            appSettings.getBoolean("SMARTREVIEW_SETTING_BUTTON_ENABLED", false),
            FeedbackOrWhatsNewRunnable(this, 0)
        )

        setupButton(
            R.id.button_settings_reset,
            appSettings.getBoolean("SETTINGS_RESTORE_DEFAULT_SHOW", false),
            SettingsAction(this, 0)
        )

        setupButton(
            R.id.button_settings_about,
            appSettings.getBoolean("SETTINGS_APP_INFO_SHOW", true),
            NavigationRunnable(this, 1)
        )

        setupButton(
            R.id.button_settings_tutorial,
            appSettings.getBoolean("SETTINGS_TUTORIAL_SHOW", true)
                    && appSettings.getBoolean("TUTORIAL_ENABLED", false),
            SettingsRunnable(this, 1)
        )

        setupButton(
            R.id.button_settings_whatsnew,
            appSettings.getBoolean("SETTINGS_WHATSNEW_SHOW", true)
                    && appSettings.getBoolean("WHATS_NEW_ENABLED", false),
            FeedbackOrWhatsNewRunnable(this, 1)
        )

        // A missing button yields null, and null == true is false, so it counts as not shown.
        val hasPush = addSettingsButton(R.id.button_settings_push, PushItem())?.isVisible == true
        val hasTracking = addSettingsButton(R.id.button_settings_tracking, TrackingItem())?.isVisible == true
        // The setupButton call sits on the left of the ||, so the privacy button is always
        // configured, even when tracking or push is already visible.
        val hasPrivacy = setupButton(
            R.id.button_settings_privacy,
            appSettings.getBoolean("SETTINGS_PRIVACY_SHOW", false),
            SettingsAction(this, 1)
        )?.isVisible == true || hasTracking || hasPush

        // The privacy section is hidden unless at least one of its push, tracking or privacy
        // buttons is visible; its divider is trimmed only when the section is shown.
        v.findViewById<LinearLayout>(R.id.layout_settings_privacy).let {
            ViewUtils.setVisible(it, hasPrivacy)

            if (hasPrivacy) {
                hideLastDivider(it)
            }
        }

        hideLastDivider(v.findViewById(R.id.layout_settings_general))

        // Headings are marked for screen readers; an id that is missing from the layout is
        // skipped.
        for (headingId in intArrayOf(
            de.talnolor.android.R.id.text_allow_access,
            R.id.heading_settings_general,
            R.id.heading_settings_privacy
        )) {
            v.findViewById<View>(headingId)?.let {
                setAccessibilityHeading(it, true)
            }
        }

        val dangerousPermissions = PermissionUtils.getDangerousPermissions(requireContext())
        val listView = requireView().findViewById<RecyclerView>(de.talnolor.android.R.id.layout_permission_button_list)
        val title = requireView().findViewById<TextView>(de.talnolor.android.R.id.text_allow_access)
        // Without a list view or without any dangerous permission, the "allow access" title is
        // hidden and permissionAdapter stays null.
        if (listView != null && dangerousPermissions.size > 0) {
            val permissionAdapter = PermissionAdapter(requireContext(), this, dangerousPermissions)
            // Request code 4 is passed on to startActivityForResult when a permission row is
            // tapped.
            permissionAdapter.onPermissionChanged = PermissionChangedAction(this, 4)

            listView.layoutManager = LinearLayoutManagerNoScroll().apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            listView.adapter = permissionAdapter
            this.permissionAdapter = permissionAdapter
        } else {
            ViewUtils.setVisible(title, false)
        }
    }

    /**
     * Walks the children from last to first and hides divider_bottom in the first visible child
     * that has one, then stops. For example, with children A (visible, divider), B (gone) and C
     * (visible, no divider): C has no divider, B is skipped, and A's divider is hidden. An empty
     * group never enters the loop.
     */
    private fun hideLastDivider(viewGroup: ViewGroup) {
        var child: View? = null
        var index = viewGroup.childCount -1
        var found = false

        while (!found && index >= 0) {
            child = viewGroup.getChildAt(index)
            // findViewById also matches the child itself, so a child that is the divider counts as
            // well.
            with(child.findViewById<View?>(R.id.divider_bottom)) {
                if(child!!.visibility == View.VISIBLE && this != null) {
                    this.visibility = View.GONE
                    found = true
                }
            }
            index--
        }
    }

    /**
     * Returns null if the id is not in the layout. When the item is visible, the button keeps the
     * visibility set by the layout and only gets its texts and click handler. Otherwise the button
     * is set to GONE.
     */
    private fun addSettingsButton(id: Int, item: SettingsItem): SettingsButton? {
        return requireView().findViewById<SettingsButton>(id)?.also { view ->
            if (item.isVisible()) {
                bindSettingsButton(item, view)
                view.setOnClickListener(SettingsItemClickListener(this, item, view, 1))
            } else {
                view.visibility = View.GONE
            }
        }
    }

    /**
     * Unlike addSettingsButton, this sets VISIBLE explicitly, so the show flag alone decides
     * whether the button is shown.
     */
    private fun setupButton(id: Int, show: Boolean, onClickAction: Runnable): SettingsButton? {
        return requireView().findViewById<SettingsButton>(id)?.also { view ->
            if (show) {
                view.visibility = View.VISIBLE
                view.setOnClickListener(ToggleRunnable(29, onClickAction))
            } else {
                view.visibility = View.GONE
            }
        }
    }

    /**
     * Model of one row. Rows without a switch get status 0 in bindSettingsButton. By default only
     * PushItem has a switch, and isChecked is false unless a subclass overrides it.
     */
    internal abstract class SettingsItem {
        abstract fun description(): String?
        abstract fun trackName(): String
        abstract fun onClick(context: ClickContext)
        abstract fun isVisible(): Boolean
        open fun isChecked() = false
        open fun hasSwitch() = this is PushItem

        interface Marker
    }

    /**
     * The actions and titles lists grow together, so an index into one matches the same entry in
     * the other.
     */
    private inner class MainStackItem : SettingsItem() {
        val actions: MutableList<NavigationStackAction> = mutableListOf()
        private val titles: MutableList<String> = mutableListOf()

        init {
            // Entries that do not resolve to a NavigationStackAction are dropped, so titles and
            // actions stay in step.
            AppSettings.instance.getStringArray("SETTINGS_MAIN_STACK_VALUES", "").asSequence()
                .map(NavigationActionProvider::getAction)
                .forEach {
                    if (it is NavigationStackAction) {
                        this.actions.add(it)
                        this.titles.add(requireContext().getString(it.title))
                    }
                }
        }

        override fun onClick(context: ClickContext) {
            // The current default is preselected; if it is not in the list, indexOf gives -1 and
            // no item is checked.
            AlertDialog.Builder(requireContext())
                .setTitle(requireContext().getString(R.string.haf_settings_main_stack))
                .setSingleChoiceItems(titles.toTypedArray(), actions.indexOf(TalnolorBaseActivity.getDefaultAction()),
                    MainStackSelectListener(4, this, context))
                .show()
        }

        /**
         * If the current action is not listed, indexOf gives -1 and no description is shown.
         */
        override fun description(): String? = titles.getOrNull(actions.indexOf(TalnolorBaseActivity.getDefaultAction()))

        /**
         * One option is not a choice, so the row needs at least two stack actions.
         */
        override fun isVisible() = AppSettings.instance.getBoolean("SETTINGS_MAIN_STACK", false) && actions.size > 1

        override fun trackName() = "open-with"
    }

    private inner class TicketItem : SettingsItem() {
        /**
         * Visibility depends only on ticketConnector, and a tap prefers it over the bridge.
         */
        private val ticketConnector = createTicketingConnector(TicketEosConnector::class.java)
        private val bridge = createTicketingConnector(BytemarkBridge::class.java)

        override fun description() = null

        override fun onClick(context: ClickContext) {
            if (ticketConnector != null) {
                ticketConnector.showSettingsScreen(activity, true)
            } else if (bridge != null) {
                bridge.showSettings()
            }
        }

        override fun isVisible() = ticketConnector != null

        override fun trackName() = "ticket-settings"
    }

    private inner class AddressesItem : SettingsItem() {
        /**
         * Joins the quick access titles with ", ", e.g. "Home, Work"; an empty history gives an
         * empty description.
         */
        override fun description(): String? {
            val sb = StringBuilder()
            for (item in History.getQuickAccessLocationHistory().getItems()) {
                if (sb.length > 0) {
                    sb.append(", ")
                }
                sb.append(item.data.title)
            }
            return sb.toString()
        }

        override fun onClick(context: ClickContext) {
            NavigationUtils.getNavigation(this@SettingsFragment)
                    .showViewAt(MyAddressesScreen(), 7)
        }

        /**
         * The row is hidden whenever an "openid_login" action is provided.
         */
        override fun isVisible() = AppSettings.instance.isMyAddressesEnabled()
                && NavigationActionProvider.getAction("openid_login") == null

        override fun trackName() = "myaddresses"
    }

    private inner class PushItem : SettingsItem() {
        override fun description(): String? {
            return requireContext().getString(R.string.haf_settings_push_description)
        }

        override fun onClick(context: ClickContext) {
             YesOrNoDialog(requireContext(), R.string.haf_settings_push, R.string.haf_settings_push_question)
                     .show(PushAgreementListener(this, context))
        }

        /**
         * Shown when push (by either flag) is enabled and a user agreement is required.
         */
        override fun isVisible(): Boolean {
            return (MainConfig.instance.isPushFlagEnabled(Integer.MAX_VALUE)
                    || MainConfig.instance.getBoolean("ENABLE_LINE_PUSH", false))
                    && MainConfig.instance.getBoolean("PUSH_USER_AGREEMENT_REQUIRED", false)
        }

        /**
         * The switch reflects what PushHelper reports as enabled.
         */
        override fun isChecked(): Boolean {
            return PushHelper.isEnabled(requireContext())
        }

        override fun trackName() = "push-useragreement"
    }

    private inner class TrackingItem : SettingsItem() {
        override fun description(): String? {
            return requireContext().getString(
                if (appPrefs.isTrackingEnabled) R.string.haf_settings_tracking_enabled
                else R.string.haf_settings_tracking_disabled
            )
        }

        override fun onClick(context: ClickContext) {
            YesOrNoDialog(requireContext(), R.string.haf_settings_tracking, R.string.haf_settings_tracking_question)
                    .show(TrackingAgreementListener(this, context))
        }

        override fun isChecked(): Boolean {
            return appPrefs.isTrackingEnabled
        }

        override fun isVisible(): Boolean {
            return AppSettings.instance.getBoolean("TRACKING_AVAILABLE", false)
        }

        override fun trackName() = "usage-tracking"

        /**
         * Tracking is shown with a switch, in addition to PushItem's default.
         */
        override fun hasSwitch() = true
    }

    /**
     * A tap on a permission row opens the app's page in the system settings, where the user grants
     * or revokes the permission; the states are read again in onResume.
     */
    private class PermissionChangedAction(private val fragment: SettingsFragment, private val requestCode: Int) :
            (PermissionItem) -> Unit {
        override fun invoke(item: PermissionItem) {
            // The tapped item is not used: every row opens the same app settings page.
            @Suppress("DEPRECATION")
            fragment.startActivityForResult(fragment.requireContext().getSystemSettingsIntent(), requestCode)
        }
    }

    /** Stores the main stack chosen in the dialog and shows it on the row. */
    private class MainStackSelectListener(
            private val kind: Int,
            private val item: MainStackItem,
            private val clickContext: ClickContext
    ) : DialogInterface.OnClickListener {
        /**
         * which is an index into the titles shown, and so also into actions; the chosen action's
         * tag is stored as "mainstack".
         */
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            MapStorage.getMap("appstack").put("mainstack", item.actions[which].tag)
            clickContext.refresh()
        }
    }

    /** Stores the answer to the push agreement question and shows it on the row. */
    private class PushAgreementListener(private val item: PushItem, private val clickContext: ClickContext) : YesOrNoListener {
        override fun onResult(confirmed: Boolean) {
            // The answer is saved under "user_agreement", then the row is bound again through
            // refresh.
            PushHelper.setBoolean(clickContext.fragment.requireContext(), "user_agreement", confirmed)
            clickContext.refresh()
        }
    }

    /** Stores the answer to the tracking question, starts or ends tracking and shows it on the row. */
    private class TrackingAgreementListener(private val item: TrackingItem, private val clickContext: ClickContext) : YesOrNoListener {
        override fun onResult(confirmed: Boolean) {
            // Stored as "1" or "0", the form AppPreferences.isTrackingEnabled reads.
            clickContext.fragment.appPrefs.appSettings.putString("tracking", if (confirmed) "1" else "0")
            if (confirmed) {
                Webbug.tryEnableTracking(clickContext.fragment.requireContext())
            } else {
                Webbug.disableTracking()
            }
            clickContext.refresh()
        }
    }

    companion object {
        @JvmStatic
        fun trackButtonPressed(type: String) {
            Webbug.trackEvent("settings-button-pressed", Webbug.KeyValue("type", type))
        }

        @JvmStatic
        internal fun bindSettingsButton(item: SettingsItem, view: SettingsButton) {
            view.setDescription(item.description())
            view.setStatus(
                    when {
                        !item.hasSwitch() -> 0
                        item.isChecked() -> R.string.haf_settings_permissions_on
                        else -> R.string.haf_settings_permissions_off
                    },
                    item.isChecked()
            )
        }
    }
}
