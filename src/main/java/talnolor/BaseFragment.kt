package talnolor

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.MenuProvider
import androidx.core.view.doOnLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import de.talnolor.app.menu.actions.SimpleMenuAction
import de.talnolor.tooltip.TooltipManager
import de.talnolor.utils.MemoryLeakFragmentCounter
import de.talnolor.utils.livedata.bindEnabled
import de.talnolor.utils.livedata.bindText
import de.talnolor.utils.livedata.bindVisibility
import java.util.LinkedList
import java.util.Vector
import de.talnolor.utils.runOnUiThread
import androidx.fragment.app.DialogFragment as BaseDialogFragment

open class BaseFragment : BaseDialogFragment() {
    private val menuActions = Vector<MenuAction>()
    /** Set by screens that show the activity's default menu actions besides their own. */
    @JvmField
    protected var defaultMenuActions = false

    /** Set by screens that show tabs of their own. */
    @JvmField
    protected var tabbedScreen = false

    /** Set by screens that keep their root view while they are off screen (e.g. the map). */
    @JvmField
    protected var retainView = false

    /** Set by screens that set their title themselves. */
    @JvmField
    protected var hasOwnTitle = false

    /** Set by screens that show a back arrow instead of the drawer icon where they can. */
    protected var useBackNavIconIfPossible = false
    private var disableDialog = false
    private var showsDialog = false
    /**
     * Read by subclasses and helpers as a property; Java and older callers use [getPermissionsRequest].
     */
    @get:JvmName("permissionsRequestLauncher")
    var permissionsRequest: ActivityResultLauncher<Array<String>>? = null
        private set
    var title: String? = null
        set(title) {
            field = title
        }
    private var tooltipBuilder: TooltipManager? = null
    private val pendingActions = LinkedList<Runnable>()

    /**
     * Marks a screen opened from the menu as a top-level screen.
     */
    var isTopLevelScreen = false

    /**
     * Whether the screen can reload its content through [refresh].
     */
    var supportsRefresh = false

    /** Set by screens that are opened from another screen rather than from the menu. */
    var isSubScreen = false

    /** Set by screens once they are attached to their activity. */
    var isAttached = false

    /** The kinds of pop-ups (campaign banners) the screen allows; null for the default. */
    open val popTypes: PopTypes?
        get() = null

    /**
     * Reloads the screen's content; screens that set [supportsRefresh] override it.
     */
    open fun refresh() {}

    /**
     * Actions queued while detached run in order from onAttach; once a context exists the runnable
     * runs at once on the calling thread.
     */
    fun runWhenAttached(runnable: Runnable) {
        if (context == null) {
            pendingActions.add(runnable)
        } else {
            runnable.run()
        }
    }

    fun setTitle(resId: Int) {
        runWhenAttached { title = getString(resId) }
    }

    /**
     * Runs [block] in this fragment's lifecycle scope once the fragment is started; it is suspended while
     * the fragment is stopped and cancelled when it is destroyed.
     */
    fun whileStarted(block: suspend kotlinx.coroutines.CoroutineScope.() -> Unit): kotlinx.coroutines.Job {
        @Suppress("DEPRECATION")
        return lifecycleScope.launchWhenStarted(block)
    }

    fun addMenuAction(action: MenuAction): MenuAction {
        // An action equal to one already present replaces it in place, so its menu position is
        // kept and no duplicate is added.
        synchronized(menuActions) {
            val position = menuActions.indexOf(action)
            if (position >= 0) {
                menuActions[position] = action
            } else {
                menuActions.add(action)
            }
        }
        // The menu refresh is posted to the UI thread, so callers may add actions from any thread.
        runOnUiThread { activity?.invalidateOptionsMenu() }
        return action
    }

    fun addSimpleMenuAction(id: Int, priority: Int, action: Runnable): SimpleMenuAction {
        return addSimpleMenuAction(id, 0, priority, action)
    }

    fun addSimpleMenuAction(stringResId: Int, titleResId: Int, iconResId: Int, action: Runnable): SimpleMenuAction {
        return addSimpleMenuAction(stringResId, stringResId, titleResId, iconResId, action)
    }

    /**
     * The parameters shift when stored: stringResId becomes the title, titleResId the icon and
     * iconResId the priority.
     */
    fun addSimpleMenuAction(id: Int, stringResId: Int, titleResId: Int, iconResId: Int, action: Runnable): SimpleMenuAction {
        val ma = SimpleMenuAction(action, id)
        ma.titleResId = stringResId
        ma.iconResId = titleResId
        ma.priority = iconResId
        addMenuAction(ma)
        return ma
    }

    fun removeMenuAction(action: MenuAction?) {
        if (action != null) {
            menuActions.removeElement(action)
            runOnUiThread { activity?.invalidateOptionsMenu() }
        }
    }

    fun hasDefaultMenuActions(): Boolean {
        return defaultMenuActions
    }

