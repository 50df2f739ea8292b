/*
 * A switch-map observer over LiveData. Each upstream value is mapped to a LiveData, and the
 * mediator result follows only the most recently mapped one.
 */
package talnolor;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

public final class SwitchMapObserver implements Observer<Object> {
    public LiveData<Object> currentSource;
    public final MediatorLiveData result;
    public final Function mapper;

    public SwitchMapObserver(Function transformer, MediatorLiveData mediatorLiveData) {
        this.mapper = transformer;
        this.result = mediatorLiveData;
    }

    @Override
    public final void onChanged(Object value) {
        LiveData liveData = (LiveData) this.mapper.apply(value);
        LiveData<Object> previousSource = this.currentSource;
        // If the mapper returns the same LiveData again, the existing subscription is kept and
        // nothing is added twice.
        if (previousSource != liveData) {
            if (previousSource != null) {
                // The old source is removed first, so its later values no longer reach the result.
                this.result.removeSource(previousSource);
            }
            this.currentSource = liveData;
            // When the mapper returns null, the result is left with no source and keeps its last
            // value.
            if (liveData != null) {
                this.result.addSource(liveData, new Observer<Object>() {
                    @Override
                    public final void onChanged(Object sourceValue) {
                        SwitchMapObserver.this.result.setValue(sourceValue);
                    }
                });
            }
        }
    }
}
