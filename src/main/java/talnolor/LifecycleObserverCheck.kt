/*
 * A predicate that reports whether a lifecycle owner matches one of the given observer entries,
 * decided by matchesOwner.
 */
package talnolor

import androidx.lifecycle.LifecycleOwner

class LifecycleObserverCheck(text: String, val collection: Collection<ObserverEntry>) : (LifecycleOwner) -> Boolean {

    override fun invoke(lifecycleOwner: LifecycleOwner): Boolean {

        val isContained = lifecycleOwner.matchesOwner(collection)

        if (isContained) lifecycleOwner.toString()

    return isContained

    }
}
