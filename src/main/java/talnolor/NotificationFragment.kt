/*
 * Shows push subscriptions as collapsible sections in one RecyclerView tree and routes item
 * actions to navigation, deletion and loading flows. onCreate builds six ListSelectionHandler
 * sections, each paired with an inner callback class. onCreateView inflates the layout, hangs the
 * tree root eventBusGroup on the adapter and attaches observers to the list view model's LiveData.
 * Sections enter or leave the tree through updateSectionRegistration. The item last reported as
 * selected is kept in viewModel.callbackHolder, so later setSectionItems calls receive it, and
 * onItemClosed clears it. onResume registers a local broadcast receiver and refreshes, and onPause
 * unregisters that receiver.
 */
package talnolor

import android.app.Application
import android.content.BroadcastReceiver
import android.content.DialogInterface
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.switchmaterial.SwitchMaterial
import de.talnolor.app.menu.navigationactions.ConnectionSearch
import de.talnolor.app.menu.navigationactions.News
import de.talnolor.app.menu.navigationactions.Push
import de.talnolor.data.rss.RssChannel
import de.talnolor.tracking.Webbug
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.utils.Text
import de.talnolor.utils.UiUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.livedata.BindingUtils
import de.talnolor.utils.material.SwipeRefreshLayoutUtils
import de.talnolor.utils.livedata.bindVisibility
import de.talnolor.utils.putRequestParams
import de.talnolor.utils.runOnUiThread
import java.util.ArrayList
import androidx.localbroadcastmanager.content.LocalBroadcastManager as BroadcastManager
import talnolor.ConnectionDataHolder as ResultBase
import talnolor.PushAboActions as SubscriptionActionHelper

/**
 * The lateinit members are set in onCreate or onCreateView; reading them before that throws
 * UninitializedPropertyAccessException.
 */
open class NotificationFragment : BaseActivityFragment() {
    lateinit var viewModel: PushSubscriptionListViewModel
    lateinit var sharedViewModel: LoginViewModel
    lateinit var alarmViewModel: PushAboViewModel

    lateinit var rootView: View
    lateinit var subscriptionAdapter: SelectionAdapter
    lateinit var swipeRefresh: SwipeRefreshLayout
    lateinit var subscriptionList: RecyclerView
    /**
     * Root node of the adapter's tree; sections become its children, and insertions synchronize on
     * it.
     */
    lateinit var eventBusGroup: TreeAdapter.TreeNode
    /**
     * Nullable, and the bindings below run only when the layout lookup found the switch.
     */
    var pauseSwitch: SwitchMaterial? = null

    /**
     * Passed to every section insertion, so all sections share this single buffer.
     */
    val selectedItems: SelectionBuffer = SelectionBuffer(3)

    lateinit var singlePushSection: ListSelectionHandler<PushEventSource>
    lateinit var intervalPushSection: ListSelectionHandler<PushEventSource>
    lateinit var regionPushSection: ListSelectionHandler<PushEventSource>
    lateinit var journeyPushSection: ListSelectionHandler<PushEventSource>
    lateinit var reminderSection: ListSelectionHandler<ResultBase>
    lateinit var rssPushSection: ListSelectionHandler<RssChannelWithItems>

