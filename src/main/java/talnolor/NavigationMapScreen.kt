/*
 * Shows a route being navigated on the map, with cards paged along the bottom. Outside navigation
 * mode 1 it binds a navigation service, whose callback starts following it with BIND; in mode 1 it
 * observes connection status instead. While bound, progressSource and progressListener push
 * progress into the view model, and the map content holds its own navigation listener. The details
 * menu action ends following with UNBIND_ALL, then UNBIND, and onStop drops only the progress
 * listener.
 */
package talnolor

import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import de.talnolor.app.MainConfig
import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.navigation.NavigationManagerProvider
import de.talnolor.spf.R

/**
 * Map Screen to visualize Navigation
 */
class NavigationMapScreen : MapScreen() {
    /**
     * Created on first access, which needs an attached fragment for requireContext; it takes the
     * fragment's arguments as its saved state.
     */
    private val mapContentLazy = lazy {
        NavigateMapContent(requireContext()).apply {
            savedState = arguments
        }
    }
    /**
     * Taken from the store that getScopedViewModelStore returns for the key "navigation", using
     * the activity's default factory; it is resolved on first use of value.
     */
    private val viewModelLazy: Lazy<NavigationViewModel> = createViewModelLazy(
        NavigationViewModel::class,
        { getScopedViewModelStore(requireActivity(), this, "navigation") },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )

    /**
     * Renamed because this setter and setConnection(Connection) below would otherwise both compile
     * to setConnection(Connection) on the JVM.
     */
    @set:JvmName("storeConnection")
    var connection: Connection? = null
    var progressSource: ProgressSource? = null

    private val menuAction: MenuAction

    /** The menu action that opens the connection details. */
    val detailsButton: MenuAction
        get() = menuAction

    init {
        setTitle(R.string.haf_details_navigate)
        defaultMenuActions = true

        // The action starts hidden; onStart enables it and makes it visible.
        menuAction = addSimpleMenuAction(
            de.talnolor.android.R.drawable.haf_action_connection,
            R.string.haf_navigation_action_details,
            de.talnolor.android.R.drawable.haf_action_connection,
            0
        ) {
            // Opens the connection's details (or goes back to them); then, when a navigation service is
            // available, UNBIND_ALL is set before UNBIND, in that order.
            TaskRunnable(15, this).run()
            // With no navigation service available, only the details are opened.
            NavigationManagerProvider.getService()?.run {
                setNavigationState(this, NavigationStatus.UNBIND_ALL)
                setNavigationState(this, NavigationStatus.UNBIND)
            }
        }.setVisible(false)
    }

    override fun initMap(mapConfiguration: MapConfiguration) {
        super.initMap(mapConfiguration)
        val contentParams = mapContent.layoutParams
        if (contentParams is ViewGroup.MarginLayoutParams) {
            // Clears any margins the base layout gave the map content, so it fills the screen.
            contentParams.setMargins(0, 0, 0, 0)
        }
        mapContent.tag = null

        val cardHeight =
            resources.getDimensionPixelSize(R.dimen.haf_navigate_card_collapsed_height_default)
        val indicatorHeight =
            resources.getDimensionPixelSize(R.dimen.haf_navigate_card_indicator_height)
        // The bottom padding covers the collapsed card and its indicator; for example, 96 px plus
        // 8 px gives 104 px.
        setMapPadding(
            0,
            0,
            0,
            cardHeight + indicatorHeight
        )
        // The start/stop button argument, false when missing, decides whether the map content
        // starts paused.
        mapContent.paused = requireArguments().getBoolean("de.talnolor.navigation.map.ARG_HIDE_START_STOP_BUTTON")

        // Each new card list replaces the cards and rebuilds the pager.
        viewModelLazy.value.cardData.observe(viewLifecycleOwner) { cards ->
            mapContent.cards = cards
            mapContent.setupPager()
        }
    }

    override fun observeViewModel(mapConfiguration: MapConfiguration) {
        super.observeViewModel(mapConfiguration)

        if (MainConfig.instance.navigationMode != 1) {
            NavigationManagerProvider.bindNavigationService(this, NavigationManager {
                setNavigationState(
                    it,
                    NavigationStatus.BIND
                )
            })
        } else {
            // Navigation mode 1 binds no service; ConnectionSelectHandler reacts to the view
            // model's connection status.
            viewModel.getConnectionStatus().observe(viewLifecycleOwner, ConnectionSelectHandler(this))
        }
    }

