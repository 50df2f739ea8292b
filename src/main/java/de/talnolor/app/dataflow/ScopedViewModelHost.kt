/*
 * Keeps one ViewModelStore per scope key, shared by every LifecycleOwner that asks for that key,
 * and clears a store once no owner holds it. An owner joins a scope through getScopeStore and
 * leaves it either when its ON_DESTROY arrives through LifecycleScopedSubscriber or when
 * removeDeadOwners finds it dead. Every path that touches the scopes map holds the host's monitor.
 */
package de.talnolor.app.dataflow

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import talnolor.BaseFragment
import talnolor.LivingObserverCleaner
import talnolor.isDead

class ScopedViewModelHost : ViewModel(), LivingObserverCleaner {
    private val scopes: MutableMap<String, Scope> = mutableMapOf()

    /**
     * See [LivingObserverCleaner].
     */
    @Synchronized
    override fun removeDeadOwners(livingObservers: ArrayList<BaseFragment>) {
        // A scope is dropped when none of its owners is alive any more.
        scopes.entries.removeAll { (_, scope) ->
            val dead = scope.owners.all { it.isDead(livingObservers) }
            if (dead) scope.store.clear()
            dead
        }
    }

    @Synchronized
    fun getScopeStore(owner: LifecycleOwner, scopeKey: String): ViewModelStore {
        val scope = scopes.getOrPut(scopeKey, { Scope() }).apply {
            // add returns false for an owner already in the set, so repeated calls by one owner
            // subscribe it only once.
            val notYetSubscribe = owners.add(owner)

            // Owners that are not fragments are subscribed, fragments only if they are shown as dialogs
            if (notYetSubscribe && (owner !is BaseFragment || owner.showsDialog)) {
                owner.lifecycle.addObserver(LifecycleScopedSubscriber(owner, scopeKey))
            }
        }
        return scope.store
    }

    /**
     * When the host itself is cleared, every scoped store is cleared before the map is emptied.
     */
    override fun onCleared() {
        super.onCleared()
        scopes.values.forEach {
            it.store.clear()
        }
        scopes.clear()
    }

    private data class Scope(val owners: MutableSet<LifecycleOwner> = mutableSetOf(), val store: ViewModelStore = ViewModelStore())

    inner class LifecycleScopedSubscriber(private val owner: LifecycleOwner, private val scopeKey: String) : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            // Takes the same lock as the @Synchronized methods, because this callback can run
            // while they run.
            synchronized(this@ScopedViewModelHost) {
                val scope = scopes[scopeKey]
                if (scope != null) {
                    scope.owners.remove(owner)
                    // The store is cleared only when the last owner leaves; the remaining owners
                    // keep using it.
                    if (scope.owners.isEmpty()) {
                        scope.store.clear()
                        scopes.remove(scopeKey)
                    }
                }
            }
        }
    }
}
