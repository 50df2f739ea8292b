/*
 * Declares a single getter that returns an androidx.lifecycle.f instance.
 */
package talnolor;

public interface LifecycleOwner {
    androidx.lifecycle.f getLifecycle();
}
