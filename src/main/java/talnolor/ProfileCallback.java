/*
 * Abstract generic callback that receives a result value together with a Kotlin Continuation.
 */
package talnolor;

import kotlin.coroutines.Continuation;

public abstract class ProfileCallback<T> {

	public abstract void onResult(Object value, Continuation continuation);
}
