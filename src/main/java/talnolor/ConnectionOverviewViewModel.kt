/*
 * Runs a connection overview screen: it builds the repositories that send connection requests and
 * exposes their states as LiveData for the list. In normal mode it makes one repository per
 * configured request, plus one per group and sub-group; in search mode it makes a single
 * repository stored under the id "_". search() stores the request, clears every group repository,
 * may record history and a shortcut, and then passes the request to the repositories chosen by
 * eachRepository. The selected group lives both in config.groupSelection and in
 * mutableSelectedGroup, and selectGroup updates the two together. Per-group LiveData are cached by
 * group id.
 */
package talnolor

import android.app.Application
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.AndroidViewModel as ApplicationViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import de.talnolor.app.AppPreferences
import de.talnolor.app.MainConfig
import de.talnolor.data.TalnolorDataTypes.ConnectionSortType
import de.talnolor.data.TalnolorDataTypes.SubscriptionState
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.history.History
import de.talnolor.data.history.SmartLocation
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration
import de.talnolor.data.request.connection.groups.ConnectionSortMode
import de.talnolor.shortcuts.ShortcutType
import de.talnolor.spf.R
import de.talnolor.utils.Text
import de.talnolor.utils.UiUtils
import de.talnolor.utils.livedata.Event
import de.talnolor.utils.livedata.setEvent
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.transformLatest

/**
 * searchMode decides how config is built, and so whether searchRequest and searchResult exist.
 */
abstract class ConnectionOverviewViewModel(application: Application, val searchMode: Boolean) : ApplicationViewModel(application) {
    companion object {
        @JvmStatic
        fun create(activity: ComponentActivity, screen: Fragment): ConnectionOverviewViewModel {
            // With a null owner, Factory uses the fragment itself as the store owner.
            return Factory.create(activity, screen, null)
        }

        @JvmStatic
        fun findGroupConfiguration(id: String?): ConnectionGroupConfiguration? {
            // Returns the first configured group whose id equals id, or null when none matches.
            return OnlineAppConfiguration.getConnectionGroupConfigurations().groups.firstOrNull { it.id == id }
        }
    }

    object Factory {
        @JvmStatic
        fun create(activity: ComponentActivity, screen: Fragment, owner: ViewModelStoreOwner?): ConnectionOverviewViewModel {
            val scopeId = screen.requireArguments().getString("de.talnolor.planner.overview.viewmodel_scope") ?: screen.talnolorViewModelScope()
            val scopeOwner = owner ?: screen
            val args = screen.requireArguments()
            args.putString("de.talnolor.planner.overview.viewmodel_scope", scopeId)
            // A missing enable_groups flag reads as false and selects OverviewViewModel.
            val viewmodelClass = if (args.getBoolean("de.talnolor.planner.overview.enable_groups")) {
                OverviewGroupsViewModel::class.java
            } else {
                OverviewViewModel::class.java
            }
            // The cast only widens the class token so that get returns the base type.
            @Suppress("UNCHECKED_CAST")
            return scopedViewModelProvider(activity, scopeOwner, scopeId).get(viewmodelClass as Class<ConnectionOverviewViewModel>)
        }
    }

    /**
     * groups and groupSelection are mutable; selectGroup replaces groupSelection. searchRequest
     * and searchResult are set only in search mode.
     */
    class GroupConfigState(
        var groups: List<ConnectionGroupIdHolder>,
        val singleRepositories: List<SearchRepository> = emptyList(),
        val autoSendRepositories: List<ConnectionGroupRepositoryApi> = emptyList(),
        val groupRepositories: Map<String, ConnectionGroupRepositoryApi>,
        var groupSelection: ConnectionGroupIdHolder,
        @JvmField val sortModes: List<ConnectionSortMode> = emptyList(),
        val searchRequest: ConnectionGroupRepositoryApi? = null,
        val searchResult: LoadMoreState<ConnectionRequest>? = null,
    )

    /**
     * Holds the last request handed to the repositories. search compares new requests against it,
     * and searchOffline and setSortType resend it.
     */
    val mutableRequestParams = MutableLiveData<ConnectionRequest?>(null)
    val requestParams: LiveData<ConnectionRequest?> = mutableRequestParams

