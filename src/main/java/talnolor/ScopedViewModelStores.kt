@file:JvmName("ScopedViewModelStores")

package talnolor

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import de.talnolor.app.dataflow.ScopedViewModelHost

/**
 * The scope name of [fragment]: the one in its arguments, else one of its own.
 */
fun getScopeName(fragment: Fragment): String = ViewModelScopes.scopeNameOf(fragment)!!

/**
 * The store of the view models of [scope], kept in [activity] while [owner] (or another owner of
 * the scope) lives.
 */
fun getScopedViewModelStore(activity: ComponentActivity, owner: LifecycleOwner, scope: String): ViewModelStore =
    ViewModelProvider(activity)[ScopedViewModelHost::class.java].getScopeStore(owner, scope)
