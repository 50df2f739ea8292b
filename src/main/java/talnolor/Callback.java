package talnolor;

/**
 * Declares a single no-argument hook, onComplete, with no result or failure value.
 */
public interface Callback {
    void onComplete();
}
