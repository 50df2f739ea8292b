package talnolor;

/**
 * The outcome of a request that is not a result: an error, a cancel or the end of the request.
 */
public interface BaseCallback {

    void onError(ErrorCode errorCode);

    void onCancel();

    void onFinished();
}
