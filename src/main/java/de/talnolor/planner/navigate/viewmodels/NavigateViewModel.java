/*
 * Holds a navigation request connection as observable data and exposes a request state derived
 * from that same stored connection, so observers of the state and of the result both follow every
 * new request.
 */
package de.talnolor.planner.navigate.viewmodels;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;
import android.support.annotation.NonNull;

import de.talnolor.data.Connection;
import de.talnolor.utils.livedata.RequestState;

public class NavigateViewModel extends ViewModel {
    final MutableLiveData<Connection> requestData = new MutableLiveData<>();
    private final LiveData<RequestState> stateData =
            Transformations.a(requestData, new NavigateStateFunction(this));

    public void setRequest(@NonNull Connection newRequest) {
        // postValue hands the value to the main thread later, so this may be called from any
        // thread; if two values are posted before delivery, only the last one arrives.
        requestData.postValue(newRequest);
    }

    public LiveData<RequestState> getState() {
        return stateData;
    }

    public LiveData<Connection> getResult() {
        return requestData;
    }
}
