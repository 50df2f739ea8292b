/*
 * View model that holds the request profile, preferences and connection request it is built with.
 * It offers live data for one-shot result and error events, each wrapped in Event, and for title
 * and subtitle text. The title and subtitle fields start null and can be replaced.
 */
package talnolor;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import de.talnolor.utils.livedata.Event;

public final class RequestViewModel extends ViewModel {
    public final RequestProfile repository;
    public final MutableLiveData<Event<RequestProfile>> resultEvents = new MutableLiveData<>();
    public final MutableLiveData<Event<Boolean>> errorEvents = new MutableLiveData<>();
    public MutableLiveData<CharSequence> subtitleText;
    public MutableLiveData<CharSequence> titleText;
    public final ConnectionRequest config;
    public final RequestPreferences preferences;

    public RequestViewModel(RequestProfile requestProfile, RequestPreferences preferences, ConnectionRequest connectionRequest) {
        this.repository = requestProfile;
        this.preferences = preferences;
        this.config = connectionRequest;
    }
}
