package talnolor;

/**
 * Hears how a list request goes: started, failed, completed or cancelled. Each is optional for a listener.
 */
public interface ListListener {

    /** The request was sent. */
    default void onRequestStarted() {
    }

    /** The request failed. */
    default void onError(ErrorCode errorCode) {
    }

    /** The request is done and its results are delivered. */
    default void onComplete() {
    }

    /** The request was cancelled. */
    default void onCancel() {
    }
}