    /**
     * Holds the current selection; selectedConnectionData follows it.
     */
    val selectedConnection = MutableStateFlow<ConnectionGroup?>(null)

    /**
     * Built once, at construction. All the repositories share one HciConnectionDataSource.
     */
    @JvmField
    val config: GroupConfigState = if (!searchMode) {
        val configurations = OnlineAppConfiguration.getConnectionGroupConfigurations()
        val dataSource = HciConnectionDataSource(getApplication<Application>())
        val autoSendRepositories = ArrayList<SearchRepository>()
        // Each configured request gets one SearchRepository; the auto-send ones are also collected
        // for eachRepository.
        val singleRepositories = configurations.requests.map { request ->
            val repository = SearchRepository(dataSource, request.id)
            if (request.isAutosend) {
                autoSendRepositories.add(repository)
            }
            repository
        }
        val groupRepositories = HashMap<String, ConnectionGroupRepositoryApi>()
        // Each top-level group gets a ConnectionGroupRepository holding its own copy of the list
        // of all single repositories.
        groupRepositories.putAll(configurations.groups.associateBy({ it.id }) { group -> ConnectionGroupRepository(group, ArrayList(singleRepositories)) })
        val children = configurations.groups.flatMap { it.children }
        // Sub-group visibility is read from the stored preferences. When nothing is stored,
        // defaults are derived, saved, and used.
        val enabledChildren: Map<String, Boolean> = if (children.isEmpty()) {
            emptyMap()
        } else {
            val stored = children.mapNotNull { child ->
                AppPreferences.getInstance().getSubGroupVisible(child.id)?.let { child.id to it }
            }.toMap()
            // Example: requests A (auto-send), B and C, with sub-groups g1 {A}, g2 {A,B}, g3 {B}
            // and g4 {C}. The auto-send groups are g1 and g2, so the shared ids are {A,B}, and g1,
            // g2 and g3 are enabled while g4 is not. Saving these defaults makes stored non-empty
            // next time.
            if (stored.isEmpty()) {
                // Nothing stored yet: enable the groups sharing requests with auto-sent groups
                val autoSendRequestIds = configurations.requests.filter { it.isAutosend }.map { it.id }
                val autoSendGroups = children.filter { group -> group.requestIds.any { autoSendRequestIds.contains(it) } }
                val sharedRequestIds = autoSendGroups.flatMap { it.requestIds }.toSet()
                val enabledIds = children.filter { group -> group.requestIds.any { sharedRequestIds.contains(it) } }.map { it.id }
                val defaults = children.associateBy({ it.id }) { enabledIds.contains(it.id) }
                defaults.forEach { (id, enabled) ->
                    AppPreferences.getInstance().setSubGroupVisible(id, enabled)
                }
                defaults
            } else {
                stored
            }
        }
        // Besides building the holders, this map registers a repository for every sub-group in
        // groupRepositories. A sub-group with no stored value is shown as not visible.
        val groups = configurations.groups.map { group ->
            groupRepositories.putAll(group.children.associateBy({ it.id }) { child -> ConnectionGroupRepository(child, ArrayList(singleRepositories)) })
            val members = group.children.map { child ->
                ItemDescriptor(child.id, child.icon, child.name, enabledChildren[child.id] ?: false)
            }
            ConnectionGroupIdHolder(group.id, group.name, members)
        }
        val preferences = AppPreferences.getInstance()
        // selectedGroup is reset on each construction: it is restored from appSettings only when
        // the persist flag is set, and is null otherwise.
        preferences.selectedGroup = if (preferences.connectionGroupsPersistSelectedGroup) {
            preferences.appSettings.getString("selectedGroupId")
        } else {
            null
        }
        // An unknown or null stored id falls back to the first group. The configuration must hold
        // at least one group, or first() throws here and on the next line.
        val selection = groups.firstOrNull { it.groupId == AppPreferences.getInstance().selectedGroup } ?: groups.first()
        val availableSortModes = configurations.groups.first().availableSortModes
        // multiRequest is set once there is more than one group repository or more than one single
        // repository.
        if (groupRepositories.size > 1 || singleRepositories.size > 1) {
            dataSource.multiRequest = true
        }
        GroupConfigState(groups, singleRepositories, autoSendRepositories, groupRepositories, selection, availableSortModes)
    } else {
        // In search mode one repository serves as the only group ("_"), as searchRequest, and as
        // the source of the load-more state.
        val searchMethod = MainConfig.instance.searchMethod
        val repository = SearchFactory.createDataSource(getApplication<Application>(), searchMethod)
        val group = ConnectionGroupIdHolder("_")
        GroupConfigState(
            groups = listOf(group),
            groupRepositories = mapOf("_" to repository),
            groupSelection = group,
            searchRequest = repository,
            searchResult = repository.getLoadMoreState(),
        )
    }

