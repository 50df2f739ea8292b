package talnolor;

import androidx.lifecycle.Observer;

/**
 * An observer of live data whose values are handled untyped (the implementations cast them
 * themselves).
 */
public interface ValueObserver extends Observer<Object> {
}
