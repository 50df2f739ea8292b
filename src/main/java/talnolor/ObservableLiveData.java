package talnolor;

import androidx.lifecycle.MutableLiveData;

/**
 * A MutableLiveData that tells subclasses when it gets its first active observer and when it
 * loses its last one.
 */
public class ObservableLiveData<T> extends MutableLiveData<T> {

    @Override
    protected final void onActive() {
        super.onActive();
        onActivated();
    }

    @Override
    protected final void onInactive() {
        super.onInactive();
        onDeactivated();
    }

    /**
     * Called when the number of active observers changes from 0 to 1.
     */
    public void onActivated() {
    }

    /**
     * Called when the number of active observers changes from 1 to 0.
     */
    public void onDeactivated() {
    }
}
