/*
 * Callback that receives a value and a Kotlin Continuation and returns an Object.
 */
package talnolor;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface SuspendAction<T> {
    Object run(T value, Continuation<? super Unit> completion);
}