    /**
     * The view models are fetched before super.onCreate, and the sections are built here so they
     * already exist when onCreateView wires the list.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {

        // This model is activity-scoped, so its loading state is shared with other fragments of
        // the same activity; the next two models are scoped to this fragment.
        sharedViewModel = ViewModelProvider(requireActivity())[LoginViewModel::class.java]
        viewModel = ViewModelProvider(this)[PushSubscriptionListViewModel::class.java]
        alarmViewModel = ViewModelProvider(this)[PushAboViewModel::class.java]

        super.onCreate(savedInstanceState)

        eventBusGroup = TreeAdapter.TreeNode()

        // Each section gets a header string, an add-button label, a listener object, a handler
        // from the inner classes below and its own trailing integer, from 0 to 5 across the six
        // sections.
        singlePushSection = ListSelectionHandler(
            requireContext().getString(de.talnolor.spf.R.string.haf_header_single_push),
            requireContext().getString(de.talnolor.spf.R.string.haf_push_add_trip_alarm),
            FragmentRequestFactory(this, 0),
            TripAlarmHandler(),
            0
        )
        intervalPushSection = ListSelectionHandler(
            requireContext().getString(de.talnolor.spf.R.string.haf_header_interval_push),
            requireContext().getString(de.talnolor.spf.R.string.haf_push_add_commuter_alarm),
            ViewModelFactory(this, 0),
            CommuterAlarmHandler(),
            1
        )
        reminderSection = ListSelectionHandler(
            requireContext().getString(de.talnolor.spf.R.string.haf_header_reminder),
            requireContext().getString(de.talnolor.spf.R.string.haf_push_add_reminder),
            DispatchingListener(23, this),
            ReminderHandler(),
            2
        )
        // The region section alone passes null for the add label.
        regionPushSection = ListSelectionHandler(
            requireContext().getString(de.talnolor.spf.R.string.haf_header_regions),
            null,
            ViewModelHolder(15, this),
            RegionHandler(),
            3
        )
        journeyPushSection = ListSelectionHandler(
            requireContext().getString(de.talnolor.spf.R.string.haf_header_journey_push),
            requireContext().getString(de.talnolor.spf.R.string.haf_push_add_journey_alarm),
            FragmentRequestFactory(this, 1),
            JourneyAlarmHandler(),
            4
        )
        // The RSS section uses RssHandler, which does not extend BaseSubscriptionHandler.
        rssPushSection = ListSelectionHandler(
            requireContext().getString(de.talnolor.spf.R.string.haf_header_rss_push),
            requireContext().getString(de.talnolor.spf.R.string.haf_push_add_rss_push),
            ViewModelFactory(this, 1),
            RssHandler(),
            5
        )
    }

    /**
     * All observers use viewLifecycleOwner, so they detach when the view is destroyed and are not
     * stacked up when the view is recreated while the fragment lives on.
     */
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        rootView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_subscriptions, container, false)
        pauseSwitch = rootView.findViewById(de.talnolor.spf.R.id.push_global_pause_switch)
        // The default of true keeps the switch hidden unless the setting exists and is false.
        ViewUtils.setVisible(pauseSwitch, !AppSettings.instance.getBoolean("PUSH_HIDE_GLOBAL_PUSH_PAUSE", true))

        swipeRefresh = rootView.findViewById(de.talnolor.spf.R.id.swipe_refresh)
        // The refresh listener is still attached below even when pull-to-refresh is disabled here.
        swipeRefresh.isEnabled = AppSettings.instance.isPullToRefreshEnabled()
        SwipeRefreshLayoutUtils.setSwipeRefreshColors(swipeRefresh)

        subscriptionList = rootView.findViewById(de.talnolor.spf.R.id.list_subscriptions)
        sharedViewModel.isLoading.observe(viewLifecycleOwner, ListObserver(this, 0))

        subscriptionAdapter = SelectionAdapter(DelegatingCallback(14, subscriptionList))
        subscriptionList.adapter = subscriptionAdapter
        // The root is the node built in onCreate, so sections inserted into that node show up in
        // this list.
        subscriptionAdapter.setRoot(eventBusGroup)
        subscriptionAdapter.registerAdapterDataObserver(SubscriptionDataObserver(this))

        // Each LiveData gets its own observer instance, one for every section list and one for
        // every not-empty flag.
        viewModel.singleAbos.observe(viewLifecycleOwner, ListObserver(this, 2))
        viewModel.intervalAbos.observe(viewLifecycleOwner, StateObserver(this, 2))
        viewModel.regionAbos.observe(viewLifecycleOwner, FlagObserver(this, 2))
        viewModel.journeyAbos.observe(viewLifecycleOwner, TextObserver(this, 1))
        viewModel.rssAbos.observe(viewLifecycleOwner, ListObserver(this, 3))

        viewModel.subscriptions.observe(viewLifecycleOwner, StateObserver(this, 3))

        viewModel.singleAbosNotEmpty.observe(viewLifecycleOwner, FlagObserver(this, 3))
        viewModel.intervalAbosNotEmpty.observe(viewLifecycleOwner, TextObserver(this, 2))
        viewModel.regionAbosNotEmpty.observe(viewLifecycleOwner, StateObserver(this, 0))
        viewModel.journeyAbosNotEmpty.observe(viewLifecycleOwner, FlagObserver(this, 0))
        viewModel.subscriptionsNotEmpty.observe(viewLifecycleOwner, TextObserver(this, 0))
        viewModel.rssAbosNotEmpty.observe(viewLifecycleOwner, ListObserver(this, 1))
        viewModel.statusMessages.observe(viewLifecycleOwner, StateObserver(this, 1))

        // The switch label is derived from the same enabledFlag that drives its checked state, so
        // text and toggle change together.
        val pauseText = LiveDataUtils.map(viewModel.enabledFlag) { ConditionalMapper(8).apply(it) as Text }
        pauseSwitch?.let { BindingUtils.bindTextResource(it, viewLifecycleOwner, pauseText) }
        pauseSwitch?.let { BindingUtils.bindCompoundButton(it, viewLifecycleOwner, viewModel.enabledFlag) }
        viewModel.enabledFlag.observe(viewLifecycleOwner, FlagObserver(this, 1))
        // The no-subscriptions hint follows combinedState rather than any single list.
        rootView.findViewById<View>(de.talnolor.spf.R.id.push_text_no_subscriptions).bindVisibility(viewLifecycleOwner, viewModel.combinedState)

        swipeRefresh.setOnRefreshListener(RefreshListener(this, 4))

        return rootView
    }

    final override fun onPause() {
        super.onPause()
        // The receiver is read from the view model, which holds the instance onResume registered.
        val model = viewModel
        val broadcastManager = BroadcastManager.getInstance(model.getApplication<Application>())
        val receiver: BroadcastReceiver? = model.updateReceiver
        // The receiver is null when onPause runs without a preceding onResume or runs twice, and
        // in that case unregistration is skipped.
        if (receiver != null) {
            broadcastManager.unregisterReceiver(receiver)
        }
        // Clearing the field keeps a later onPause from unregistering the same receiver again.
        model.updateReceiver = null
    }

    final override fun onResume() {
        super.onResume()
        val model = viewModel
        val broadcastManager = BroadcastManager.getInstance(model.getApplication<Application>())
        // A fresh receiver is made on each resume and stored on the view model so that onPause can
        // unregister exactly this instance.
        val receiver = model.SubscriptionIdReceiver()
        broadcastManager.registerReceiver(receiver, IntentFilter("de.talnolor.notification.NotificationAction.UPDATE_UI"))
        model.updateReceiver = receiver
        Webbug.trackScreen(requireActivity(), "pushcenter-main")
        // The refresh runs after registration, so update broadcasts sent while it reloads are
        // received.
        viewModel.refresh(true)
    }

    /**
     * Every item is reported to the adapter, and the last selected one wins. For example, with A
     * selected, B not selected and C selected, callbackHolder ends as C. An empty list leaves
     * callbackHolder unchanged.
     */
    fun addSubscriptionItems(items: ArrayList<SelectableItem<*>>) {
        for (item in items) {
            subscriptionAdapter.notifyNodeChanged(item)
            if (item.selected) {
                viewModel.callbackHolder = item
            }
        }
    }

    fun <T> setSectionItems(section: ListSelectionHandler<T>, items: List<T>) {
        // The held selection is passed together with the new items, and it is null after any
        // onItemClosed.
        section.setItems(items, viewModel.callbackHolder)
    }

    fun updateSectionRegistration(register: Boolean, section: ListSelectionHandler<*>) {
        if (register) {
            // Insertion locks on the root node and passes 0 and the shared selectedItems buffer to
            // insertChild.
            synchronized(eventBusGroup) {
                eventBusGroup.insertChild(section, 0, selectedItems)
            }
        } else {
            val children = eventBusGroup.children
            // The node's children are read-only: the list without the section replaces them, which
            // notifies the listeners. An absent section changes nothing.
            if (section in children) {
                eventBusGroup.setChildren(ArrayList(children).apply { remove(section) })
            }
        }
    }

    /**
     * Finish, error and cancel each call postOnMainThread first; onStarted instead queues a
     * DeferredActionRunnable on mainHandler, so it runs after the current main-thread message.
     */
    inner class LoadingDialogCallback : ConnectionLoadDialogCallbackBase, DialogInterface.OnCancelListener {
        override fun onFinished() {
            postOnMainThread()
        }

        override fun onError(message: CharSequence?) {
            postOnMainThread()
            UiUtils.showToast(context, message)
        }

        override fun onStarted() {
            mainHandler.post(DeferredActionRunnable(20, this@NotificationFragment, this))
        }

        override fun onCancel(dialog: DialogInterface) {
            // Cancels the request of the data source's current value.
            viewModel.pushDataSource.value.cancelActiveRequest()
            postOnMainThread()
        }
    }

    /**
     * Same flow as LoadingDialogCallback, except that cancelling targets viewModel.connectionJob.
     */
    inner class ConnectionLoadDialogCallback : ConnectionLoadDialogCallbackBase, DialogInterface.OnCancelListener {
        override fun onFinished() {
            postOnMainThread()
        }

        override fun onError(message: CharSequence?) {
            postOnMainThread()
            UiUtils.showToast(context, message)
        }

        override fun onStarted() {
            mainHandler.post(DeferredActionRunnable(20, this@NotificationFragment, this))
        }

        override fun onCancel(dialog: DialogInterface) {
            // With no job present the safe call skips the cancel, and postOnMainThread still runs.
            viewModel.connectionJob?.cancel(null)
            postOnMainThread()
        }
    }

    inner class ConnectionDetailsCallback : ConnectionAboHandler.ConnectionResultCallback {
        /**
         * Builds a ConnectionDetailsScreen, selects the connection in an overview model created
         * for that screen and then shows it under the Push action.
         */
        override fun onConnectionSelected(connection: Connection, repeatRequest: ConnectionRequest?) {
            postOnMainThread()
            val activity = requireActivity()
            val bundle = Bundle()
            // Request params are added only when a repeat request exists; otherwise the screen
            // gets an empty bundle.
            if (repeatRequest != null) {
                bundle.putRequestParams("de.talnolor.arguments.details.requestParams", repeatRequest)
            }
            val screen = ConnectionDetailsScreen()
            screen.arguments = bundle
            // The connection is selected before showView, so the data is already in place when the
            // screen opens.
            ConnectionOverviewViewModel.create(activity, screen).selectConnection(connection, null)
            NavigationUtils.getNavigation(this@NotificationFragment)
                .showView(screen, Push, 7)
        }

        override fun onNotFound() {
            postOnMainThread()
            // Shows the load-failed text after postOnMainThread.
            UiUtils.showToast(context, resources.getString(de.talnolor.spf.R.string.haf_push_load_failed))
        }
    }

    /**
     * Handles the reminder section, whose items are ConnectionDataHolder values; edit and
     * secondary actions do nothing.
     */
    inner class ReminderHandler : ListSelectionHandler.Callback {
        override fun onItemEdit(item: Any) {}

        override fun onItemsBound(selectedItems: ArrayList<*>) {
            @Suppress("UNCHECKED_CAST")
            addSubscriptionItems(selectedItems as ArrayList<SelectableItem<*>>)
        }

        override fun onSectionOpened(section: ListSelectionHandler<*>) {
            releaseOtherSections(this@NotificationFragment, section)
        }

        override fun onItemDelete(section: Any) {
            val message = requireContext().getString(de.talnolor.spf.R.string.haf_text_push_delete_reminder)
            // The trailing 1 sets reminders apart from the 2 used for PushEventSource
            // subscriptions and the 3 used for RSS channels; a non-ConnectionDataHolder item makes
            // the cast throw.
            mainHandler.post(AboDeleteRunnable(this@NotificationFragment, message, section as ResultBase, 1))
        }

        /**
         * The progress dialog is queued on mainHandler while loading starts at once. The dialog's
         * cancel listener wraps the same handler, and results arrive through
         * ConnectionDetailsCallback.
         */
        override fun onItemClick(item: Any) {
            val handler = ConnectionAboHandler(requireContext(), item as ResultBase)
            val context = requireContext()
            val message = resources.getString(de.talnolor.spf.R.string.haf_push_load_connection)
            val cancelListener = LoaderCancelListener(handler)
            mainHandler.post(ShowProgressRunnable(this@NotificationFragment, context, message, cancelListener))
            handler.start(ConnectionDetailsCallback())
        }

        override fun onItemSecondaryAction(item: Any) {}

        override fun onItemClosed() {
            // Clears the held selection so the next setSectionItems call passes null.
            viewModel.callbackHolder = null
        }

        override fun onItemPrimaryAction(item: Any) {
            runOnUiThread(IndexedRunnable(18, this@NotificationFragment, item as ResultBase))
        }

        /**
         * Records the event and then switches to the connection search page instead of opening an
         * add screen.
         */
        override fun onAddClicked() {
            Webbug.trackEvent("pushcenter-hoponoffalarm-add-pressed")
            NavigationUtils.getNavigation(this@NotificationFragment).setCurrentPage(ConnectionSearch)
        }
    }

    /**
     * Records a tracking event before the base navigation when add is clicked.
     */
    inner class TripAlarmHandler : BaseSubscriptionHandler() {
        /**
         * The primary action passes 1 to SubscriptionTask, where the base secondary action passes
         * 0.
         */
        override fun onItemPrimaryAction(sectionItem: Any) {
            runOnUiThread(SubscriptionTask(this@NotificationFragment, (sectionItem as PushEventSource).getSubscription(), 1))
        }

        override fun onAddClicked() {
            Webbug.trackEvent("pushcenter-tripalarm-add-pressed")
            super.onAddClicked()
        }
    }

    /**
     * Adds no tracking, so the base onAddClicked applies unchanged.
     */
    inner class JourneyAlarmHandler : BaseSubscriptionHandler() {
        override fun onItemPrimaryAction(sectionItem: Any) {
            runOnUiThread(SubscriptionTask(this@NotificationFragment, (sectionItem as PushEventSource).getSubscription(), 1))
        }
    }

    /**
     * Same primary action as the trip handler, with its own tracking event on add.
     */
    inner class CommuterAlarmHandler : BaseSubscriptionHandler() {
        override fun onItemPrimaryAction(sectionItem: Any) {
            runOnUiThread(SubscriptionTask(this@NotificationFragment, (sectionItem as PushEventSource).getSubscription(), 1))
        }

        override fun onAddClicked() {
            Webbug.trackEvent("pushcenter-commuteralarm-add-pressed")
            super.onAddClicked()
        }
    }

    /**
     * Same primary action as the trip handler; add uses the base navigation.
     */
    inner class RegionHandler : BaseSubscriptionHandler() {
        override fun onItemPrimaryAction(sectionItem: Any) {
            runOnUiThread(SubscriptionTask(this@NotificationFragment, (sectionItem as PushEventSource).getSubscription(), 1))
        }
    }

    /**
     * Items are RssChannelWithItems. Primary, secondary and edit actions do nothing, and add opens
     * the news feed list screen under the News action.
     */
    inner class RssHandler : ListSelectionHandler.Callback {

        override fun onAddClicked() {
            Webbug.trackEvent("pushcenter-newsalarm-add-pressed")
            NavigationUtils.getNavigation(this@NotificationFragment).showView(
                NewsFeedListScreen(), News, 12
            )
        }

        /**
         * The channel id travels in the bundle under NewsFeedScreen.EXTRA_CHANNEL_ID, and the view
         * is shown with null in the place where other calls pass a menu action.
         */
        override fun onItemClick(item: Any) {
            val navigator = NavigationUtils.getNavigation(this@NotificationFragment)
            val channelId = (item as RssChannelWithItems).channel.id
            val screen = NewsFeedScreen()
            val bundle = Bundle()
            bundle.putString("NewsFeedScreen.EXTRA_CHANNEL_ID", channelId)
            screen.arguments = bundle
            navigator.showView(screen, null, 7)
        }

        override fun onItemSecondaryAction(item: Any) {}

        override fun onItemPrimaryAction(item: Any) {}

        override fun onItemEdit(item: Any) {}

        override fun onItemsBound(selectedItems: ArrayList<*>) {
            @Suppress("UNCHECKED_CAST")
            addSubscriptionItems(selectedItems as ArrayList<SelectableItem<*>>)
        }

        override fun onSectionOpened(section: ListSelectionHandler<*>) {
            releaseOtherSections(this@NotificationFragment, section)
        }

        override fun onItemDelete(section: Any) {
            val message = getString(de.talnolor.spf.R.string.haf_text_push_delete_abo)
            // Deletion acts on the wrapped RssChannel, not on the wrapper.
            val subscription: RssChannel = (section as RssChannelWithItems).channel
            mainHandler.post(AboDeleteRunnable(this@NotificationFragment, message, subscription, 3))
        }

        override fun onItemClosed() {
            viewModel.callbackHolder = null
        }
    }

    /**
     * Shared behaviour of the four PushEventSource sections. Everything except onAddClicked is
     * final, and onItemPrimaryAction is left to each subclass.
     */
    abstract inner class BaseSubscriptionHandler : ListSelectionHandler.Callback {
        final override fun onItemsBound(selectedItems: ArrayList<*>) {
            @Suppress("UNCHECKED_CAST")
            addSubscriptionItems(selectedItems as ArrayList<SelectableItem<*>>)
        }

        final override fun onSectionOpened(section: ListSelectionHandler<*>) {
            releaseOtherSections(this@NotificationFragment, section)
        }

        final override fun onItemEdit(item: Any) {
            // Loads alternatives for the subscription, and the result comes back through
            // EditSubscriptionCallback, which holds the same helper.
            val helper = SubscriptionActionHelper((item as PushEventSource).getSubscription(), null)
            helper.loadAlternatives(requireContext(), EditSubscriptionCallback(this@NotificationFragment, helper))
        }

        final override fun onItemDelete(section: Any) {
            // Casting requires a PushEventSource; the actual deletion is posted to mainHandler
            // with the delete-subscription text.
            mainHandler.post(AboDeleteRunnable(this@NotificationFragment, requireActivity().getString(de.talnolor.spf.R.string.haf_text_push_delete_abo), (section as PushEventSource).getSubscription(), 2))
        }

        final override fun onItemClosed() {
            viewModel.callbackHolder = null
        }

        override fun onAddClicked() {
            NavigationUtils.getNavigation(this@NotificationFragment).setCurrentPage(ConnectionSearch)
        }

        final override fun onItemClick(item: Any) {
            // Details are opened by the helper using the fragment's navigation.
            val helper = SubscriptionActionHelper((item as PushEventSource).getSubscription(), null)
            val activity = requireActivity()
            helper.openDetails(activity, NavigationUtils.getNavigation(this@NotificationFragment))
        }

        final override fun onItemSecondaryAction(item: Any) {
            runOnUiThread(SubscriptionTask(this@NotificationFragment, (item as PushEventSource).getSubscription(), 0))
        }
    }

    companion object {
        const val DEFAULT_POSITION = 0

        /** Collapses every section except the given one; the RSS section is left as it is. */
        @JvmStatic
        fun releaseOtherSections(fragment: NotificationFragment, section: ListSelectionHandler<*>?) {
            // The comparison is by identity, so only the exact section instance is spared, and
            // passing null collapses all five. For example, opening intervalPushSection collapses
            // the single, region, journey and reminder sections.
            val single = fragment.singlePushSection
            if (single !== section) {
                single.collapse()
            }
            val interval = fragment.intervalPushSection
            if (interval !== section) {
                interval.collapse()
            }
            val region = fragment.regionPushSection
            if (region !== section) {
                region.collapse()
            }
            val journey = fragment.journeyPushSection
            if (journey !== section) {
                journey.collapse()
            }
            val reminder = fragment.reminderSection
            if (reminder !== section) {
                reminder.collapse()
            }
        }
    }
}