    /** Options this screen asks of the toolbar while it is shown; null for the default toolbar. */
    open fun getToolbarOptions(): ToolbarOptions? = null

    open fun supportsNavigationDrawer(): Boolean {
        return true
    }

    open fun supportsNavigationBanner(): Boolean {
        return true
    }

    open fun supportsBottomNavigation(): Boolean {
        return true
    }

    open fun hidesAppBarOnShow(): Boolean {
        return false
    }

    /** bind methods + attributes  */

    /**
     * Shows the value of liveData as the text of view while the view of this fragment lives.
     */
    fun <T : CharSequence?> bindText(view: TextView?, liveData: LiveData<T>) {
        view?.bindText(viewLifecycleOwner, liveData)
    }

    /**
     * Enables view while the value of liveData is true, as long as the view of this fragment lives.
     */
    fun <T : Boolean> bindEnabled(view: View?, liveData: LiveData<T>) {
        view?.bindEnabled(viewLifecycleOwner, liveData)
    }

    /**
     * Shows view while the value of liveData is true (invisible otherwise), as long as the view of
     * this fragment lives.
     */
    fun <T : Boolean> bindVisibility(view: View?, liveData: LiveData<T>) {
        view?.bindVisibility(viewLifecycleOwner, liveData)
    }

    /**
     * Like [bindText], and view is gone while the text is empty.
     */
    fun <T : CharSequence?> bindContent(view: TextView?, liveData: LiveData<T>) {
        view ?: return
        liveData.observe(viewLifecycleOwner) {
            view.text = it
            view.visibility = if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    /**
     * The screen navigation of the activity this fragment is shown in.
     */
    fun provideTalnolorViewNavigation(): FragmentPagerState = NavigationUtils.getNavigation(this)

    /**
     * parent workflow scope from TalnolorView dialog
     */
    val parentViewModelScope: String?
        get() = if (arguments != null) requireArguments().getString("TalnolorView.ARG_PARENT_VIEW_MODEL_SCOPE") else null

    /**
     * binds this fragment to global ViewModel. Pass the bind scope as an argument to your ViewModels to access them.
     */
    fun bindToScope(scopeName: BaseFragment?) {
        if (arguments == null) {
            arguments = Bundle()
        }
        // The scope is stored in the arguments, so it survives recreation of the fragment along
        // with the rest of its arguments.
        requireArguments().putString("TalnolorView.ARG_PARENT_VIEW_MODEL_SCOPE", ViewModelScopes.scopeNameOf(scopeName))
    }

    /**
     * provide an android-ViewModel for use in templates.
     * it is bound to [Activity]-scope, therefore it survives orientation changes.
     */
    fun <T : ViewModel> provideGlobalScopedAndroidViewModel(viewModelClass: Class<T>, scopeName: String?): T {
        // The store owner comes from the activity, so the ViewModel outlives this fragment and is
        // shared by every fragment that uses the same scope name.
        val overlappingViewModelProvider = ViewModelProvider(
            ViewModelScopes.viewModelStoreOwnerOf(requireActivity(), this, scopeName),
            ViewModelProvider.AndroidViewModelFactory(requireActivity().application))
        return overlappingViewModelProvider[viewModelClass]
    }

    /**
     * removes the binding between this fragment and global ViewModel.
     */
    fun unbind() {
        if (arguments != null) {
            requireArguments().remove("TalnolorView.ARG_PARENT_VIEW_MODEL_SCOPE")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setShowsDialog is overridden to only record a flag, so super is called directly to
        // really turn dialog mode off.
        if (disableDialog) {
            super.setShowsDialog(false)
        }
        showTrmIfEnabled()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Posting to the main looper lets the layout action run after the configuration change has
        // been applied: a tooltip on screen is taken down and shown again at its new place.
        Handler(Looper.getMainLooper()).post { getTooltipBuilder()?.run { removeTooltipView(); showNextTooltip() } }
    }

    override fun onResume() {
        super.onResume()
        // run the layout action now if the view is already laid out, otherwise after its next layout
        view?.doOnLayout(ViewLayoutAction(2, this))
        // The callback is enabled only while resumed and only when a back action is waiting;
        // onPause turns it off again.
        backCallback.isEnabled = backCallback.pendingAction != null && isResumed
    }

    override fun onPause() {
        super.onPause()
        // The queue is cleared along with the dismissal, so queued tooltips do not pop up after
        // the fragment returns.
        getTooltipBuilder()?.takeIf { it.currentView != null }?.let { it.removeTooltipView();it.pendingTooltips.clear() }
        backCallback.isEnabled = false
    }

    open fun onPermissionsResult(result: Map<String, Boolean>) {}
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The launcher is registered in onAttach, before the fragment is created, as
        // registerForActivityResult requires.
        permissionsRequest = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result: Map<String, Boolean> -> onPermissionsResult(result) }
        if (showsDialog) requireActivity().onBackPressedDispatcher.addCallback(this, DialogBackPressedCallback(this))
        // The queue is drained until poll returns null, so actions queued while others run are
        // also executed.
        while (true) {
            val action = pendingActions.poll() ?: return
            action.run()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity: ComponentActivity? = activity
        if (activity != null) {
            val menuProvider: MenuProvider = MenuProviderImpl()
            activity.addMenuProvider(menuProvider, viewLifecycleOwner)
        }
    }

    override fun setShowsDialog(showsDialog: Boolean) {
        this.showsDialog = showsDialog
    }

    /**
     * disables dialog functionality if this fragment is being shown as one.
     * make sure to call this in [BaseFragment.onCreate]
     */
    fun disableDialogFunctionality() {
        disableDialog = true
    }

    override fun show(manager: FragmentManager, tag: String?) {
        show(manager.beginTransaction(), tag)
    }

    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        // Any pending operations on the transaction are committed first, then the fragment is
        // added in a second commit that tolerates a saved state.
        showsDialog = true
        transaction.commitNow()
        transaction.add(this, tag)
        return transaction.commitAllowingStateLoss()
    }

    open fun hasInternalBackStates(): Boolean {
        return false
    }

    fun handleBackAction() {
        requireActivity().onBackPressed()
    }

    override fun getShowsDialog(): Boolean {
        return showsDialog
    }

    fun getPermissionsRequest(): ActivityResultLauncher<Array<String>>? {
        return permissionsRequest
    }

    /**
     * returns the tooltip builder for this fragment.
     * it is initialized lazily, but the builder instance can not be replaced
     * during fragment-life.
     *
     * @return builder-instance
     */
    fun getTooltipBuilder(): TooltipManager? {
        val activity = activity
        val activityIsTooltipProvider = activity is TooltipProvider
        val window = if (activityIsTooltipProvider) activity!!.window else null
        // The builder is created once, and only when the activity is a TooltipProvider with a
        // window; until then this returns null and a later call retries.
        if (tooltipBuilder == null && activityIsTooltipProvider && window != null) {
            tooltipBuilder = (activity as TooltipProvider).createTooltipBuilder(window)
        }
        return tooltipBuilder
    }

    /*
    =========== TRM-Methods
     */
    open fun createTrmRequest(): TrmLocationSpec? {
        return null
    }

    fun disableTrm() {
        if (arguments == null) {
            arguments = Bundle()
        }
        requireArguments().putBoolean("TalnolorView.ARG_DISABLE_TRM", true)
    }

    fun showTrmIfEnabled() {
        // A missing arguments bundle counts as enabled.
        if (arguments != null && requireArguments().getBoolean("TalnolorView.ARG_DISABLE_TRM", false)) return
        val activity = activity ?: return
        val spec = createTrmRequest()
        if (spec != null) {
            runOnUiThread(DeferredActionRunnable(10, activity, spec))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val activity = activity
        if (activity != null) {
            val spec = createTrmRequest()
            if (spec != null) {
                // The spec is built again here, so createTrmRequest must return an equivalent spec
                // each time for the hide to match the show.
                runOnUiThread(DispatchingTwoValueRunnable(4, activity, spec))
            }
        }
    }

    /**
     * runs the given action conditionally. If the action does not consume the action, the whole
     * action is being handled by the activity.
     */
    fun runConditional(action: BackAction) {
        runWhenAttached {
            backCallback.pendingAction = action
            backCallback.isEnabled = isResumed
            requireActivity().onBackPressedDispatcher.addCallback(this, backCallback)
        }
    }

    inner class MenuProviderImpl : MenuProvider {
        override fun onMenuItemSelected(item: MenuItem): Boolean {
            return MenuAction.runSelectedAction(synchronized(menuActions) { menuActions.toList() }, item)
        }

        override fun onCreateMenu(menu: Menu, inflater: MenuInflater) {
            for (ma in synchronized(menuActions) { menuActions.toList() }) {
                ma.addToMenu(menu)
            }
        }
    }

    internal val backCallback: BackPressCallback = BackPressCallback()

    init {
        // The instance is retained, so fields such as menuActions and pendingActions outlive
        // activity recreation.
        retainInstance = true
        setHasOptionsMenu(true)
        MemoryLeakFragmentCounter.getInstance().add(this)
    }

    fun interface BackAction {
        /**
         * @return false, if this task was unsuccessful
         */
        fun run(): Boolean
    }

    inner class BackPressCallback : OnBackPressedCallback(false) {
        var pendingAction: BackAction? = null
        override fun handleOnBackPressed() {
            // A back action that returns true consumes the press. Otherwise the callback disables
            // itself and forwards the press, so the next handler or the activity deals with it
            // instead of this callback again.
            if (pendingAction == null || pendingAction!!.run()) return
            isEnabled = false
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    companion object {
        const val NO_RESOURCE = 0
    }
}
