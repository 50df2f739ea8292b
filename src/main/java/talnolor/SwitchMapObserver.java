package talnolor;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

/**
 * Makes result follow only the LiveData that mapper returned for the latest value.
 */
public final class SwitchMapObserver implements Observer<Object> {
    public LiveData<Object> currentSource;
    public final MediatorLiveData result;
    public final Function mapper;

    public SwitchMapObserver(Function transformer, MediatorLiveData mediatorLiveData) {
        this.mapper = transformer;
        this.result = mediatorLiveData;
    }

    @Override
    public final void onChanged(Object obj) {
        LiveData liveData = (LiveData) this.mapper.apply(obj);
        LiveData<Object> liveData2 = this.currentSource;
        // If the same source comes back, the existing subscription is kept. If null comes back,
        // result keeps its last value and has no source.
        if (liveData2 != liveData) {
            if (liveData2 != null) {
                this.result.removeSource(liveData2);
            }
            this.currentSource = liveData;
            if (liveData != null) {
                this.result.addSource(liveData, new Observer<Object>() {
                    @Override
                    public final void onChanged(Object obj) {
                        SwitchMapObserver.this.result.setValue(obj);
                    }
                });
            }
        }
    }
}
