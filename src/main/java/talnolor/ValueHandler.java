/*
 * Coroutine context element accepting values and deriving an S from a context.
 */
package talnolor;

public interface ValueHandler<S> extends CoroutineContextBase.Element {
	void accept(Object value);

	S convert(CoroutineContextBase coroutineContext);

}
