package talnolor

/**
 * A module of the home screen.
 */
interface HomeModule {
    /**
     * Shows or hides the module's busy state while it loads.
     */
    fun setBusy(enable: Boolean)

    /**
     * Pauses refreshing while the module is not shown and resumes it afterwards.
     */
    fun setRefreshPaused(paused: Boolean) {}

    /**
     * Whether a configured module is shown on the home screen or only offered in its editor.
     */
    enum class HomeModuleState {
        VISIBLE, INVISIBLE
    }
}
