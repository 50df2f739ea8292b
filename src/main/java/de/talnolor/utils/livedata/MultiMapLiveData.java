/*
 * Recomputes one value whenever any of several LiveData sources emits, by passing the emitting
 * source itself to a shared transform and setting the result.
 */
package de.talnolor.utils.livedata;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.arch.core.util.Function;

public class MultiMapLiveData<T> extends MediatorLiveData<T> {

    public MultiMapLiveData(Function<LiveData, T> transform, LiveData... sources) {
        for (LiveData source : sources) {
            addSource(source, new TransformObserver(transform, source));
        }
    }

    public class TransformObserver implements Observer {
        public final Function<LiveData, T> transform;
        public final LiveData source;

        public TransformObserver(Function<LiveData, T> transform, LiveData source) {
            this.transform = transform;
            this.source = source;
        }

        @Override
        public void onChanged(Object o) {
            // The emitted value is ignored; the transform reads whatever it needs from the source
            // it is handed.
            setValue(transform.apply(source));
        }
    }
}
