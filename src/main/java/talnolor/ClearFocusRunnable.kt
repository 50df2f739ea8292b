package talnolor

/**
 * Ends the accessibility focus of the host tracked by [ModuleAccessibilityDelegate]: the host is
 * told it lost focus and is no longer tracked.
 */
class ClearFocusRunnable : Runnable {
    override fun run() {
        ModuleAccessibilityDelegate.Companion.FocusHelper.resetHostState()
        ModuleAccessibilityDelegate.hostView = null
    }
}