    /**
     * Group ids, in configuration order.
     */
    val groupIds: List<String> = config.groups.map { it.groupId }

    /**
     * Combines the connection flows of every group repository, in map order.
     */
    val repositoryStatus = SpecialFirstFlow(config.groupRepositories.map { it.value.getConnectionFlow() }.toList().toTypedArray())
        .asLiveData()
        .distinctUntilChanged()

    /**
     * Starts at the group chosen for config. Writes must go through selectGroup to keep
     * config.groupSelection in step.
     */
    val mutableSelectedGroup = MutableLiveData(config.groupSelection)
    val selectedGroup: LiveData<ConnectionGroupIdHolder> = mutableSelectedGroup

    init {
        // as Transformations.map(selectedGroup, mapper) did: maps only while observed (the Kotlin map applies it at once)
        androidx.lifecycle.MediatorLiveData<Any?>().apply { addSource(selectedGroup) { value = ConnectionGroupConfigMapper().apply(it) } }
    }

    /**
     * Filled by getGroupLiveData, one LiveData per id. subscribe reads the current value from
     * here.
     */
    val groupLiveDataCache = HashMap<String, LiveData<ConnectionGroupState>>()

    /**
     * When the selected group changes, switchMap drops the old group's source and follows the new
     * group's cached LiveData.
     */
    val selectedGroupResults = selectedGroup.switchMap { group ->
        getGroupLiveData(group.groupId).map(GroupSelectionMapper()::apply)
    }

    /**
     * With fewer than two group repositories this is always false. Otherwise it is derived from
     * the states of the single repositories.
     */
    val isUpdating: LiveData<Boolean> = if (config.groupRepositories.size < 2) {
        MutableLiveData(false)
    } else {
        AnyActiveFlow(config.singleRepositories.map { it.getConnections() }.toList().toTypedArray()).asLiveData()
    }.distinctUntilChanged()

    /**
     * Follows the selected group's repository; a group without one reports false.
     */
    val isLoading = selectedGroup.switchMap { group ->
        val states = config.groupRepositories[group.groupId]?.getConnections()
        if (states != null) {
            MainGroupLoadingFlow(states).asLiveData()
        } else {
            MutableLiveData(false)
        }
    }.distinctUntilChanged()

    /**
     * Filled by getGroupRepositories, one LiveData per id.
     */
    val groupMetricsCache = HashMap<String, LiveData<GroupStateSnapshot>>()

    /**
     * transformLatest cancels collecting the previous selection's states as soon as a new
     * selection arrives. A selection with no repository, or a null one, is emitted unchanged.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val selectedConnectionData: LiveData<ConnectionGroup?> = selectedConnection.transformLatest { selection ->
        val states = selection?.let { config.groupRepositories[it.groupId] }?.getConnections()
        if (states != null) {
            states.collect(SelectedConnectionMapper(this, selection))
        } else {
            emit(selection)
        }
    }.asLiveData()

    /** Short messages about the groups, shown as toasts by the overview list. */
    val mutableMessages = MutableLiveData<CharSequence?>()
    /**
     * Set from outside this class; this class only exposes it.
     */
    val messages: LiveData<CharSequence?> = mutableMessages

