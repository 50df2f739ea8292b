/*
 * Splits a stream of overview results into separate observable values for the data, loading, error
 * and visibility state. observe attaches a lifecycle-free observer to one result source at a time
 * and replaces any earlier source, and onCleared detaches it. applyResult turns one result into
 * all the separate values, and an error that still comes with data is also passed on through
 * errorMessage.
 */
package de.talnolor.planner.overview;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.support.annotation.NonNull;

import de.talnolor.data.OnSelectionChangedListener;
import de.talnolor.data.OverviewData;
import de.talnolor.data.ResultStatus;
import de.talnolor.utils.livedata.DefaultLiveData;
import de.talnolor.utils.livedata.MutableLiveValue;
import de.talnolor.utils.livedata.ReadOnlyLiveValue;

public class OverviewViewModel extends ViewModel {
    private final MutableLiveValue<String> errorMessage = new MutableLiveValue<>();
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private final MutableLiveData<String> errorText = new MutableLiveData<>();
    private final MutableLiveData<Boolean> errorVisible = new MutableLiveData<>();
    private final MutableLiveData<OverviewData> overview = new MutableLiveData<>();
    private final MutableLiveData<Boolean> contentVisible = new MutableLiveData<>();
    private final MutableLiveData<Boolean> resultVisible = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loadingFinished = new MutableLiveData<>();
    /**
     * Starts as true rather than unset, and nothing in this class changes it.
     */
    private final MutableLiveData<Boolean> sectionsVisible = new DefaultLiveData<>(true);

    private LiveData<OnSelectionChangedListener<OverviewData>> source;
    private ResultObserver resultObserver;


    public void observe(@NonNull LiveData<OnSelectionChangedListener<OverviewData>> viewState) {
        // The observer is removed when observe is called again or this view model is cleared.
        if (source != null) {
            // Detach from the previous source first, so an earlier source can no longer feed
            // results into this view model.
            source.removeObserver(resultObserver);
        }
        source = viewState;
        resultObserver = new ResultObserver(this);
        // observeForever ignores any lifecycle, so the observer stays attached until it is removed
        // on the next observe call or in onCleared.
        viewState.observeForever(resultObserver);
    }

    @Override
    protected void onCleared() {
        if (source != null) {
            source.removeObserver(resultObserver);
            source = null;
            resultObserver = null;
        }
        super.onCleared();
    }

    /**
     * Example: a LOADING result with data and no message gives loading true, errorVisible false,
     * contentVisible false, resultVisible true and loadingFinished false.
     */
    private void applyResult(OnSelectionChangedListener<OverviewData> newState) {
        // postValue lets this run off the main thread, and the values reach observers later on the
        // main thread.
        overview.postValue(newState.data);
        loading.postValue(newState.status == ResultStatus.LOADING);
        errorText.postValue(newState.message);
        // The full error view is shown only when there is a message and no data to show instead.
        errorVisible.postValue((newState.message != null) && (newState.data == null));
        contentVisible.postValue((newState.status != ResultStatus.LOADING) && (newState.data != null));
        resultVisible.postValue((newState.status != ResultStatus.ERROR) && (newState.data != null));
        loadingFinished.postValue(newState.status != ResultStatus.LOADING);
        // An error that still has data keeps the result visible, so its message is sent through
        // errorMessage rather than through the error view.
        if (newState.status == ResultStatus.ERROR && newState.data != null) {
            errorMessage.emit(newState.message);
        }
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public LiveData<String> getErrorText() {
        return errorText;
    }

    public LiveData<Boolean> getErrorVisible() {
        return errorVisible;
    }

    public LiveData<OverviewData> getOverview() {
        return overview;
    }

    public LiveData<Boolean> getContentVisible() {
        return contentVisible;
    }

    public LiveData<Boolean> getResultVisible() {
        return resultVisible;
    }

    public LiveData<Boolean> getLoadingFinished() {
        return loadingFinished;
    }

    public ReadOnlyLiveValue<String> getErrorMessage() {
        return errorMessage;
    }

    public LiveData<Boolean> getSectionsVisible() {
        return sectionsVisible;
    }
}
