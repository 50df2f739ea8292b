package talnolor;

import android.os.Bundle;

import com.google.android.gms.dynamic.LifecycleDelegate;

import java.util.LinkedList;

/**
 * Holds a back stack of {@link BackStackEntry}s for a presenter.
 *
 * While the presenter exists, entries are applied right away; otherwise they are queued
 * and the presenter is requested.
 *
 * @param <T> The presenter type
 */
public abstract class BackStackHolder<T extends LifecycleDelegate> {
    public LinkedList<BackStackEntry> backStack;
    public LifecycleDelegate presenter;
    public Bundle savedState;
    public final CallbackResult lifecycleHelper = new CallbackResult(this);

    /**
     * Removes any {@link BackStackEntry} with {@link BackStackEntry#getLevel()} greater or equal to <tt>index</tt>
     * from the end of the back stack.
     */
    public final void removeEntriesFrom(int index) {
        // Stops at the first entry below the level, so lower-level entries buried under it stay.
        while (!this.backStack.isEmpty() && this.backStack.getLast().getLevel() >= index) {
            this.backStack.removeLast();
        }
    }

    /**
     * Applies the entry right away if the presenter exists. Otherwise queues it, merges the given
     * saved state and asks for the presenter to be created.
     *
     * @param backstackEntry Navigation back stack entry
     */
    public final void push(Bundle savedState, BackStackEntry backstackEntry) {
        // With a presenter the entry is applied and neither queued nor its saved state merged.
        if (this.presenter != null) {
            backstackEntry.apply();
            return;
        } else if (this.backStack == null) {
            this.backStack = new LinkedList<>();
        }

        this.backStack.add(backstackEntry);

        if (savedState != null) {
            Bundle newState = this.savedState;
            if (newState == null) {
                // The first saved state is cloned so later putAll calls do not change the caller's
                // bundle; later keys overwrite earlier ones.
                newState = (Bundle) savedState.clone();
            } else {
                newState.putAll(savedState);
            }

            this.savedState = newState;
        }

        createPresenter(this.lifecycleHelper);
    }

    /**
     * Creates the presenter; the subclass hands it to <tt>createdListener</tt> once it exists.
     */
    public abstract void createPresenter(CallbackResult createdListener);
}