    /**
     * search fires this when the search result becomes active for a new search that is not a load
     * of the next page.
     */
    val mutableRefreshEvents = MutableLiveData<Event<Unit>>()
    val refreshEvents: LiveData<Event<Unit>> = mutableRefreshEvents

    /**
     * Only search mode has a searchRequest; otherwise this stays false. The same holds for
     * hasTravelInfo below.
     */
    val isActiveWithoutRoute: LiveData<Boolean> = config.searchRequest?.getConnections()?.let { states ->
        ActiveNoRouteFlow(states, this).asLiveData()
    } ?: MutableLiveData(false)

    val hasTravelInfo: LiveData<Boolean> = config.searchRequest?.getConnections()?.let { states ->
        HasTravelInfoFlow(states).asLiveData()
    } ?: MutableLiveData(false)

    /**
     * Derived from the selected group's results, like intervalButtonLive below.
     */
    val hasFlaggedConnection = selectedGroupResults.map(ConnectionHasFlagMapper()::apply)

    /**
     * An interval push can be set up when the connections of the selected group allow a
     * subscription, fully or in part (the same states [subscribe] accepts).
     */
    val intervalButtonLive: LiveData<Boolean> = selectedGroupResults.map { state ->
        val subscriptionState = state?.connectionData?.getSubscriptionState()
        subscriptionState == SubscriptionState.YES || subscriptionState == SubscriptionState.PARTIAL
    }

    /**
     * The sort type of the connections of the selected group; null while none is known.
     */
    fun combineRepositoryStates(): LiveData<ConnectionSortType?> =
        selectedGroupResults.map { state -> state?.connectionData?.getSortType() }.distinctUntilChanged()

    /**
     * One-shot events set only by subscribe.
     */
    val mutableSubscriptionMessages = MutableLiveData<Event<ViewMessage>>()
    val subscriptionMessages: LiveData<Event<ViewMessage>> = mutableSubscriptionMessages

    /**
     * Visits, in order: the auto-send single repositories, the selected group's repository, then
     * the selected group's members. Members are included only when they are auto-send, unless
     * includeAllMembers is true. Every caller here passes false.
     */
    fun eachRepository(includeAllMembers: Boolean, callback: (ConnectionGroupRepositoryApi) -> Unit) {
        config.autoSendRepositories.forEach { callback(it) }
        config.groupRepositories[config.groupSelection.groupId]?.let { selectedGroupRepository -> callback(selectedGroupRepository) }
        config.groupSelection.members.filter { member -> includeAllMembers || member.autoSend }.forEach { member ->
            config.groupRepositories[member.id]?.let { memberRepository -> callback(memberRepository) }
        }
    }

    /**
     * Cached per id. Gathers the group's own repository and those of its members; an id matching
     * no repository yields an empty array.
     */
    fun getGroupRepositories(groupId: String): LiveData<GroupStateSnapshot> {
        return groupMetricsCache.getOrPut(groupId) {
            val targetGroup = config.groups.firstOrNull { it.groupId == groupId }
            val states = config.groupRepositories.filter { (key, _) ->
                key == groupId || targetGroup?.members?.any { it.id == key } == true
            }.map { it.value.getConnections() }
            GroupMetricsFlow(states.toList().toTypedArray()).asLiveData().distinctUntilChanged()
        }
    }

    /**
     * An unknown id caches a LiveData holding an empty ConnectionGroupState, which never changes.
     */
    fun getGroupLiveData(groupId: String): LiveData<ConnectionGroupState> {
        return groupLiveDataCache.getOrPut(groupId) {
            config.groupRepositories[groupId]?.getConnections()?.asLiveData() ?: MutableLiveData(ConnectionGroupState())
        }
    }

    /**
     * Not cached: each call builds a new LiveData over all the group repositories.
     */
    fun getGroupsRequestState() =
        CombinedGroupStatesFlow(config.groupRepositories.values.map { it.getConnections() }.toList().toTypedArray())
            .asLiveData()
            .distinctUntilChanged()

