package talnolor

import android.os.Bundle

/**
 * The main activity with the state of its start: [initialized] once the start-up tasks are through
 * (then [onInitialized] runs), [restorePending] when a restored screen state still has to be shown.
 */
abstract class MainScreenActivity : TalnolorBaseActivity() {
    var initialized = false
    var restorePending = false
    private var restored = false

    /** The callbacks of the activity's views during the start. */
    class ViewCallbacks(val activity: MainScreenActivity)

    override fun onCreate(savedInstanceState: Bundle?) {
        restored = savedInstanceState != null
        super.onCreate(savedInstanceState)
    }

    /** Runs once the start-up tasks are through. */
    open fun onInitialized() {}

    /** Whether the activity was made again from a saved state. */
    fun isRestored(): Boolean = restored

    companion object {
        /** The page the main navigation starts with. */
        @JvmStatic
        fun createDefaultAction(): NavigationStackAction = TalnolorBaseActivity.getDefaultAction()
    }
}
