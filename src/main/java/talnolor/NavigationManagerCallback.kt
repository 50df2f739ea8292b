package talnolor

/** Gets the navigation manager once a screen is attached to it. */
fun interface NavigationManagerCallback {
    fun onManagerAttached(manager: ProgressSource)
}