    /**
     * Only the cached LiveData of the selected group is read. If getGroupLiveData was never called
     * for it, or it has no value yet, sections is null and the disabled message is sent.
     */
    fun subscribe() {
        val sections = mutableSelectedGroup.value?.let { groupLiveDataCache[it.groupId] }?.value?.connectionData
        val abo = if (sections != null && sections.getConnectionCount() > 0) {
            val connection = sections.getConnection(0)
            // The interval push is built from the first connection only, together with the stored
            // request.
            PushAboFactory.createIntervalAbo(getApplication<Application>(), connection, requestParams.value, sections.getContextFor(connection))
        } else {
            null
        }
        // YES with an abo sends the abo with no text, PARTIAL adds a hint, and no abo sends the
        // disabled text. An abo with any other state sends the "none" text.
        if (sections?.getSubscriptionState() == SubscriptionState.YES && abo != null) {
            mutableSubscriptionMessages.setEvent(ViewMessage.AboMessage(null, abo))
        } else if (sections?.getSubscriptionState() == SubscriptionState.PARTIAL && abo != null) {
            mutableSubscriptionMessages.setEvent(ViewMessage.AboMessage(Text.FromResource(R.string.haf_interval_subscription_sub), abo))
        } else if (abo == null) {
            mutableSubscriptionMessages.setEvent(ViewMessage.TextMessage(Text.FromResource(R.string.haf_connection_subscription_disabled)))
        } else {
            mutableSubscriptionMessages.setEvent(ViewMessage.TextMessage(Text.FromResource(R.string.haf_interval_subscription_none)))
        }
    }

    /**
     * Starts a search with the given request parameters.
     */
    fun search(requestParams: ConnectionRequest, loadNext: Boolean) {
        // An end the request leaves open (a reconstruction request's, whose search takes it from the
        // rebuilt connection) has no preferred stations.
        val historyStartLocation = requestParams.start?.let { History.getSmartLocation(it) }
        // A copy is made only when either end has preferred stations from history, so the caller's
        // request is never changed. An end without them gets an empty list.
        val historyTargetLocation = requestParams.target?.let { History.getSmartLocation(it) }
        val newRequestParams = if ((!historyStartLocation?.preferredStations.isNullOrEmpty() || !historyTargetLocation?.preferredStations.isNullOrEmpty())) {
            ConnectionRequest(requestParams).apply {
                preferredOrigins = historyStartLocation?.preferredStations.orEmpty()
                preferredDestinations = historyTargetLocation?.preferredStations.orEmpty()
            }
        } else {
            requestParams
        }
        // A repeated request is ignored when the search result's active state equals loadNext.
        // Outside search mode searchResult is null, so a repeat is dropped only when loadNext is
        // false.
        if (newRequestParams.isSame(128, this.requestParams.value)) {
            val loadMoreState = config.searchResult
            if ((loadMoreState != null && loadMoreState.isActive()) == loadNext) {
                return
            }
        }
        // The request is stored and every group repository is cleared before anything is sent,
        // including repositories that eachRepository will not visit.
        mutableRequestParams.value = newRequestParams
        config.groupRepositories.values.forEach {
            it.clear()
        }

        // Only in search mode. The result is active when loading the next page or when the request
        // matches.
        config.searchResult?.run {
            setActive(loadNext || matches(newRequestParams))
            if (isActive() && !loadNext) {
                mutableRefreshEvents.setEvent()
            }
        }

        // Only plain user searches are written to history and shortcuts: requests with a search
        // context, an external reference or a non-zero request type, and one without a target, are skipped.
        if (newRequestParams.searchOnTripContext == null && newRequestParams.externalReference == null && newRequestParams.requestType == 0 && newRequestParams.target != null) {
            // An existing quick-access entry for the target gets its shortcut updated; otherwise a
            // new connection shortcut is saved from the serialized request.
            History.add(newRequestParams)
            val application = getApplication<Application>()
            val shortcutHelper = ShortcutHelper(application)
            val location = SmartLocation(newRequestParams.target)
            if (History.getQuickAccessLocationHistory().getItem(location) != null) {
                shortcutHelper.updateShortcut(location)
            } else {
                ShortcutSaveTask(
                    application,
                    shortcutHelper.callback,
                    ShortcutType.CONNECTION,
                    ShortcutKeyItem { location },
                    ShortcutPayloadSource { newRequestParams.serialize(0) },
                ).execute()
            }
        }

        // Sends to the auto-send repositories, the selected group, and its auto-send members.
        eachRepository(false, ForSelectedGroupsAction(newRequestParams))
    }

