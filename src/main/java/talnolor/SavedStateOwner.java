/*
 * Lifecycle owner that also supplies a SavedStateStore.
 */
package talnolor;

import androidx.lifecycle.LifecycleOwner;

public interface SavedStateOwner extends LifecycleOwner {
    SavedStateStore getSavedStateRegistry();
}
