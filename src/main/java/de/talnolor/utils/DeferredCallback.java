package de.talnolor.utils;

/** Receives the result of a deferred computation, see CoreUtilsKt.awaitDeferred. */
public interface DeferredCallback {
    void run(Object result);
}