    /**
     * Sets the selected connection unless it is already selected for the same group.
     *
     * @param connection The [Connection] to select.
     * @param groupId The id of the group.
     */
    fun selectConnection(connection: Connection?, groupId: String?) {
        // Compares by equals; a null groupId never equals a stored group id, so the selection is
        // replaced. A null connection clears the selection.
        if (connection != selectedConnection.value?.connection || groupId != selectedConnection.value?.groupId) {
            selectedConnection.value = if (connection != null) ConnectionGroup(connection, groupId ?: "_", null) else null
        }
    }

    /**
     * Puts [connection], a refreshed version of the selected connection [current], in its place: in the
     * repository of its group and as the selection, with the search result updated where it holds the
     * connection.
     */
    fun updateSelectedConnection(connection: Connection, current: ConnectionGroup) {
        config.groupRepositories[current.groupId]?.updateConnection(connection)
        // When the details cannot replace the connection, the old details are kept.
        selectedConnection.value = ConnectionGroup(connection, current.groupId, current.details?.replaceConnection(connection) ?: current.details)
    }

    /** Switches to the offline search and sends the current request again (footer button). */
    fun searchOffline() {
        // The setting is written before the stored request is resent. With no stored request,
        // nothing is sent.
        AppPreferences.getInstance().rmsOnOffModeSettings.putString("rmsonoffmode", "1")
        requestParams.value?.let { eachRepository(false, ForSelectedGroupsAction(it)) }
    }

    /** Loads the earlier connections of the group with the given id; an unknown id does nothing. */
    fun searchEarlier(groupId: String) {
        // Delegates to the group's repository.
        config.groupRepositories[groupId]?.loadEarlier()
    }

    /** Loads the later connections of the group with the given id; an unknown id does nothing. */
    fun searchLater(groupId: String) {
        config.groupRepositories[groupId]?.loadMore()
    }

    /**
     * Selects the group with the given id; an unknown id or the group already selected changes nothing.
     */
    fun selectGroup(groupId: String) {
        val group = config.groups.firstOrNull { it.groupId == groupId } ?: return
        // eachRepository reads config.groupSelection, so both it and the LiveData must change
        // together.
        if (group != config.groupSelection) {
            config.groupSelection = group
            mutableSelectedGroup.value = group
        }
    }

    /**
     * Applies to every group repository, but not to the single repositories directly.
     */
    fun setSortType(sortType: ConnectionSortType) {
        config.groupRepositories.forEach {
            it.value.setSortType(sortType)
        }
    }

    /**
     * Sets the sort type; with [reload] the current request is sent again.
     */
    fun setSortType(sortType: ConnectionSortType, reload: Boolean) {
        setSortType(sortType)
        val currentRequest = requestParams.value
        // Without reload, or without a stored request, only the sort type changes.
        if (reload && currentRequest != null) {
            eachRepository(false, ForSelectedGroupsAction(currentRequest))
        }
    }

    /**
     * Messages that subscribe sends to the overview.
     */
    sealed class ViewMessage {
        abstract val text: Text?

        /**
         * Shows the message on the overview.
         */
        fun handle(fragment: ConnectionOverviewFragment) {
            // A null text shows nothing, as with the AboMessage for the YES state.
            val message = text?.get(fragment.requireContext()) ?: return
            UiUtils.showToast(fragment.requireContext(), message, Toast.LENGTH_LONG)
        }

        /**
         * Always carries a resource text, so handle always shows a toast for it.
         */
        class TextMessage(message: Text.FromResource) : ViewMessage() {
            override val text: Text = message
        }

        /**
         * The text is optional; abo is the interval push that subscribe built.
         */
        class AboMessage(override val text: Text.FromResource?, val abo: IntervalPushAbo) : ViewMessage()
    }
}
