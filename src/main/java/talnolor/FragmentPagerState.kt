package talnolor

import android.os.Looper
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.app.dataflow.ScopedViewModelHost

/**
 * The screen navigation of the main activity: one back stack of states per navigation entry (page),
 * the screens of the current state shown in their containers through the activity's
 * FragmentManager.
 */
class FragmentPagerState(
    val activity: FragmentActivity,
    private val callbacks: Map<NavigationStack.Kind, StackCallbacks>,
    private val placementProviders: List<PlacementProvider>,
    private val interceptors: List<Interceptor>,
    private val changeListener: Runnable
) : Navigation {

    /**
     * Gives the id of the container view a screen is shown in, or null to leave it to the next
     * provider.
     */
    fun interface PlacementProvider {
        fun getContainerId(screen: Navigation.Screen): Int?
    }

    /**
     * May take over the switch to a page (e.g. to show an onboarding page first); returns true when
     * it did.
     */
    fun interface Interceptor {
        fun intercept(navigation: FragmentPagerState, page: NavigationStackAction): Boolean
    }

    /** One step of a page's back stack: the transition of each screen. */
    class State(val transitions: Map<Navigation.Screen, Navigation.ViewTransition>)

    class BackStack {
        val states = ArrayList<State>()
    }

    val screens: Set<Navigation.Screen> = Navigation.Screen.values().toSet()

    val backStacks = HashMap<NavigationStackAction, BackStack>()

    /** Told when a web screen shown in this navigation visited a page. */
    val historyListeners = ArrayList<HistoryListener>()

    /** The page shown first; going back from any other page returns to it. */
    var rootPage: NavigationStackAction? = null
        private set

    private var page: NavigationStackAction? = null

    override val currentPage: NavigationStackAction?
        get() = page

    override var previousPage: NavigationStackAction? = null
        private set

    /** The page an interceptor took the switch to; shown once the interceptor's page is done. */
    var pendingEntry: NavigationStackAction? = null

    private val appliedTransitions = HashMap<Navigation.Screen, Navigation.ViewTransition>()

    private var applyCount = 0

    val backHandler = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            goBack()
        }
    }

    init {
        activity.onBackPressedDispatcher.addCallback(activity, backHandler)
    }

    override val currentView: BaseFragment?
        get() {
            val transition = currentState()?.transitions?.get(Navigation.Screen.MAIN)
            return (transition as? Navigation.ViewTransition.ShowView)?.talnolorView
        }

    private fun currentState(): State? = backStacks[currentPage]?.states?.lastOrNull()

    /** The newest state of the current page; an empty state while the page has none. */
    val currentState: State
        get() = currentState() ?: State(emptyMap())

    /** Set while a pass that applies the transitions is posted and has not run yet. */
    @JvmField
    var updatePending = false

    /**
     * What a pass that applies the transitions works with: the FragmentManager, the host of each
     * screen that has a container, and the transitions applied last.
     */
    val transactionCache: TransactionCache
        get() = TransactionCache(
            activity.supportFragmentManager,
            screens.mapNotNull { screen ->
                containerId(screen)?.let { id -> screen to ScreenHost(callbacks[NavigationStack.Kind.valueOf(screen.name)], id) }
            }.toMap(),
            appliedTransitions
        )

    class TransactionCache(
        val fragmentManager: androidx.fragment.app.FragmentManager,
        val screenHosts: Map<Navigation.Screen, ScreenHost>,
        val appliedTransitions: MutableMap<Navigation.Screen, Navigation.ViewTransition>
    )

    /** The container a screen is shown in, with the callbacks of the screen's stack. */
    class ScreenHost(private val stackCallbacks: StackCallbacks?, private val containerId: Int) {
        fun onShow() {
            stackCallbacks?.onShow()
        }

        fun onHide() {
            stackCallbacks?.onHide()
        }

        fun getContainerId(): Int = containerId
    }

    /** Tells the change listener that what the navigation shows has changed. */
    fun notifyChanged() {
        changeListener.run()
    }

    /**
     * Makes the page the current one with an empty back stack, so that the next screen shown in it
     * becomes its first.
     */
    override fun setCurrentPage(page: NavigationStackAction) {
        if (page != this.page) {
            previousPage = this.page
        }
        this.page = page
        if (rootPage == null) {
            rootPage = page
        }
        backStacks[page] = BackStack()
    }

    /**
     * Shows the page: a page without states is filled by its populate; pushing the current page again
     * starts it anew.
     */
    override fun pushPage(page: NavigationStackAction?) {
        if (page == null) {
            return
        }
        for (interceptor in interceptors) {
            if (interceptor.intercept(this, page)) {
                pendingEntry = page
                return
            }
        }
        pendingEntry = null
        val stack = backStacks[page]
        val appliedBefore = applyCount
        if (page == currentPage || stack == null || stack.states.isEmpty()) {
            setCurrentPage(page)
            page.populate(activity, this)
        } else {
            previousPage = currentPage
            this.page = page
        }
        // populate has usually applied its state already
        if (applyCount == appliedBefore) {
            apply()
        }
    }

    /**
     * Records the screens that actions puts into the containers as a new state of the current page.
     */
    fun changeView(name: String?, actions: MainContainerActions.() -> Unit) {
        val containerActions = MainContainerActions(name, screens)
        containerActions.actions()
        addState(State(LinkedHashMap(containerActions.actions)))
    }

    /**
     * Shows the fragment in the main container on top of the back stack of page (the current page
     * when null).
     */
    override fun showView(fragment: BaseFragment, action: NavigationStackAction?, animation: Int) {
        if (action != null && action != currentPage) {
            val stack = backStacks[action]
            if (stack == null || stack.states.isEmpty()) {
                setCurrentPage(action)
            } else {
                previousPage = currentPage
                page = action
            }
        }
        addState(State(mapOf(Navigation.Screen.MAIN to Navigation.ViewTransition.ShowView(fragment))))
    }

    /** Shows the fragment on top of the current page's back stack. */
    override fun showViewAt(view: BaseFragment?, position: Int) {
        if (view != null) {
            showView(view, null, position)
        }
    }

    /** Takes the current page back to its first state. */
    override fun reset() {
        val stack = backStacks[currentPage] ?: return
        while (stack.states.size > 1) {
            stack.states.removeAt(stack.states.size - 1)
        }
        callbacks.values.forEach { it.onReset() }
        apply()
    }

    /**
     * Goes one state back in the current page, or from the first state of another page back to the
     * root page. Returns false when there is nothing to go back to.
     */
    override fun goBack(): Boolean {
        val stack = backStacks[currentPage]
        if (stack != null && stack.states.size > 1) {
            stack.states.removeAt(stack.states.size - 1)
        } else if (rootPage != null && currentPage != rootPage) {
            previousPage = currentPage
            page = rootPage
            if (backStacks[rootPage]?.states.isNullOrEmpty()) {
                pushPage(rootPage)
                return true
            }
        } else {
            return false
        }
        apply()
        return true
    }

    private fun addState(state: State) {
        val current = page ?: return
        backStacks.getOrPut(current) { BackStack() }.states.add(state)
        apply()
    }

    private fun containerId(screen: Navigation.Screen): Int? {
        for (provider in placementProviders) {
            val id = provider.getContainerId(screen)
            if (id != null) return id
        }
        return null
    }

    /**
     * Puts the newest transition of each screen into its container and calls the stack callbacks of
     * screens that are shown or hidden anew.
     */
    private fun apply() {
        applyCount++
        // a change made on another thread (a request's callback) is applied on the main thread, as the FragmentManager needs
        if (Looper.myLooper() != Looper.getMainLooper()) return activity.runOnUiThread(::apply)
        val result = LinkedHashMap<Navigation.Screen, Navigation.ViewTransition>()
        val states = backStacks[currentPage]?.states ?: emptyList<State>()
        for (state in states.asReversed()) {
            for ((screen, transition) in state.transitions) {
                if (!result.containsKey(screen)) result[screen] = transition
            }
            if (result.size >= screens.size) break
        }
        val fragmentManager = activity.supportFragmentManager
        if (!fragmentManager.isDestroyed) {
            val transaction = fragmentManager.beginTransaction()
            for ((screen, transition) in result) {
                val containerId = containerId(screen) ?: continue
                val previous = appliedTransitions[screen]
                val stackCallbacks = callbacks[NavigationStack.Kind.valueOf(screen.name)]
                val shown: Fragment? = fragmentManager.findFragmentById(containerId)
                if (transition is Navigation.ViewTransition.ShowView) {
                    if (previous == null || previous == Navigation.ViewTransition.HideTransition) stackCallbacks?.onShow()
                    if (shown !== transition.talnolorView) {
                        transaction.replace(containerId, transition.talnolorView)
                    }
                } else {
                    if (previous != Navigation.ViewTransition.HideTransition) stackCallbacks?.onHide()
                    if (shown != null) transaction.remove(shown)
                }
            }
            transaction.runOnCommit(changeListener)
            transaction.commitAllowingStateLoss()
            // the screens of every page's back stack and those shown within them live on: their result listeners move to
            // the lifecycle of a re-added screen, the listeners and view model scopes of all other screens are dropped
            fun withShown(screen: Fragment): List<Fragment> =
                listOf(screen) + if (screen.host == null) emptyList() else screen.childFragmentManager.fragments.flatMap(::withShown)
            val living = backStacks.values.flatMap { it.states }.flatMap { it.transitions.values }
                .flatMap { (it as? Navigation.ViewTransition.ShowView)?.talnolorView?.let(::withShown).orEmpty() }
                .filterIsInstanceTo(ArrayList<BaseFragment>())
            listOf(FragmentResultManager, ViewModelProvider(activity)[ScopedViewModelHost::class.java]).forEach { it.removeDeadOwners(living) }
        }
        appliedTransitions.clear()
        appliedTransitions.putAll(result)
        val stack = backStacks[currentPage]
        backHandler.isEnabled = currentPage != rootPage || (stack != null && stack.states.size > 1)
    }
}
