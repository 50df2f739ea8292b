package de.talnolor.ui.history.listener;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import de.talnolor.app.dataflow.FragmentResultManager;

import androidx.lifecycle.LifecycleOwner;

/**
 * Registers the location search result listener once the owner's lifecycle has reached at least the CREATED state,
 * then removes itself from the lifecycle.
 */
class TakeMeThereStateObserver implements LifecycleEventObserver {
    public final ConnectionTakeMeThereItemListener outer;
    public final LifecycleOwner owner;

    public TakeMeThereStateObserver(ConnectionTakeMeThereItemListener outer, LifecycleOwner owner) {
        this.outer = outer;
        this.owner = owner;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Fires once the state is CREATED or later; the observer removes itself first so the
        // listener is registered only once.
        if (event.getTargetState().isAtLeast(Lifecycle.State.CREATED)) {
            owner.getLifecycle().removeObserver(this);
            // Results that arrive under TAKE_ME_THERE_KEY go to LocationSearchResultListener while
            // the owner is alive.
            FragmentResultManager.INSTANCE.registerListener(ConnectionTakeMeThereItemListener.TAKE_ME_THERE_KEY, owner, outer.new LocationSearchResultListener());
        }
    }
}
