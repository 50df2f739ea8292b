package talnolor

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * Whether this owner is gone: a screen when it is not among [livingObservers] (screens that are not
 * dialogs never report their own end), any other owner once its lifecycle is destroyed.
 */
fun LifecycleOwner.isDead(livingObservers: List<BaseFragment>): Boolean =
    if (this is BaseFragment) this !in livingObservers else lifecycle.currentState == Lifecycle.State.DESTROYED
