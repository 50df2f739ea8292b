package talnolor

import androidx.fragment.app.FragmentManager

/**
 * A home module view that embeds fragments or observes data. The home screen hands it its child
 * fragment manager and view lifecycle owner once its view exists, and again on each refresh.
 */
interface MapListener {
    fun observeOwner(fragmentManager: FragmentManager, lifecycleOwner: androidx.lifecycle.LifecycleOwner)
}
