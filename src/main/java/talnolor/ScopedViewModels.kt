package talnolor

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import de.talnolor.app.dataflow.ScopedViewModelHost
import java.util.UUID

/**
 * A new key for a scope of view models, for the screens that are given it.
 */
fun Fragment.talnolorViewModelScope(): String = javaClass.name + ":" + UUID.randomUUID()

/**
 * The provider of the view models of the scope [scopeKey]: the screens asking with the same key share them. The scope
 * is kept by the activity until the last of its owners (a lifecycle owner, as fragments and activities are) is gone.
 */
fun scopedViewModelProvider(activity: ComponentActivity, owner: ViewModelStoreOwner, scopeKey: String): ViewModelProvider {
    val host = ViewModelProvider(activity)[ScopedViewModelHost::class.java]
    return ViewModelProvider(
        host.getScopeStore(owner as LifecycleOwner, scopeKey),
        ViewModelProvider.AndroidViewModelFactory.getInstance(activity.application)
    )
}

/**
 * The provider of the view models of [owner] alone; view models that take the application get it.
 */
fun viewModelProvider(owner: Fragment): ViewModelProvider =
    ViewModelProvider(owner, ViewModelProvider.AndroidViewModelFactory.getInstance(owner.requireActivity().application))
