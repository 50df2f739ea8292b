package de.talnolor.utils;

/**
 * Callback for the result of an execution.
 */
public interface JavaResultCallback<T> {
    /**
     * Callback called on successful execution of the underlying code
     *
     * @param result result of the successful execution
     */
    void onSuccess(T result);

    /**
     * Callback called on unsuccessful result of the underlying code
     *
     * @param throwable exception causing the error
     */
    void onFailure(Throwable throwable);
}
