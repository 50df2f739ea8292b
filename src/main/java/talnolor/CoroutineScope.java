/*
 * Interface for objects that supply the coroutine context their work runs in.
 */
package talnolor;

import kotlin.coroutines.CoroutineContext;

public interface CoroutineScope {
    CoroutineContext dispatcher();
}
