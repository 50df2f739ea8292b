/*
 * Coroutine scope holding an observable StoreState, with suspending initialisation and
 * event-driven updates, a state stream and a timestamp.
 */
package talnolor;

public interface ResultStore extends CoroutineScope2 {
    ObservableState<StoreState> getState();

    Object initState(final Completion block);

    Object updateState(final StoreState.WebSocketCloseFrame event, final Completion transform);

    void setTimestamp(final long timestamp);

    long getTimestamp();

    StateStream<StoreState> getStateFlow();
}
