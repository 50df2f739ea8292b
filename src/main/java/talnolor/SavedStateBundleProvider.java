package talnolor;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.fragment.app.FragmentActivity;
import androidx.savedstate.SavedStateRegistry;

/**
 * kind decides both the type of source and how state is saved: 0 a FragmentActivity, 1 a fragment,
 * anything else a SavedStateHolder.
 */
public final class SavedStateBundleProvider implements SavedStateRegistry.SavedStateProvider {
    public final int kind;
    public final Object source;

    public SavedStateBundleProvider(int i, Object obj) {
        this.kind = i;
        this.source = obj;
    }

    @Override
    public final Bundle saveState() {
        switch (this.kind) {
            case 0: {
                FragmentActivity baseActivity = (FragmentActivity) this.source;
                // repeats until the call reports no further change
                while (FragmentActivity.hasPendingState(baseActivity.getPendingState())) {
                }
                // ON_STOP is sent only after pending state has settled; no state is stored in the
                // returned empty Bundle.
                baseActivity.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                return new Bundle();
            }
            case 1:
                return ((androidx.fragment.app.p) this.source).W();
            default:
                return SavedStateHolder.saveState((SavedStateHolder) this.source);
        }
    }
}
