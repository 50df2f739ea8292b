/*
 * LiveData subclass that makes postValue and setValue public and passes both straight to LiveData;
 * a constructor can also set an initial value.
 */
package talnolor;

import androidx.lifecycle.LiveData;

public class MutableLiveData<T> extends LiveData<T> {
    public MutableLiveData(T value) {
        super(value);
    }

    public MutableLiveData() {
    }

    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
