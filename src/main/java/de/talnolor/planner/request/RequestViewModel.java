/*
 * Holds the origin name, destination name, formatted summary and a loading flag of a connection
 * request as LiveData for a screen to observe. setConnection derives all three texts from one
 * request and posts them together, while setLoading changes only the flag, which is created with
 * true. Every update goes through postValue, so callers may run on any thread, and observers
 * receive the values later on the main thread.
 */
package de.talnolor.planner.request;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.support.annotation.NonNull;

import de.talnolor.data.request.connection.ConnectionRequest2;
import de.talnolor.format.RequestSummaryFormatter;
import de.talnolor.utils.livedata.DefaultMutableLiveData;

public class RequestViewModel extends ViewModel {

    private final MutableLiveData<String> origin;
    private final MutableLiveData<String> destination;
    private final MutableLiveData<Boolean> loading;
    private final MutableLiveData<String> summary;

    private final RequestSummaryFormatter formatter;

    public RequestViewModel(RequestSummaryFormatter formatter) {
        this.origin = new MutableLiveData<>();
        this.destination = new MutableLiveData<>();
        this.loading = new DefaultMutableLiveData<>(true);
        this.summary = new MutableLiveData<>();
        this.formatter = formatter;
    }

    public void setConnection(@NonNull ConnectionRequest2 connection) {
        // A missing start or target becomes an empty string instead of failing on the getName
        // call.
        this.origin.postValue(connection.getStart() != null ? connection.getStart().getName() : "");
        this.destination.postValue(connection.getTarget() != null ? connection.getTarget().getName() : "");
        this.summary.postValue(this.formatter.format(connection));
    }

    public LiveData<String> getOrigin() {
        return origin;
    }

    public LiveData<String> getDestination() {
        return destination;
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public LiveData<String> getSummary() {
        return summary;
    }

    public void setLoading(boolean loading) {
        this.loading.postValue(loading);
    }
}
