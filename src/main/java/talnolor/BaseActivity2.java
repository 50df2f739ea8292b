/*
 * A plain Activity that owns its own LifecycleRegistry as a LifecycleOwner and also serves as a
 * KeyEventDispatcher.Component. Key events go first to the decor view's pre-hierarchy listeners.
 * Events they leave unhandled go through KeyEventDispatcher, which calls back into
 * superDispatchKeyEvent to reach the platform's normal dispatch. onCreate installs ReportFragment,
 * which forwards lifecycle events to the registry, and onSaveInstanceState moves the registry to
 * CREATED before the state is saved.
 */
package talnolor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ReportFragment;
import androidx.core.view.KeyEventDispatcher;
import androidx.lifecycle.LifecycleOwner;

public class BaseActivity2 extends Activity implements LifecycleOwner, KeyEventDispatcher.Component {

    public LifecycleRegistry lifecycleRegistry;

    public BaseActivity2() {
        new ChildStateMap<>();
        lifecycleRegistry = new LifecycleRegistry(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View decorView = getWindow().getDecorView();
        // Listeners attached to the decor view get the event before the view hierarchy does; if
        // one of them consumes it, dispatch stops here.
        if (decorView != null && KeyEventDispatcher.dispatchBeforeHierarchy(decorView, event)) {
            return true;
        } else {
            // Passing this as the component means that when the dispatcher falls back, it calls
            // superDispatchKeyEvent, which runs Activity's own dispatch.
            return KeyEventDispatcher.dispatchKeyEvent(this, decorView, this, event);
        }
    }

    @Override
    public final boolean dispatchKeyShortcutEvent(KeyEvent event) {
        View decorView = getWindow().getDecorView();
        if (decorView != null && KeyEventDispatcher.dispatchBeforeHierarchy(decorView, event)) {
            return true;
        } else {
            return super.dispatchKeyShortcutEvent(event);
        }
    }

    @Override
    public Lifecycle getLifecycle() {
        return this.lifecycleRegistry;
    }

    @Override
    public final boolean superDispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The injected ReportFragment reports this activity's lifecycle events, so the registry
        // returned by getLifecycle follows the activity.
        ReportFragment.injectIfNeededIn(this);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        LifecycleRegistry registry = this.lifecycleRegistry;
        Lifecycle.State state = Lifecycle.State.CREATED;
        // The registry is changed directly here, so the main-thread check runs first.
        registry.enforceMainThreadIfNeeded("markState");

        // The registry is marked CREATED before the state is saved, so observers stop treating the
        // activity as started or resumed from this point.
        registry.setCurrentState(state);
        super.onSaveInstanceState(bundle);
    }
}
