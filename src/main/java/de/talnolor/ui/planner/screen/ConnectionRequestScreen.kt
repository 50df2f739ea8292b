package de.talnolor.ui.planner.screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.talnolor.app.MainConfig
import de.talnolor.app.menu.navigationactions.ConnectionSearch
import de.talnolor.spf.R
import de.talnolor.ui.planner.view.ConnectionRequestHeaderView
import talnolor.BaseFragment
import talnolor.ConnectionRequest
import talnolor.ConnectionRequestFragment
import talnolor.ConnectionRequestHolder
import talnolor.ConnectionRequestTask
import talnolor.ConnectionRequestViewModel
import talnolor.DateTimeController
import talnolor.DispatchingUiRunnable
import talnolor.MenuAction
import talnolor.NavigationStackAction
import talnolor.PlannerHost
import talnolor.ScreenConfiguration

/**
 * The connection request screen of the trip planner: start, target, request options and time in the request
 * header, and the search. The input is kept in [ConnectionRequestHolder]; [presenter] does the work.
 */
class ConnectionRequestScreen : BaseFragment(), PlannerHost {

    companion object {
        private const val ARG_SEARCH_TRIGGER = "ConnectionRequestScreen.ARG_SEARCH_TRIGGER"
        private const val ARG_EMBEDDED = "ConnectionRequestScreen.ARG_EMBEDDED"
        private const val ARG_RETURN_AFTER_RESET = "ConnectionRequestScreen.ARG_RETURN_AFTER_RESET"

        /** Whether the request drop-down of the screens starts expanded. */
        @JvmField
        var dropDownInitExpand = false

        /**
         * A request screen whose search starts as [searchTrigger] says. An [embedded] screen is part of another
         * screen (a home module) and has no menu of its own; with [returnAfterReset] the screen goes back once its
         * request was reset.
         */
        @JvmStatic
        fun newInstance(searchTrigger: MainConfig.StartInputMode, embedded: Boolean, returnAfterReset: Boolean): ConnectionRequestScreen =
            ConnectionRequestScreen().apply {
                arguments = Bundle().apply {
                    putString(ARG_SEARCH_TRIGGER, searchTrigger.name)
                    putBoolean(ARG_EMBEDDED, embedded)
                    putBoolean(ARG_RETURN_AFTER_RESET, returnAfterReset)
                }
            }

        /** The same as [newInstance]. */
        @JvmStatic
        fun create(searchTrigger: MainConfig.StartInputMode, embedded: Boolean, returnAfterReset: Boolean): ConnectionRequestScreen =
            newInstance(searchTrigger, embedded, returnAfterReset)
    }

    lateinit var requestViewModel: ConnectionRequestViewModel

    /** Handles the input of the screen; made with its view. */
    lateinit var presenter: ConnectionRequestFragment

    /** The screen's view while it has one. */
    @JvmField
    var rootView: View? = null

    /** The menu entry that plans a trip from the active journey; shown while a journey is active. */
    @JvmField
    var myTrainAction: MenuAction? = null

    /** Whether the screen goes back after its request was reset. */
    val returnAfterReset: Boolean
        get() = arguments?.getBoolean(ARG_RETURN_AFTER_RESET, false) ?: false

    private val embedded: Boolean
        get() = arguments?.getBoolean(ARG_EMBEDDED, false) ?: false

    private val searchTrigger: MainConfig.StartInputMode
        get() = arguments?.getString(ARG_SEARCH_TRIGGER)?.let { MainConfig.StartInputMode.valueOf(it) }
            ?: MainConfig.StartInputMode.MANUAL_ONLY

    /** A configuration that came before the view; applied once the presenter exists. */
    private var pendingConfiguration: ScreenConfiguration? = null

    override val navigationAction: NavigationStackAction
        get() = ConnectionSearch

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestViewModel = ConnectionRequestViewModel(requireContext())
        if (!embedded) {
            setTitle(R.string.haf_nav_title_planner)
            myTrainAction = addSimpleMenuAction(R.string.haf_nav_title_mytrain, R.drawable.haf_action_mytrain, 0, ConnectionRequestTask(this, 0))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.haf_screen_connection_request_planner, container, false)
        presenter = ConnectionRequestFragment(requestViewModel, this, searchTrigger, requireActivity(), provideTalnolorViewNavigation())
        view.findViewById<ConnectionRequestHeaderView>(R.id.connection_request_planner_header)?.let { header ->
            header.setActions(presenter)
            header.setViewModel(requestViewModel, viewLifecycleOwner)
        }
        rootView = view
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.updateUiState()
        // the date and time button shows the request's time and opens the picker, as on the departure board
        DateTimeController(DateTimeController.Builder(requireContext()).also {
            it.screen = this
            it.dateProvider = requestViewModel
            it.dateListener = requestViewModel
        }).update()
        pendingConfiguration?.let {
            pendingConfiguration = null
            applyConfiguration(it)
        }
        // The "my train" entry follows the active journey.
        view.post(ConnectionRequestTask(this, 1))
    }

    override fun onResume() {
        super.onResume()
        // a location picked on the search screen came back at the start: show the request as it is now
        view?.post(DispatchingUiRunnable(26, this))
    }

    override fun onDestroyView() {
        rootView = null
        super.onDestroyView()
    }

    /**
     * Takes start, target and the request option values of [configuration] into the request (what it leaves
     * open stays as it is) and searches right away when it says so: with start and target, or with the context or storage
     * id of a connection to rebuild (a reconstruction link), whose search takes the missing ones from the rebuilt connection.
     */
    override fun applyConfiguration(configuration: ScreenConfiguration) {
        if (!::presenter.isInitialized || view == null) {
            pendingConfiguration = configuration
            return
        }
        val request = ConnectionRequest(ConnectionRequestHolder.getConnectionRequest())
        configuration.startLocation?.let { request.start = it }
        configuration.targetLocation?.let { request.target = it }
        configuration.requestOptions?.forEach { (key, value) -> request.setOption(key, value, true) }
        presenter.applyRequestParams(request)
        if (configuration.autoStartSearch && (request.start != null && request.target != null || request.vnParameter != null || request.storageId != null)) {
            presenter.startRequest(false)
        }
    }
}
