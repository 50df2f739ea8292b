package talnolor

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import de.talnolor.app.dataflow.ScopedViewModelHost

/**
 * View models shared by the screens of one scope: the stores live in the activity's
 * [ScopedViewModelHost], one per scope name.
 */
object ViewModelScopes {

    /**
     * The scope name of a screen: the one given in its arguments ("ScopedViewModels.scopeName"), else
     * a name of its own that stays the same for the screen's lifetime. Null for no screen.
     */
    @JvmStatic
    fun scopeNameOf(fragment: Fragment?): String? {
        if (fragment == null) return null
        return fragment.arguments?.getString("ScopedViewModels.scopeName")
            ?: fragment.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(fragment))
    }

    /**
     * The store owner for the view models of scope [scopeName], kept in [activity] while [owner]
     * lives; without a scope name the activity itself.
     */
    @JvmStatic
    fun viewModelStoreOwnerOf(activity: FragmentActivity, owner: LifecycleOwner, scopeName: String?): ViewModelStoreOwner {
        if (scopeName == null) return activity
        val store = ViewModelProvider(activity)[ScopedViewModelHost::class.java].getScopeStore(owner, scopeName)
        return ScopeStoreOwner(store, ViewModelProvider.AndroidViewModelFactory.getInstance(activity.application))
    }

    /** View models that take the application get it, as from [scopedViewModelProvider]. */
    private class ScopeStoreOwner(
        override val viewModelStore: ViewModelStore,
        override val defaultViewModelProviderFactory: ViewModelProvider.Factory,
    ) : ViewModelStoreOwner, HasDefaultViewModelProviderFactory
}
