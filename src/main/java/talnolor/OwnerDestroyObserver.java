/*
 * Lifecycle observer that removes a menu listener from an ObserverRegistry once its owner reaches
 * ON_DESTROY, so the registry drops the callback of a destroyed owner.
 */
package talnolor;

import talnolor.BaseFragment;
import androidx.lifecycle.LifecycleOwner;

public final class OwnerDestroyObserver implements androidx.lifecycle.g {
    public final ObserverRegistry registry;
    public final MenuCallback listener;

    @Override
    public final void onStateChanged(LifecycleOwner owner, androidx.lifecycle.f.b event) {
        ObserverRegistry registry = this.registry;
        MenuCallback listener = this.listener;
        // Only the destroy event detaches the listener; other events leave the registry unchanged.
        if (event == androidx.lifecycle.f.b.ON_DESTROY) {
            registry.removeObserver(listener);
        } else {
            registry.getClass();
        }

    }

    public OwnerDestroyObserver(ObserverRegistry registry, BaseFragment.MenuProviderImpl listener) {
        this.registry = registry;
        this.listener = listener;
    }
}
