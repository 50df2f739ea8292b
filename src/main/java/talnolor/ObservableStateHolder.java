/*
 * Publishes each new State to a LiveData and also emits Success results or Error causes as one-off
 * events. The constructor creates both channels before sending INITIAL_STATE through setState.
 */
package talnolor;

public final class ObservableStateHolder
        implements StateProvider {
    public final MutableLiveData<State> liveState;

    public final ResultEvents<State.Success> events;

    public final void setState(State newState) {

        liveState.postValue(newState);

        if (newState instanceof State.Success) {
            events.emitResult((State.Success) newState);
        } else if (newState instanceof State.Error) {
            events.emitError(((State.Error) newState).error);
        }
    }

    public ObservableStateHolder() {
        liveState = new MutableLiveData<>();
        events = new ResultEvents<>();

        setState(INITIAL_STATE);
    }
}
