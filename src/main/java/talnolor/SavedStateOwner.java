package talnolor;

/**
 * Lifecycle owner that also exposes a saved-state store.
 */
public interface SavedStateOwner extends LifecycleOwner {
    SavedStateStore getSavedStateRegistry();
}
