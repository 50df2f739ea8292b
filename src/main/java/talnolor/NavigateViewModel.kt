package talnolor

import androidx.lifecycle.LifecycleOwner

/**
 * The state behind a navigate button: [onNavigateClick] starts the navigation and runs in the
 * lifecycle scope of [scopeOwner].
 */
interface NavigateViewModel {
    val scopeOwner: LifecycleOwner

    suspend fun onNavigateClick()
}