    override val mapContent: NavigateMapContent get() = mapContentLazy.value
    override fun supportsNavigationBanner(): Boolean = false

    fun setConnection(connection: Connection) {
        viewModelLazy.value.updateConnection(connection)

        val mapContent = mapContent
        // Compared by equality, so a map content with no route yet counts any connection as new.
        val isNew = connection != mapContent.route

        mapContent.route = connection
        // Options set for an earlier route are cleared, because they no longer match the new
        // route.
        mapContent.routeOptions = null

        val pagerEnabled = AppSettings.instance.navigationMode == 2
        // Paging needs both a setting of exactly two cards and a bound navigation.
        mapContent.pagerEnabled = pagerEnabled && mapContent.navigation != null
        if (isNew && (mapContent.adapter?.count ?: 0) > 0) {
            // The jump is the program's, not the user's pick of a card, so it does not pause the
            // navigation (as in syncCardPager; a pager already on the card reports no selection).
            if (mapContent.cardPager.currentItem != DEFAULT_INDEX) mapContent.pageChangeListener!!.suppressSelect = true
            mapContent.cardPager.setCurrentItem(DEFAULT_INDEX, true)
        }
        // Zooming needs the map's view model, so before the map is ready the zoom to the current
        // card is skipped.
        if (mapContent.mapViewModel != null) {
            mapContent.zoomToCard(mapContent.findCurrentCardIndex())
        }
    }

    /**
     * A CONNECTION_UPDATED status hands the source's latest connection to the view model. Every
     * status change and progress event refreshes the progress state, and status changes return
     * true.
     */
    val progressListener = object : ItemListener {

        override fun onStatusChanged(status: ConnectionStatus): Boolean {
            if (status === ConnectionStatus.CONNECTION_UPDATED) {
                progressSource?.connection?.let {
                    viewModelLazy.value.updateConnection(it)
                }
            }
            updateProgress()
            return true
        }

        override fun onProgress(indeterminate: Int, total: Int) {
            updateProgress()
        }
    }

    /**
     * Does nothing while no source is bound; otherwise it posts a snapshot of progress, maximum
     * and completion.
     */
    fun updateProgress() {
        progressSource?.let {
            viewModelLazy.value.progressState.value = NavigationProgress(
                it.progress,
                it.maxProgress,
                it.isComplete
            )
        }
    }

    /**
     * BIND follows [navigator] with the screen and its map content; UNBIND stops the screen
     * following it, UNBIND_ALL the map content as well.
     */
    fun setNavigationState(navigator: ProgressSource, status: NavigationStatus) {
        val mapContent = mapContent
        when (status) {
            NavigationStatus.BIND -> {
                // progressSource is set first, so the updateProgress call at the end of BIND
                // already reads this navigator.
                progressSource = navigator
                navigator.addListener(progressListener)
                mapContent.navigation = navigator
                // The listener is kept on the map content, so UNBIND_ALL can remove the same
                // instance later.
                mapContent.navigationListener = mapContent.NavigationListener(navigator).also { navigator.addListener(it) }
                mapContent.resumeButton.setOnClickListener(mapContent.ResumeButtonListener(navigator))
                // A navigator with no connection leaves the route and the map overlays unchanged.
                navigator.connection?.let {
                    setConnection(it)
                    // the navigated connection's route replaces the one drawn before, and the one the details put on
                    // the map when they started the navigation
                    viewModel.removeFromMap(connection)
                    viewModel.removeFromMap(it)
                    // Remembered so the next BIND and onDestroyView remove this route from the
                    // map.
                    connection = it
                    viewModel.addToMapAsync(it)
                }
                mapContent.updateResumeButton()
                updateProgress()
            }
            NavigationStatus.UNBIND -> {
                // Leaves the map content's own navigation listener registered; only UNBIND_ALL
                // removes that one.
                navigator.removeListener(progressListener)
                progressSource = null
            }
            NavigationStatus.UNBIND_ALL -> {
                mapContent.navigationListener?.let { navigator.removeListener(it) }
                mapContent.navigationListener = null
                mapContent.navigation = null
                mapContent.updateResumeButton()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The route drawn by the last BIND is removed from the shared map once the view is gone.
        connection?.let { viewModel.removeFromMap(it) }
    }

    override fun onStart() {
        super.onStart()

        menuAction.setEnabled(true)

        menuAction.setVisible(true)
    }

    override fun onStop() {
        super.onStop()
        // Only the progress listener is dropped here; the map content's navigation binding stays.
        progressSource?.removeListener(progressListener)
        progressSource = null
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }


}
