package talnolor;

import de.talnolor.utils.livedata.Event;

/**
 * Holds the profile, preferences and initial request for a request screen. Each result or error is
 * published once as an Event.
 */
public final class RequestViewModel extends androidx.lifecycle.o {
    public final RequestProfile repository;
    public final MutableLiveValue<Event<ConnectionRequest>> resultEvents = new MutableLiveValue<>();
    public final MutableLiveValue<Event<Boolean>> errorEvents = new MutableLiveValue<>();
    public MutableLiveValue<CharSequence> subtitleText;
    public MutableLiveValue<CharSequence> titleText;
    public final ConnectionRequest config;
    public final RequestPreferences preferences;

    public RequestViewModel(RequestProfile requestProfile, RequestPreferences preferences, ConnectionRequest connectionRequest) {
        this.repository = requestProfile;
        this.preferences = preferences;
        this.config = connectionRequest;
    }
}
