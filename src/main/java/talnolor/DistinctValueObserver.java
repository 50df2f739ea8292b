package talnolor;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/**
 * Passes a value on to the holder the first time and afterwards only when it differs from the held value.
 */
public final class DistinctValueObserver implements Observer<Object> {

    public final MutableLiveData valueHolder;
    /**
     * Starts true so the first value is always set, even when it equals the held value.
     */
    public boolean initialized = true;

    public DistinctValueObserver(MutableLiveData valueHolder) {
        this.valueHolder = valueHolder;
    }

    @Override
    public final void onChanged(Object value) {
        Object currentValue = valueHolder.getValue();
        // Null-aware inequality. A null after a non-null value is passed on; a null after null is
        // not.
        if (initialized || (currentValue == null && value != null) || (currentValue != null && !currentValue.equals(value))) {
            initialized = false;
            valueHolder.setValue(value);
        }
    }
}
