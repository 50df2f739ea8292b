package talnolor;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps an ordered list of menu callbacks and runs onChanged after each add or remove. Each added
 * provider is tied to its owner's Lifecycle through an OwnerDestroyObserver. The pair is kept in
 * entries, keyed by provider, so the observer can be detached later.
 */
public final class ObserverRegistry
{
    public final CopyOnWriteArrayList<MenuCallback> callbacks = new CopyOnWriteArrayList<>();
    public final HashMap entries = new HashMap<>();
    public final Runnable onChanged;

    public ObserverRegistry(MenuInvalidator onChanged) {
        this.onChanged = onChanged;
    }

    public final void addObserver(MenuCallbackHost.MenuProviderImpl provider, LifecycleHolder owner) {
        // Re-adding a provider appends it to callbacks again, while entries keeps only the newest
        // lifecycle binding and detaches the older one first.
        this.callbacks.add(provider);
        this.onChanged.run();
        Lifecycle lifecycle = owner.getLifecycle();
        ObserverRegistry.ObserverEntry entry = (ObserverRegistry.ObserverEntry)this.entries.remove(provider);
        if (entry != null) {
            entry.lifecycle.removeObserver(entry.observer);
            // Clearing the field drops the entry's reference to the observer after it is
            // unregistered.
            entry.observer = null;
        }

        OwnerDestroyObserver observer = new OwnerDestroyObserver(this, provider);
        this.entries.put(provider, new ObserverRegistry.ObserverEntry(lifecycle, observer));
    }

    public final void removeObserver(MenuCallback provider) {
        // CopyOnWriteArrayList.remove drops only the first occurrence, so a provider added twice
        // stays in callbacks once.
        this.callbacks.remove(provider);
        ObserverRegistry.ObserverEntry entry = (ObserverRegistry.ObserverEntry)this.entries.remove(provider);
        if (entry != null) {
            entry.lifecycle.removeObserver(entry.observer);
            entry.observer = null;
        }

        // Unlike addObserver, onChanged runs here only after the lifecycle observer has been
        // detached.
        this.onChanged.run();
    }

    /**
     * Creating an entry also subscribes its observer to the lifecycle, so construction and
     * registration cannot be separated.
     */
    public static final class ObserverEntry {
        public final Lifecycle lifecycle;
        public LifecycleObserver observer;

        public ObserverEntry(Lifecycle lifecycle, OwnerDestroyObserver observer) {
            super();
            this.lifecycle = lifecycle;
            this.observer = observer;
            lifecycle.addObserver(observer);
        }
    }
}
